/*
 * Shows a photo gallery row with a thumbnail, a description block and a photos button with a
 * counter, all filled from the controller's AdResponseHolder. Taps on the thumbnail, title label
 * and description root are reported as user clicks tagged image or title. Taps on the first image
 * go to observeShareClicks. All four tracking subscriptions share one CompositeDisposable that
 * onDestroyed disposes.
 */
package com.sybezo.brief.view.etimes.items

import ads2.AdViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.brief.ads2.AdResponseHolder
import app.di.factory2.BriefAdController
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import app.brief.binding.ItemBriefEtimesPhotoGalleryBinding
import com.sybezo.brief.view.tabs.disposeByComposite as disposeOn
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class ETimesPhotoItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @param:Provided
    private var briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    /**
     * Inflated on whichever access comes first, from createView or the bind methods, and never
     * attached to parentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemBriefEtimesPhotoGalleryBinding.inflate(layoutInflater, parentView, false)
    }

    private val disposables = CompositeDisposable()

    private fun bindViewData(viewData: AdResponseHolder) {
        binding.contentDescription.setItem(viewData.item)
        binding.photosButton.setCounter(viewData.item)
        // The thumbnail URL comes from the nested articleItem, not from the item itself.
        binding.ivThumb.setImageUrl(viewData.item.articleItem.imageUrl)
    }

    /**
     * The title label and the whole description root both report the tag title, so the controller
     * cannot tell these two taps apart.
     */
    private fun bindTracking() {
        (controller as BriefAdController).observeUserClicks(binding.ivThumb.clicks(), "image")
            .disposeOn(disposables)
        (controller as BriefAdController).observeUserClicks(binding.contentDescription.firstLabel.clicks(), "title")
            .disposeOn(disposables)
        (controller as BriefAdController).observeUserClicks(binding.contentDescription.rootLayout.clicks(), "title")
            .disposeOn(disposables)
        (controller as BriefAdController).observeShareClicks(binding.contentDescription.firstImage.clicks())
            .disposeOn(disposables)
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return binding.root
    }

    override fun onControllerReady() {
        // Throws ClassCastException unless the controller is a BriefAdController.
        val viewData = (controller as BriefAdController).viewData
        // Tracking is wired before the data is filled in; neither step depends on the other.
        bindTracking()
        bindViewData(viewData)
    }

    override fun onDestroyed() {
        // Ends the four tracking subscriptions; RxJava disposes any subscription added afterwards
        // as soon as it is added.
        disposables.dispose()
    }
}
