package com.sybezo.brief.view.etimes.items

import ads2.AdViewBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.brief.ads2.FooterAdPresenter
import brief.controller.BaseBriefController
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import com.sybezo.brief.view.databinding.ItemEtimesBriefArticleBinding
import com.sybezo.brief.view.items.LifecycleViewHolder
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode
import utils.ContentDescriptionHelper

/**
 * Brief card for an ETimes article. Once the controller is ready it binds the text, thumbnail,
 * click tracking and a footer ad.
 */
@AutoFactory(implementing = SegmentViewHolderFactory::class)
class ETimesArticleItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @param:Provided
    val briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {


    private val disposables = CompositeDisposable()

    private val clickSubject = PublishSubject.create<String>()

    /**
     * Inflated on first access, so createView and every bind step share one binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemEtimesBriefArticleBinding.inflate(layoutInflater, parentView, false)
    }

    private fun bindClicks() {
        bindTextClick(clickSubject, controller as BaseBriefController)
            .disposeOn(disposables)
    }

    private fun bindTracking() {
        bindUserClick(binding.ivThumb.clicks(), controller as BaseBriefController, "image")
            .disposeOn(disposables)
        bindUserClick(binding.contentDescription.tvTitle.clicks(), controller as BaseBriefController, "title")
            .disposeOn(disposables)
        bindUserClick(binding.contentDescription.tvContentDescription.clicks(), controller as BaseBriefController, "description")
            .disposeOn(disposables)
        bindUserClick(binding.contentDescription.readFullStory.clicks(), controller as BaseBriefController, "readmore")
            .disposeOn(disposables)
        bindClick(binding.contentDescription.ivShare.clicks(), controller as BaseBriefController)
            .disposeOn(disposables)
    }

    private fun bindData(viewData: FooterAdPresenter) {
        binding.handler = (viewData.briefItem)
        binding.item = viewData.briefItem.item
        binding.ivThumb.setImageUrl(viewData.briefItem.imageUrl)
    }

    private fun hideDescription() {
        ContentDescriptionHelper.hide(binding.contentDescription.tvContentDescription)
    }


    private fun bindAds(viewData: FooterAdPresenter) {
        // Subscribed before the ad stream starts, because the PublishSubject does not replay
        // clicks emitted before a subscriber exists.
        bindClicks()
        viewData.observeFooterAd()
            .observeOnMain()
            .flatMap {
                // Holds each ad result until the holder reports RESUMED. flatMap keeps every inner
                // subscription, so each later RESUMED state emits again for every earlier result.
                stateSubject
                    .filter { it == Lifecycle.State.RESUMED }
                    .map { _ -> it }
            }
            .doOnNext {
                // Only successful results are rendered. A failure still maps to false, which
                // leaves the container INVISIBLE rather than GONE, so its space stays reserved.
                if (it.isSuccess)
                    briefAdsViewHelper.renderBriefAd(binding.adContainer, null, it, clickSubject)
            }
            .map { it.isSuccess }
            .subscribe(binding.adContainer.visibility(View.INVISIBLE))
            .disposeOn(disposables)
    }


    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        hideDescription()
        return binding.root
    }

    override fun onControllerReady() {
        // Throws ClassCastException unless the controller is a BaseBriefController.
        val viewData = (controller as BaseBriefController).viewData
        bindData(viewData)
        bindTracking()
        bindAds(viewData)
    }

    /**
     * Once disposed, the composite disposes anything added later, so bindings made after this
     * point end at once.
     */
    override fun onDestroyed() {
        disposables.dispose()
    }
}
