/*
 * Shows one inline-video brief item made of a poster image, a video container, a text block and an
 * optional footer ad. Once the controller is ready, it binds the data, gives the video container
 * its mapped item and the holder's lifecycle, and wires label taps to the controller. Footer ad
 * responses are drawn into the root layout only while the holder is resumed, and taps inside the
 * ad reach the controller through userClickSubject. All subscriptions share one
 * CompositeDisposable, which is disposed in onDestroyed.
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
import app.brief.binding.BriefInlineVideoBinding2
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import app.brief.mapping2.BriefVideoMapper
import utils.ContentDescriptionHelper
import video.BriefVideoController
import app.brief.ads2.FooterAdTracker

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class EtimesVideoItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @Provided val briefAdsViewHelper: AdViewBinder,
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    private val disposables = CompositeDisposable()
    /**
     * Has no replay, so the controller must subscribe in bindAdClicks before renderBriefAd can
     * emit taps into it.
     */
    private val userClickSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Inflated without attaching to parentView; createView is normally the first access, and later
     * calls reuse the same binding.
     */
    private val binding: BriefInlineVideoBinding2 by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        BriefInlineVideoBinding2.inflate(layoutInflater, parentView, false)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
        setDescriptionTextStyle()
        return binding.root
    }

    override fun onControllerReady() {
        // Throws ClassCastException if the holder is given any controller other than a
        // BriefVideoController.
        val ctrlScope = controller as BriefVideoController
        val viewData = ctrlScope.viewData
        bindViewData(viewData)
        bindClickListeners()
        observeFooterAd(viewData)
    }

    private fun setDescriptionTextStyle() {
        val descriptionView = binding.includedText.secondLabel
        ContentDescriptionHelper.hide(descriptionView)
    }

    private fun bindViewData(viewData: FooterAdTracker) {
        binding.setBriefData(viewData.item)
        binding.setVideoData(viewData.item.translations)
        binding.image.setImageUrl(viewData.item.articleItem.imageUrl)
        // The video container gets the mapped item first and then the holder's lifecycle; the
        // poster image only gets a URL.
        binding.videoContainer.setInlineVideoItem(BriefVideoMapper.toVideoBrief(viewData.item))
        binding.videoContainer.attachLifecycle(lifecycle)
    }

    private fun bindClickListeners() {
        val ctrlScope = controller as BriefVideoController
        // Unlike the photo-story holder, the image is not made tappable here; only the three
        // labels and firstImage are bound.
        binding.includedText.thirdLabel.clicks().bindUserClick(ctrlScope, "title")
            .disposeOn(disposables)
        binding.includedText.secondLabel.clicks().bindUserClick(ctrlScope, "description")
            .disposeOn(disposables)
        binding.includedText.firstLabel.clicks().bindUserClick(ctrlScope, "readmore")
            .disposeOn(disposables)
        binding.includedText.firstImage.clicks().bindClick(ctrlScope).disposeOn(disposables)
    }

    private fun bindAdClicks() {
        userClickSubject.bindTextClick(controller as BriefVideoController).disposeOn(disposables)
    }

    private fun observeFooterAd(viewData: FooterAdTracker) {
        // Must run before the ad stream subscribes, so userClickSubject already has the controller
        // listening.
        bindAdClicks()
        // Each response switches to a new wait for RESUMED, and it is emitted again on every
        // RESUMED state. A successful response draws the ad and shows rootLayout, while a failed
        // one makes rootLayout INVISIBLE and keeps its space.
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
                    // Taps inside the drawn ad are emitted on userClickSubject, which bindAdClicks
                    // routes to observeAdClicks.
                    briefAdsViewHelper.renderBriefAd(binding.rootLayout, null, ad, userClickSubject)
                }
            }
            .map { it.isSuccess }
            .subscribe(binding.rootLayout.visibility(View.INVISIBLE))

        disposable.disposeOn(disposables)
    }

    /**
     * After dispose, any subscription added later is disposed at once.
     */
    override fun onDestroyed() {
        disposables.dispose()
    }
}

/**
 * Hands the stream and its label to observeUserClicks; the caller keeps the result through
 * disposeOn.
 */
private fun Observable<Unit>.bindUserClick(
    controller: BriefVideoController,
    userClicked: String
) = controller.observeUserClicks(this, userClicked)

private fun Observable<Unit>.bindClick(
    controller: BriefVideoController,
) = controller.observeShareClicks(this)

private fun Observable<String>.bindTextClick(
    controller: BriefVideoController,
) = controller.observeAdClicks(this)

private fun Disposable.disposeOn(disposables: CompositeDisposable) {
    disposables.add(this)
}

/**
 * Moves emissions to the Android main thread so the view updates that follow run there.
 */
private fun <T> Observable<T>.observeOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
