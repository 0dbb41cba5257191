/*
 * Shows a text article cell with its image, summary, share icon and a footer ad, using a
 * TextController for data and callbacks. When the controller is ready, it binds the item's
 * translations and content, routes share clicks to the controller and subscribes to footer ad
 * responses. Each response waits for the next RESUMED lifecycle state before it is rendered, and
 * only a successful one makes the ad layout visible. All subscriptions go into one
 * CompositeDisposable that onDestroyed disposes.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.brief.ads2.FooterAdHandler
import app.brief.binding.BriefItemBinding2
import textcontroller.TextController as FooterAdController
import brief.BriefsRatingResources
import ads2.AdViewBinder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import com.sybezo.brief.entity.ads.BriefAdsResponse
import com.sybezo.segment.manager.SegmentViewHolderFactory
import helper.makeClickableBlueColor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class TextArticleItemViewHolder(
        context: Context,
        layoutInflater: LayoutInflater,
        parentView: ViewGroup?,
        @Provided val briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {


    /**
     * SYNCHRONIZED lazy means concurrent first access inflates the layout only once.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BriefItemBinding2.inflate(layoutInflater, parentView, false)
    }

    private val disposables = CompositeDisposable()

    private val subject = PublishSubject.create<String>()

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        // Styles the summary before the root is returned, so the view is already styled when it is
        // first shown.
        applyContentDescriptionStyle()
        return binding.root
    }

    private fun applyContentDescriptionStyle() {
        binding.textItemBinding.summaryView.makeClickableBlueColor()
    }

    override fun onControllerReady() {

        // Throws ClassCastException if the controller is not a TextController.
        val controller = this.controller as FooterAdController

        val viewData = controller.viewData

        binding.item = viewData.item.translations

        bindContent(viewData)
        observeShareClick()
        observeFooterAds(viewData)

    }

    private fun observeShareClick() {

        val view = binding.textItemBinding.imageView
        view.clicks()
                .bindClicks(controller as FooterAdController)
                .disposeWith(disposables)

    }

    private fun bindContent(viewData: FooterAdHandler) {
        // The handler gets the whole item, while the image view loads only its articleItem
        // imageUrl.
        binding.setHandler(viewData.item)
        binding.imageView.setImageUrl(viewData.item.articleItem.imageUrl)
        binding.slideShowBinding.icon.setImageResource(BriefsRatingResources.slideShowIcon)
    }

    private fun observeFooterAds(viewData: FooterAdHandler) {

        // Connects the subject to the controller before any ad is rendered, since a PublishSubject
        // does not replay earlier values.
        subscribeSubject()

            // Each response is emitted once, on the next RESUMED state. switchMap drops earlier
            // inner streams, so only the latest response is rendered.
            viewData.footerAdsPublisher
                    .observeOnMainThread()
                    // hold each response back until the view is resumed
                    .switchMap { responseSubject ->
                        stateSubject
                                .filter(ResumedStateFilter)
                                .take(1)
                                .map(FixedResponseMapper(responseSubject))
                    }
                    .doOnNext {
                        // Rendering happens before the visibility change below, so the layout
                        // already holds the new ad when it becomes visible.
                        if (it.isSuccess) {
                            briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, it, subject)
                        }
                    }
                    .map(AdResponseFilter)
                    .subscribe(binding.rootLayout.visibility(View.INVISIBLE))
                    .disposeWith(disposables)


    }

    /**
     * Passes only RESUMED, so every other state leaves the pending response waiting.
     */
    private object ResumedStateFilter : Predicate<Lifecycle.State> {
        override fun test(t: Lifecycle.State): Boolean {
            return t == Lifecycle.State.RESUMED;
        }
    }

    /**
     * Ignores the state it receives and returns the response captured when this inner stream was
     * built.
     */
    private class FixedResponseMapper(val response: BriefAdsResponse) : Function<Lifecycle.State, BriefAdsResponse> {
        override fun apply(t: Lifecycle.State): BriefAdsResponse {
            return response
        }
    }

    private fun subscribeSubject() {

        subject.onTextClick(this.controller as FooterAdController)
                .disposeWith(disposables)

    }

    /**
     * Success maps to true, which the visibility consumer turns into VISIBLE, and false gives
     * INVISIBLE.
     */
    private object AdResponseFilter : Function<BriefAdsResponse, Boolean> {
        override fun apply(t: BriefAdsResponse): Boolean {
            return t.isSuccess
        }
    }


    override fun onDestroyed() {
        // Once disposed, the composite also disposes at once any disposable added to it later.
        disposables.dispose()
    }

}
