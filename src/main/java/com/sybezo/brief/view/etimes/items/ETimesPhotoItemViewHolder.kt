package com.sybezo.brief.view.etimes.items

import ads2.AdViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.brief.ads2.AdResponseHolder
import app.di.factory2.PhotoBriefController
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.sybezo.brief.view.databinding.ItemBriefEtimesPhotoGalleryBinding
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

/**
 * Photo gallery card. Unlike the other ETimes cards, it binds no footer ad.
 */
@AutoFactory(implementing = SegmentViewHolderFactory::class)
class ETimesPhotoItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @param:Provided
    private var briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {

    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemBriefEtimesPhotoGalleryBinding.inflate(layoutInflater, parentView, false)
    }

    private val disposables = CompositeDisposable()

    private fun bindViewData(viewData: AdResponseHolder) {
        binding.contentDescription.item = viewData.item
        // The counter variable receives the whole item, not a number.
        binding.photosButton.counter = viewData.item
        binding.ivThumb.setImageUrl(viewData.item.thumbnail.url)
    }

    private fun bindTracking() {
        // Each tracked view reports a label with its click. Share goes through bindClick with no
        // label.
        bindUserClick(binding.ivThumb.clicks(), controller as PhotoBriefController, "image")
            .disposeOn(disposables)
        bindUserClick(binding.contentDescription.tvTitle.clicks(), controller as PhotoBriefController, "title")
            .disposeOn(disposables)
        bindUserClick(binding.contentDescription.clRoot.clicks(), controller as PhotoBriefController, "title")
            .disposeOn(disposables)
        bindClick(binding.contentDescription.ivShare.clicks(), controller as PhotoBriefController)
            .disposeOn(disposables)
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        return binding.root
    }

    override fun onControllerReady() {
        // Throws ClassCastException unless the controller is a PhotoBriefController.
        val viewData = (controller as PhotoBriefController).viewData
        bindTracking()
        bindViewData(viewData)
    }

    /**
     * Ends every click binding. The composite cannot be reused afterward.
     */
    override fun onDestroyed() {
        disposables.dispose()
    }
}
