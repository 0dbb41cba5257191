/*
 * Shows one photo-story brief item made of an image, a text block and an optional footer ad, and
 * passes taps on these views to the controller. When the controller is ready, the view data is
 * bound first. Next, each tappable view's click stream is handed to the controller with a label.
 * Last, footer ad responses start being drawn into the root layout. Taps inside a drawn ad reach
 * the controller through userClickSubject. Every subscription goes into one CompositeDisposable,
 * which is disposed when the holder is destroyed.
 */
package com.sybezo.brief.view.etimes.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import ads2.AdViewBinder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import app.brief.binding.BriefImageItemBinding
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.brief.footer.BriefFooterAdsBinder
import utils.ContentDescriptionHelper
import app.brief.ads2.FooterAdBinder

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class ETimesPhotostoryItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @Provided val briefAdsViewHelper: AdViewBinder,
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so any ad tap emitted before the controller subscribes is
     * lost; observeFooterAd subscribes the controller before any ad can render.
     */
    private val userClickSubject = PublishSubject.create<String>()
    /**
     * The layout is inflated without being attached to parentView. The synchronized lazy creates
     * the binding on first access, normally from createView, and every later call reuses that one
     * binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BriefImageItemBinding.inflate(layoutInflater, parentView, false)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
        setDescriptionTextStyle()
        return binding.root
    }

    override fun onControllerReady() {
        // This cast throws ClassCastException if the controller is not a BriefFooterAdsBinder.
        val viewData = (controller as BriefFooterAdsBinder).viewData
        bindViewData(viewData)
        bindClicks()
        observeFooterAd(viewData)
    }

    private fun bindViewData(viewData: FooterAdBinder) {
        binding.setHandler(viewData.item)
        binding.brief_image.setImageUrl(viewData.item.articleItem.imageUrl)
    }

    private fun bindClicks() {
        val photoController = controller as BriefFooterAdsBinder
        // Each label tells the controller which part was tapped; firstImage goes unlabelled to the
        // share stream.
        binding.brief_image.clicks().bindUserClick(photoController, "image")
            .disposeOn(disposables)
        binding.textItemBinding.thirdLabel.clicks().bindUserClick(photoController, "title")
            .disposeOn(disposables)
        binding.textItemBinding.secondLabel.clicks().bindUserClick(photoController, "description")
            .disposeOn(disposables)
        binding.textItemBinding.firstLabel.clicks().bindUserClick(photoController, "readmore")
            .disposeOn(disposables)
        binding.textItemBinding.firstImage.clicks().bindClick(photoController).disposeOn(disposables)
    }

    private fun setDescriptionTextStyle() {
        val descView = binding.textItemBinding.secondLabel
        ContentDescriptionHelper.hide(descView)
    }

    private fun bindAdClicks() {
        userClickSubject.bindTextClick(controller as BriefFooterAdsBinder).disposeOn(disposables)
    }

    private fun observeFooterAd(viewData: FooterAdBinder) {
        // Subscribing here, before the ad stream, means userClickSubject already has a consumer
        // when renderBriefAd receives it.
        bindAdClicks()
        // Ad responses move to the main thread before they touch views. switchMap drops an older
        // response still waiting for RESUMED once a newer one arrives. A response is re-emitted
        // each time stateSubject emits RESUMED, so one response can render again after a pause and
        // resume. The visibility consumer shows rootLayout on true and makes it INVISIBLE on
        // false, so a failed response hides the layout but keeps its space.
        val disposable = viewData.footerAdsPublisher
            .observeOnMain()
            // Each ad response is passed on only while the view is resumed
            .switchMap { respnse ->
                stateSubject
                    .filter { it == Lifecycle.State.RESUMED }
                    .map { respnse }
            }
            .doOnNext { ad ->
                if (ad.isSuccess) {
                    // Passing userClickSubject lets taps inside the ad reach subscribeToClicks.
                    briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, ad, userClickSubject)
                }
            }
            .map { it.isSuccess }
            .subscribe(binding.rootLayout.visibility(View.INVISIBLE))

        disposable.disposeOn(disposables)
    }

    /**
     * The CompositeDisposable is disposed rather than cleared, so anything added to it afterwards
     * is disposed at once and the holder cannot be bound again.
     */
    override fun onDestroyed() {
        disposables.dispose()
    }
}

/**
 * Hands the stream and its label to bindDetailClicks; the result is kept through disposeOn.
 */
private fun Observable<Unit>.bindUserClick(
    controller: BriefFooterAdsBinder,
    userClicked: String
) = controller.bindDetailClicks(this, userClicked)

private fun Observable<Unit>.bindClick(
    controller: BriefFooterAdsBinder,
) = controller.bindShareClicks(this)

private fun Observable<String>.bindTextClick(
    controller: BriefFooterAdsBinder,
) = controller.subscribeToClicks(this)

/**
 * Ties the subscription's lifetime to the holder's CompositeDisposable.
 */
private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}

private fun <T> Observable<T>.observeOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
