/*
 * Shows a movie review card with rating, summary, image and footer ad, bound from a BriefFooterAds
 * controller's viewData. createView inflates the layout and styles the summary. onControllerReady
 * then binds the data, the footer ad and the click streams. Taps on the root go to the detail
 * handler and taps on the top image to the share handler. All subscriptions collect in one
 * CompositeDisposable that onDestroyed disposes.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import ads2.AdViewBinder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import app.brief.binding.BriefRatingPageBinding as MovieReviewViewBinding
import com.sybezo.segment.manager.SegmentViewHolderFactory
import helper.makeClickableBlueColor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import brief.ads.BriefFooterAds
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import app.brief.ads2.FooterAdView

/**
 * The AdViewBinder is supplied by the generated factory, while the other three arguments come from
 * the caller.
 */
@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class MovieReviewItemViewHolder(context: Context,
                                layoutInflater: LayoutInflater,
                                parentView: ViewGroup?,
                                @Provided private val briefAdsViewHelper: AdViewBinder)
    : LifecycleViewHolder(context, layoutInflater, parentView) {


    /**
     * SYNCHRONIZED is also Kotlin's default lazy mode, so this behaves like a plain lazy;
     * inflation uses the constructor's parentView with attachToRoot false.
     */
    private val binding: MovieReviewViewBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MovieReviewViewBinding.inflate(layoutInflater, parentView, false)
    }

    /**
     * Once onDestroyed has disposed this container, RxJava disposes any Disposable added later
     * straight away.
     */
    private val disposables = CompositeDisposable()
    private val visibilitySubject = PublishSubject.create<String>()


    fun getBriefAdsViewHelper() : AdViewBinder{
        return briefAdsViewHelper
    }

    //region Initialization
    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        // Accessing binding here forces inflation, so the summary styling is applied before the
        // root view is returned.
        bindContentDescription()
        return binding.root
    }

    override fun onControllerReady() {
        // Each call casts the controller to BriefFooterAds and throws ClassCastException if it is
        // any other type.
        bindViewData()
        bindShareClicks()
    }
    //endregion

    override fun onDestroyed() {
        disposables.dispose()
    }


    //region Bind events
    private fun bindViewEvents() {
        // Called from bindFooterAd before the footer stream subscribes, because the PublishSubject
        // drops any string sent before this chain exists.
        visibilitySubject
                .onTextClick(controller as BriefFooterAds)
                .disposeWith(disposables)
    }

    private fun bindShareClicks() {

        binding.root.clicks()
                .bindDetailClicks(controller as BriefFooterAds)
                .disposeWith(disposables)

        binding.movieReviewTopView.imageView.clicks()
                .bindShareClicks(controller as BriefFooterAds)
                .disposeWith(disposables)
    }
    //endregion

    //region Viewbinding
    private fun bindViewData() {
        // The image, rating and summary all come from this one viewData.item, and the footer ad
        // stream is bound last.
        val briefRatingController = controller as BriefFooterAds
        val viewData = briefRatingController.viewData
        bindImage(viewData)
        binding.setRatingData(viewData.item)
        binding.setSummaryData(viewData.item.translations)
        bindFooterAd(viewData)
    }

    private fun bindImage(viewData: FooterAdView) {
        binding.ratingContent.image.setImageUrl(viewData.item.imageUrl)
    }

    private fun bindContentDescription() {
        binding.movieReviewTopView.summaryView.makeClickableBlueColor()
    }

    private fun bindFooterAd(viewData: FooterAdView) {
        bindViewEvents()
        // There is no take(1) here, so every resume calls renderBriefAd again. switchMap drops each
        // earlier response's inner stream, so a resume re-emits only the latest response received
        // so far.
        viewData.footerAdsPublisher.observeOnMainThread()
                .switchMap { respnse ->
                    // emits the ad each time the screen is resumed
                    stateSubject
                            .filter { it == Lifecycle.State.RESUMED }
                            .map { respnse }
                }
                .doOnNext { response ->
                    if (response.isSuccess) {
                        briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, response, visibilitySubject)
                    }
                }.map { it.isSuccess }
                .subscribe(binding.rootLayout.visibility(View.INVISIBLE))
                .disposeWith(disposables)
    }
    //endregion
}
