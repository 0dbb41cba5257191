/*
 * Shows a native ad cell whose loader, error view and ad content are each driven by streams from
 * the controller's NativeAdPresenter. When the controller is ready, every stream is subscribed and
 * its disposable goes into one CompositeDisposable, which onDestroyed clears. A successful ad
 * response is rendered into rootLayout and makes it visible, and any other response leaves it
 * INVISIBLE. The error stub, once inflated, wires its button to request ads again, and clicks
 * inside a rendered ad reach the controller through a shared PublishSubject.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.brief.binding.AbstractCountTitleBinding
import app.brief.binding.ProgressBinding
import app.brief.item.NativeAdItem
import app.brief.mrec.BriefMrecAdsBinder
import app.brief.ads2.NativeAdPresenter
import ads2.AdViewBinder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import com.sybezo.brief.entity.ads.BriefAdsResponse
import com.sybezo.segment.manager.SegmentViewHolderFactory
import utils.updateVisibility
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class NativeAdItemViewHolder(
        context: Context,
        layoutInflater: LayoutInflater,
        parentView: ViewGroup?,
        @Provided val briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    /**
     * Inflated on first use with attachToParent false, so createView returns a root that is not
     * yet attached, for the list to add.
     */
    val binding by lazy {
        ProgressBinding.inflate(layoutInflater, parentView, false)
    }

    private val disposables = CompositeDisposable()
    private val subject = PublishSubject.create<String>()

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return binding.root
    }

    override fun onControllerReady() {

        // Throws ClassCastException if this holder is given any other controller type.
        val controller = this.controller as BriefMrecAdsBinder


        val viewData = controller.viewData

        observeLoader(viewData)

        // The inflate listener is set before errorVisibility is subscribed, so it is already in
        // place if an emission there inflates the stub.
        setupErrorStub(viewData)
        observeErrorVisibility(viewData)

        observeAds(viewData)
    }

    private fun observeAds(viewData: NativeAdPresenter) {

        // Subscribed before any response can be rendered: a PublishSubject does not replay, so
        // values sent to it before this point would be lost.
        subscribeRetry()

        viewData.adResponse
                .observeOnMainThread()
                .doOnNext {
                    if (it.isSuccess) {
                        briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, it, subject)
                    }
                }
                .map(AdResponseFilter)
                .subscribe(binding.rootLayout.visibility(View.INVISIBLE))
                .disposeWith(disposables)

    }

    private fun observeLoader(viewData: NativeAdPresenter) {
        // True shows the progress bar, and false sets it GONE.
        viewData.loaderVisibility.subscribe(binding.progressBar.visibility(View.GONE))
                .disposeWith(disposables)
    }

    private fun subscribeRetry() {

        subject.onTextClick(this.controller as BriefMrecAdsBinder)
                .disposeWith(disposables)
    }

    override fun onDestroyed() {
        disposables.dispose()
    }

    private fun observeErrorVisibility(viewData: NativeAdPresenter) {

        viewData.errorVisibility
                .subscribe {
                    binding.loadingStub.updateVisibility(it)
                }.disposeWith(disposables)
    }

    private fun setupErrorStub(viewData: NativeAdPresenter) {

        binding.loadingStub.setOnInflateListener { stub, inflated ->

            val binding: AbstractCountTitleBinding = DataBindingUtil.getBinding(inflated)!!

            binding.apply {

                title = (viewData.item as NativeAdItem).translations.tryAgain
                count = (viewData.item as NativeAdItem).langCode

                // This subscription joins the same composite, so it is disposed with the holder
                // even though it starts later than the others.
                primaryText.clicks()
                        .subscribe {
                            (controller as BriefMrecAdsBinder).requestAds()
                        }.disposeWith(disposables)
            }
        }

    }

    private object AdResponseFilter : Function<BriefAdsResponse, Boolean> {
        override fun apply(t: BriefAdsResponse): Boolean {
            return t.isSuccess
        }
    }
}
