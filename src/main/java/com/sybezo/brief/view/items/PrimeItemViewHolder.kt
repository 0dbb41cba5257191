/*
 * Shows a prime sign-up cell, filling a text-description binding from the PrimeItem held by the
 * BriefController's SignInVisibilityModifier. Text views get language-aware text, and the footer
 * shows the already-member message. Clicks on the title go to the controller's sign-up handler,
 * and clicks on the footer go to its sign-in handler. The footer's visibility is set both from the
 * item's flag and from a live observable, whose subscription sits in a CompositeDisposable that
 * onDestroyed clears.
 */
package com.sybezo.brief.view.items

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.brief.ads2.SignInVisibilityModifier
import app.brief.binding.BriefTextDescriptionBinding
import app.brief4.BriefController
import app.brief.item.PrimeItem
import com.google.auto.factory.AutoFactory
import com.sybezo.segment.manager.SegmentViewHolderFactory
import io.reactivex.disposables.CompositeDisposable

@AutoFactory(implementing = [SegmentViewHolderFactory::class])
class PrimeItemViewHolder(
        context: Context,
        layoutInflater: LayoutInflater,
        parentView: ViewGroup?
) : LifecycleViewHolder(
        context, layoutInflater, parentView
) {
    private val disposables = CompositeDisposable()

    private val mBinding by lazy {
        BriefTextDescriptionBinding.inflate(layoutInflater, parentView, false)
    }


    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {

        return mBinding.root
    }

    override fun onControllerReady() {

        val controller = this.controller as BriefController

        // Throws ClassCastException if viewData is not a SignInVisibilityModifier.
        val itemState: SignInVisibilityModifier = controller.viewData as SignInVisibilityModifier

        mBinding.item = itemState.item.translations

        // Subscribed before bindPrimeItem runs: if the observable emits on subscription,
        // bindPrimeItem's flag then overrides that value, and only later emissions change the
        // footer again.
        observeAlreadyVisibility()

        itemState.item.bindPrimeItem()

        setupClickListeners()
    }

    override fun onDestroyed() {
        disposables.dispose()
    }

    private fun observeAlreadyVisibility() {


        // Reads the same viewData as onControllerReady, so both the flag and the observable act on
        // one footer.
        val item = (controller as BriefController).viewData as SignInVisibilityModifier

        disposables.add(item.signInVisibilityObservable
                .subscribe {
                    this.mBinding.footerView.visibility = if (it) View.VISIBLE else View.GONE
                })

    }

    private fun PrimeItem.bindPrimeItem() {

        mBinding.bodyView.setLanguageText(this.titleText, this.publicationInfo.languageCode)

        mBinding.titleView.setLanguageText(this.actionCtaText, this.publicationInfo.languageCode)

        mBinding.subtitleView.setLanguageText(this.message, this.publicationInfo.languageCode)

        mBinding.captionView.setLanguageText(this.translations.noCreditCardRequiredText, this.publicationInfo.languageCode)

        // HTML markup in the member text is rendered as styled text rather than shown literally.
        mBinding.footerView.text = Html.fromHtml(this.alreadyMemberText)

        if (this.isAlreadyMemberTextVisible) {
            mBinding.footerView.visibility = View.VISIBLE
        } else {
            mBinding.footerView.visibility = View.GONE
        }

    }

    private fun setupClickListeners() {

        // titleView carries actionCtaText, so tapping the call to action starts sign-up.
        mBinding.titleView.setOnClickListener {
            (controller as BriefController).onSignUpClick()
        }

        mBinding.footerView.setOnClickListener {
            (controller as BriefController).onSignInClick()
        }

    }

}
