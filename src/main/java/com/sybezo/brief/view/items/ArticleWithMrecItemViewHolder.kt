/*
 * Shows one article card with an MREC ad slot, driven by a controller cast to
 * ArticleWithMrecController. The layout is inflated lazily the first time binding is read, which
 * createView triggers through setupDescription. onControllerReady fills the header and text from
 * viewData and wires summary, headline and image clicks. It also toggles the title from
 * labelVisibility and renders each ad response once the view is resumed. Every subscription goes
 * into disposables, which onDestroyed disposes in one call.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads2.AdViewBinder
import app.brief.mrec.ArticleWithMrecController as BaseBriefController
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import app.brief.binding.TextCardBaseBinding as ItemBriefArticleMrecBinding
import com.sybezo.segment.manager.SegmentViewHolderFactory
import helper.makeClickableBlueColor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import app.brief.ads2.LabelAdPresenter

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class ArticleWithMrecItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @Provided val briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {
    /**
     * Once onDestroyed disposes this, any subscription added later is disposed immediately.
     */
    private val disposables = CompositeDisposable()
    /**
     * Shared with the ad helper in observeMrecResponse, and subscribeUserClicks forwards every
     * String it emits to the controller.
     */
    private val clickSubject = PublishSubject.create<String>()
    /**
     * The default lazy is synchronized, so the layout is inflated once, by whichever caller first
     * reads binding.
     */
    private val bindingLazy: Lazy<ItemBriefArticleMrecBinding> = lazy {
        ArticleWithMrecItemViewHolderBinding2(layoutInflater, parentView).invoke()
    }

    private fun subscribeUserClicks() {
        clickSubject.onTextClick(getController() as BaseBriefController).disposeWith(disposables)
    }

    private fun bindContent() {
        val viewData = (getController() as BaseBriefController).viewData
        binding.setHeader(viewData.item)
        binding.setItemData(viewData.item.translations)
        observeLabelVisibility(viewData)
        observeMrecResponse(viewData)
    }

    private fun bindClickActions() {
        binding.descriptionContent.summaryView.clicks()
            .bindPrimaryClicks(getController() as BaseBriefController).disposeWith(disposables)
        binding.descriptionContent.headlineView.clicks()
            .bindPrimaryClicks(getController() as BaseBriefController).disposeWith(disposables)
        binding.descriptionContent.imageView.clicks()
            .bindSecondaryClicks(getController() as BaseBriefController).disposeWith(disposables)
    }

    private fun observeLabelVisibility(viewData: LabelAdPresenter) {
        val disposable = viewData.labelVisibility
            .observeOnMainThread()
            .subscribe(Consumer {
                // INVISIBLE rather than GONE keeps the title's space, so the card does not shift
                // when the label toggles.
                binding.title.visibility = if (it) View.VISIBLE else View.INVISIBLE
            })
        disposable.disposeWith(disposables)
    }

    private fun setupDescription() {
        binding.descriptionContent.summaryView.makeClickableBlueColor()
    }

    /**
     * Only the latest response's inner stream stays subscribed, so every later RESUMED from
     * stateSubject renders that response again.
     */
    private fun observeMrecResponse(viewData: LabelAdPresenter) {
        // Each call adds another forwarding subscription on clickSubject. Here it runs once per
        // onControllerReady, via bindContent.
        subscribeUserClicks()
        // Each response is held back until the view reaches the resumed state
        val disposable = viewData.adsResponse
            .observeOnMainThread()
            .switchMap { response ->
                stateSubject
                    .filter(ResumedStateFilter)
                    .map(ResumedResponseMapper(response))
            }
            .doOnNext {
                // A failed response is not rendered but still passes on. The Boolean from
                // HasAdsPredicate is then dropped by the empty subscribe.
                if (it.isSuccess) {
                    briefAdsViewHelper.renderBriefAd(binding.root, null, it, clickSubject)
                }
            }
            .map(HasAdsPredicate)
            .subscribe()
        disposable.disposeWith(disposables)
    }

    /**
     * Public accessor, and the first read from anywhere inflates the layout through bindingLazy.
     */
    val binding: ItemBriefArticleMrecBinding
        get() {
            return bindingLazy.value
        }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        setupDescription()
        return binding.getRoot()
    }

    override fun onControllerReady() {
        bindContent()
        bindClickActions()
    }

    override fun onDestroyed() {
        disposables.dispose()
    }

}
