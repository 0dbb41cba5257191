/*
 * Shows one ETimes article row whose root layout can also hold a footer ad. When the controller is
 * ready, the holder binds the item's data, wires taps on the image and text labels to the
 * controller with fixed tags, then subscribes to the controller's footer ad results. An ad is
 * rendered only once the holder's lifecycle state is RESUMED. Every Rx subscription goes into one
 * CompositeDisposable, which is disposed when the holder is destroyed.
 */
package com.sybezo.brief.view.etimes.items

import ads2.AdViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.brief.ads2.FooterAdPresenter
import controller.BriefClickController
import com.sybezo.brief.view.tabs.disposeByComposite as disposeOn
import com.sybezo.brief.view.tabs.observeOnMain
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import app.brief.binding.BriefEtimesItemBinding
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode
import utils.ContentDescriptionHelper

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class ETimesArticleItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @param:Provided
    val briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {


    /**
     * Holds every subscription made by the bind methods, so onDestroyed ends them all at once.
     * RxJava disposes anything added to it after that point as soon as it is added.
     */
    private val disposables = CompositeDisposable()

    /**
     * Passed to renderBriefAd so the ad view can send strings back to the controller. A
     * PublishSubject keeps no values, so anything sent before bindClicks subscribes is lost.
     */
    private val clickSubject = PublishSubject.create<String>()

    /**
     * Inflated on first access without being attached to parentView. The first access here is
     * hideDescription, called from createView.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BriefEtimesItemBinding.inflate(layoutInflater, parentView, false)
    }

    private fun bindClicks() {
        clickSubject.bindTextClick(controller as BriefClickController)
            .disposeOn(disposables)
    }

    private fun bindTracking() {
        // Each tracked view gets its own tag, so the controller can tell image, title, description
        // and readmore taps apart.
        binding.imageView.clicks().bindUserClick(controller as BriefClickController, "image")
            .disposeOn(disposables)
        binding.textItemBinding.thirdLabel.clicks().bindUserClick(controller as BriefClickController, "title")
            .disposeOn(disposables)
        binding.textItemBinding.secondLabel.clicks().bindUserClick(controller as BriefClickController, "description")
            .disposeOn(disposables)
        binding.textItemBinding.firstLabel.clicks().bindUserClick(controller as BriefClickController, "readmore")
            .disposeOn(disposables)
        // This view uses bindClick, with no tag, rather than bindUserClick.
        binding.textItemBinding.firstImage.clicks().bindClick(controller as BriefClickController)
            .disposeOn(disposables)
    }

    private fun bindData(viewData: FooterAdPresenter) {
        binding.setHandler(viewData.item)
        binding.setItem(viewData.item.translations)
        binding.imageView.setImageUrl(viewData.item.imageUrl)
    }

    private fun hideDescription() {
        ContentDescriptionHelper.hide(binding.textItemBinding.secondLabel)
    }


    private fun bindAds(viewData: FooterAdPresenter) {
        // Runs first so that clickSubject has a subscriber before any ad can be rendered into it.
        bindClicks()
        viewData.footerAdsPublisher
            .observeOnMain()
            .switchMap {
                // Holds each ad result until the holder reports RESUMED. switchMap keeps only the
                // latest result's inner subscription, so each later RESUMED state emits that result
                // again.
                stateSubject
                    .filter { it == Lifecycle.State.RESUMED }
                    .map { _ -> it }
            }
            .doOnNext {
                // Only a successful result is rendered. The boolean mapped next sets rootLayout
                // visibility: true makes it VISIBLE, and false makes it INVISIBLE, which still
                // keeps its layout space.
                if (it.isSuccess)
                    briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, it, clickSubject)
            }
            .map { it.isSuccess }
            .subscribe(binding.rootLayout.visibility(View.INVISIBLE))
            .disposeOn(disposables)
    }


    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        // Hides the description label before the view is returned, so it is already hidden when
        // the view is first shown.
        hideDescription()
        return binding.root
    }

    override fun onControllerReady() {
        // Throws ClassCastException unless the controller is a BriefClickController.
        val viewData = (controller as BriefClickController).viewData
        bindData(viewData)
        bindTracking()
        bindAds(viewData)
    }

    override fun onDestroyed() {
        disposables.dispose()
    }
}
