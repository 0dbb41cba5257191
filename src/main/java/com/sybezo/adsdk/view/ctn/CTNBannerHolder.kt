/*
 * Shows a banner ad item in the BannerAdView found in the holder's layout, and rebinds each time
 * the holder receives a new response.
 */
package com.sybezo.adsdk.view.ctn

import android.view.View
import android.view.ViewGroup
import com.ixvevel.colombia.android.service.BannerAdView
import com.ixvevel.colombia.android.service.Item
import com.sybezo.adsdk.R
import holder.BaseAdHolder
import io.reactivex.disposables.CompositeDisposable
import responses.CtnBannerResponse

class CTNBannerHolder(private val view: View) : BaseAdHolder<CtnBannerResponse>() {
    private val bannerAdView: BannerAdView
    private var disposable: CompositeDisposable? = null

    init {
        bannerAdView = view.findViewById(R.id.ll_ctn_banner)
    }

    private fun bindItem(item: Item) {
        bannerAdView.commitItem(item)
    }

    override fun bindInternal(adResponse: CtnBannerResponse) {
        // Disposing the previous visibility subscription first keeps a reused holder from staying
        // subscribed to an earlier response.
        disposable?.dispose()
        if (bannerAdView.parent != null) {
            val viewGroup = bannerAdView.parent as ViewGroup
        }
        bindItem(adResponse.item)
        // A fresh container is made on each bind, because a disposed CompositeDisposable cannot
        // take new subscriptions.
        disposable = CompositeDisposable()
        disposable?.add(adResponse.visibilityChanges().subscribe {})
    }
}
