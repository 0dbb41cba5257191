/*
 * Shows a row for a ContentConsumedItem, with three texts in the publication's language, a loader
 * whose tap calls the controller's onFooterClick, and a footer ad container. onControllerReady
 * binds the translations and texts, sets the click listener, and then subscribes to footer ad
 * results. Those results are rendered only while the holder is RESUMED. The Rx subscriptions share
 * one CompositeDisposable that onDestroyed disposes, but the plain click listener is not part of
 * it.
 */
package com.sybezo.brief.view.etimes.items

import ads2.AdViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.brief.ads2.FooterAdHolder
import app.brief.ads3.BriefFooterAdController
import app.brief.item.ContentConsumedItem
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.visibility
import app.brief.binding.HeaderListBaseBinding
import com.sybezo.brief.view.tabs.disposeByComposite as disposeOn
import com.sybezo.brief.view.tabs.observeOnMain
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class ETimesContentConsumedItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @param:Provided
    var briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    private val disposables = CompositeDisposable()

    private val clickSubject = PublishSubject.create<String>()

    /**
     * Inflated on first access without being attached to parentView. Kotlin's default lazy is
     * already synchronized.
     */
    private val mBinding by lazy {
        HeaderListBaseBinding.inflate(layoutInflater, parentView, false)
    }


    private fun bindClicks() {
        // Must subscribe before any ad is rendered, because the PublishSubject does not replay
        // earlier values.
        clickSubject.bindText(controller as BriefFooterAdController)
            .disposeOn(disposables)
    }

    private fun bindRefreshClick() {
        // This is a plain listener, not an Rx subscription, so disposing in onDestroyed leaves it
        // in place. Calling this again replaces the previous listener.
        mBinding.loader.root.setOnClickListener { (controller as BriefFooterAdController).onFooterClick() }
    }

    private fun bindCounts() {
        // Both casts throw ClassCastException unless viewData is a FooterAdHolder whose item is a
        // ContentConsumedItem.
        val itemState = (controller as BriefFooterAdController).viewData as FooterAdHolder
        val item = itemState.item as ContentConsumedItem
        // All three texts are paired with the same languageCode, so the labels share one language.
        mBinding.subtitleText.setLanguageText(item.translations.textGreat, item.publicationInfo.languageCode)
        mBinding.headlineText.setLanguageText(item.translations.textReadAllStories, item.publicationInfo.languageCode)
        mBinding.loader.titleText.setLanguageText(item.translations.textGoToTopNews, item.publicationInfo.languageCode)
    }


    private fun bindAds(viewData: FooterAdHolder) {
        bindClicks()
        viewData.footerAdsPublisher
            .observeOnMain()
            .switchMap {
                // The latest result waits for RESUMED and re-emits on every later resume. Failures
                // leave the container INVISIBLE.
                stateSubject
                    .filter { it == Lifecycle.State.RESUMED }
                    .map { _ -> it }
            }
            .doOnNext {
                if (it.isSuccess)
                    briefAdsViewHelper.renderBriefAd(mBinding.container, null, it, clickSubject)
            }.map { it.isSuccess }
            .subscribe(mBinding.container.visibility(View.INVISIBLE))
            .disposeOn(disposables)
    }


    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return mBinding.root
    }

    override fun onControllerReady() {
        val viewData = (controller as BriefFooterAdController).viewData
        // Reads the translations directly from viewData, before bindCounts and bindAds apply their
        // stricter casts.
        mBinding.setItem(viewData.item.translations)
        bindCounts()
        bindRefreshClick()
        // Throws ClassCastException if viewData is not a FooterAdHolder, after the earlier
        // bindings have already run.
        bindAds(viewData as FooterAdHolder)
    }

    override fun onDestroyed() {
        disposables.dispose()
    }
}
