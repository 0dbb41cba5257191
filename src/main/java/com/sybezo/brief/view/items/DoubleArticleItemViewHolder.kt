/*
 * Shows two stacked articles with a footer ad, driven by a controller cast to
 * BriefArticleClickPresenter. createView reads binding, which inflates the two-column layout once
 * under a synchronized lazy. onControllerReady reads viewData once and then, in order, fills both
 * articles, wires the root and image clicks of each half and starts footer ads. Ad responses
 * render only while the view is resumed, and the resulting Boolean drives the root's visibility.
 * All subscriptions stay in disposables until onDestroyed.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads2.AdViewBinder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.visibility
import app.brief.binding.TwoColumnBaseBinding as ItemBriefDoubleArticleBinding
import com.sybezo.segment.manager.SegmentViewHolderFactory
import app.brief.click.BriefArticleClickPresenter
import helper.makeClickableBlueColor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.LazyThreadSafetyMode
import app.brief.ads2.FooterAdContainer

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class DoubleArticleItemViewHolder(
    context: Context,
    layoutInflater: LayoutInflater,
    parentView: ViewGroup?,
    @Provided var briefAdsViewHelper: AdViewBinder
) : LifecycleViewHolder(context, layoutInflater, parentView) {
    private val disposables = CompositeDisposable()
    private val clickSubject = PublishSubject.create<String>()
    /**
     * The binding factory object itself is the lazy initializer, so inflation runs once, on the
     * first read of binding, under the lazy's lock.
     */
    private val bindingLazy: Lazy<ItemBriefDoubleArticleBinding> = lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        DoubleArticleItemViewHolderBinding2(layoutInflater, parentView)
    )
    private val binding: ItemBriefDoubleArticleBinding
        get() = bindingLazy.value

    private fun subscribeUserClicks() {
        // Forwards each String pushed into clickSubject to the controller. clickSubject is handed
        // to the ad helper whenever a response renders.
        clickSubject.onTextClick(getController() as BriefArticleClickPresenter).disposeWith(disposables)
    }

    private fun bindContent(viewData: FooterAdContainer) {
        // viewData.item supplies the header, and its translations fill the text of both halves.
        binding.setHeader(viewData.item)
        binding.setItem(viewData.item.translations)
    }

    private fun bindUpperClicks() {
        binding.headline.rootLayout.clicks()
            .onFirstArticleOpen(getController() as BriefArticleClickPresenter).disposeWith(disposables)
        binding.headline.imageView.clicks()
            .onFirstArticleAlternate(getController() as BriefArticleClickPresenter).disposeWith(disposables)
    }

    private fun bindLowerClicks() {
        binding.subtitle.rootLayout.clicks()
            .onSecondArticleOpen(getController() as BriefArticleClickPresenter).disposeWith(disposables)
        binding.subtitle.imageView.clicks()
            .onFirstArticleRetry(getController() as BriefArticleClickPresenter).disposeWith(disposables)
    }

    private fun setupDescriptions() {
        binding.headline.summaryView.makeClickableBlueColor()
        binding.subtitle.summaryView.makeClickableBlueColor()
    }

    /**
     * Only the latest response's inner stream stays subscribed, so every later RESUMED from
     * stateSubject renders that response again.
     */
    private fun observeFooterAds(viewData: FooterAdContainer) {
        // Called once per onControllerReady, and each call adds another forwarding subscription on
        // clickSubject.
        subscribeUserClicks()
        // Each response is held back until the view reaches the resumed state
        val disposable = viewData.footerAdsPublisher
            .observeOnMainThread()
            .switchMap { response ->
                stateSubject
                    .filter(DoubleResumedStateFilter)
                    .map(DoubleResumedResponseMapper(response))
            }
            .doOnNext {
                // Failed responses skip rendering but still flow on. DoubleHasAdsPredicate turns
                // them into false, and RxBinding's visibility consumer then sets the root
                // INVISIBLE, while true sets it VISIBLE. For example, a failed response hides the
                // whole card, keeping its space, as soon as RESUMED arrives.
                if (it.isSuccess) {
                    briefAdsViewHelper.renderBriefAd(binding.root, null, it, clickSubject)
                }
            }
            .map(DoubleHasAdsPredicate)
            .subscribe(binding.root.visibility(View.INVISIBLE))
        disposable.disposeWith(disposables)
    }

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        setupDescriptions()
        return binding.getRoot()
    }

    override fun onControllerReady() {
        (getController() as BriefArticleClickPresenter).viewData.let { viewData ->
            bindContent(viewData)
            bindUpperClicks()
            bindLowerClicks()
            observeFooterAds(viewData)
        }
    }

    override fun onDestroyed() {
        // Ends every click, ad and visibility subscription, and anything added to disposables
        // afterwards is disposed at once.
        disposables.dispose()
    }
}
