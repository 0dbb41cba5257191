/*
 * Shows a full-screen native ad inside a lifecycle-aware view holder, driven by the streams of a
 * FullScreenAdPresenter's viewData. Once the controller is ready, the loader and error streams
 * drive the progress bar and the error stub. The stub gets a retry button when it is inflated.
 * Each native-ad response is rendered only after the holder reaches RESUMED. All subscriptions
 * collect in one CompositeDisposable that onDestroyed disposes.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import ads2.AdViewBinder
import app.brief.item.FullScreenAdItem
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import app.brief.binding.AbstractCountTitleBinding
import app.brief.binding.ProgressBinding as ItemBriefNativeAdBinding
import com.sybezo.segment.manager.SegmentViewHolderFactory
import utils.updateVisibility
import app.di.section.FullScreenAdPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import scheduler.SchedulerProvider
import app.brief.ads2.ErrorLoaderAdPresenter
import java.util.concurrent.TimeUnit

/**
 * The AdViewBinder is supplied by the generated factory, while the other three arguments come from
 * the caller.
 */
@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class FullScreenAdItemViewHolder(context: Context, layoutInflater: LayoutInflater,
                                 parentView: ViewGroup?,
                                 @Provided private val briefAdsViewHelper: AdViewBinder)
    : LifecycleViewHolder(context, layoutInflater, parentView) {



    /**
     * Inflation happens on first access, using the constructor's parentView for layout params and
     * attachToRoot false; createView triggers it and ignores its own viewGroup argument.
     */
    val binding: ItemBriefNativeAdBinding by lazy {
        ItemBriefNativeAdBinding.inflate(layoutInflater, parentView, false)
    }

    /**
     * Once onDestroyed has disposed this container, RxJava disposes any Disposable added later
     * straight away, so bindings made after destruction never run.
     */
    private val disposables = CompositeDisposable()

    /**
     * Passed to renderBriefAd and used as the source of the onTextClick chain; as a PublishSubject
     * it drops any string sent before that chain subscribes.
     */
    private val visibilitySubject = PublishSubject.create<String>()


    fun getBriefAdsViewHelper() : AdViewBinder = briefAdsViewHelper

    //region Initialization
    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return binding.root
    }

    override fun onControllerReady() {
        // The cast throws ClassCastException if the controller is any other type; the four binds
        // below share this one viewData.
        val fullScreenAdPresenter = controller as FullScreenAdPresenter
        val viewData = fullScreenAdPresenter.viewData
        bindLoaderVisibility(viewData)
        // The inflate listener is registered before the error stream is subscribed, so it is
        // already in place when the first error emission changes the stub.
        setupErrorStub(viewData)
        bindErrorVisibility(viewData)
        bindNativeAd(viewData)
    }
    //endregion

    override fun onDestroyed() {
        disposables.dispose()
    }

    //region Bind events
    private fun bindViewEvents() {

        // bindNativeAd calls this before subscribing to nativeAd, so this chain is already
        // listening when renderBriefAd receives the subject.
        visibilitySubject
                .onTextClick(controller as FullScreenAdPresenter)
                .addTo(disposables)
    }
    //endregion

    //region Viewbinding
    private fun setupErrorStub(viewData: ErrorLoaderAdPresenter) {
        binding.loadingStub.setOnInflateListener { _, view ->
            val stubBinding: AbstractCountTitleBinding = DataBindingUtil.getBinding(view)!!
            val item = viewData.item as FullScreenAdItem
            stubBinding.title =  item.translations.tryAgain
            stubBinding.count = item.langCode
            // Each tap on the primary text asks the presenter to retry, and the subscription joins
            // the shared container so that onDestroyed ends it.
            stubBinding.primaryText.clicks()
                    .subscribe {
                        (controller as FullScreenAdPresenter).retry()
                    }?.addTo(disposables)
        }
    }

    private fun bindErrorVisibility(viewData: ErrorLoaderAdPresenter) {
        viewData.errorVisibility
                .subscribe {
                    binding.loadingStub.updateVisibility(it)
                }.addTo(disposables)
    }

    private fun bindLoaderVisibility(viewData: ErrorLoaderAdPresenter) {
        viewData.loaderVisibility
                .subscribe(binding.progressBar.visibility(View.GONE))
                .addTo(disposables)
    }

    private fun Disposable.addTo(disposables: CompositeDisposable) {
        disposables.add(this)
    }

    private fun bindNativeAd(viewData: ErrorLoaderAdPresenter) {
        bindViewEvents()
        // flatMap keeps every response: if two arrive before a resume, the same RESUMED emission
        // releases both, and both render one after the other about 200 ms later.
        viewData.nativeAd
                .flatMap { respnse ->
                    // shows the ad once, shortly after the screen is resumed
                    stateSubject
                            .filter { it == Lifecycle.State.RESUMED }
                            .map { respnse }
                            .take(1)
                            .delay(200, TimeUnit.MILLISECONDS, SchedulerProvider.computation())
                }
                .observeOnMainThread()
                .doOnNext { response ->
                    if (response.isSuccess) {
                        briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, response, visibilitySubject)
                    }
                }.map { it.isSuccess }
                .subscribe(binding.rootLayout.visibility(View.INVISIBLE))
                .addTo(disposables)
    }
    //endregion
}
