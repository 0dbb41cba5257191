/*
 * Loads footer ads for an ad node through an ad presenter and draws each successful result into a
 * container view. loadAds builds DFP and CTN requests from whichever footer codes are present,
 * bundles them and subscribes on the main thread; the observer routes results to renderResponse,
 * which picks a layout by template type. adContainer must be set before any result arrives, and
 * start, stop, pause, resume and destroy forward lifecycle calls to the presenter.
 */
package com.ixvevel.etimes.common.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adview.AdViewRenderer
import ads.AdModelBundle
import ads.AdResult
import ads.cursor.AdPresenter
import com.ixvevel.etimes.R
import com.ixvevel.etimes.feature.ads.entity.AdsNode
import com.sybezo.adsdk.core.model.AdFlowEventResponse
import com.sybezo.adsdk.core.model.AdModel
import com.sybezo.adsdk.core.model.AdRequestType
import com.sybezo.adsdk.core.model.AdTemplateType
import com.sybezo.adsdk.core.model.CTNAdRequest
import com.sybezo.adsdk.core.model.DFPAdRequest
import com.sybezo.adsdk.core.model.Size
import io.reactivex.disposables.Disposable

class FooterAdController(private val context: Context, private val adLoader: AdPresenter) {
    /**
     * Must be assigned before loadAds results arrive; reading it uninitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adContainer: ViewGroup
    /**
     * Set by pause and never reset, so every resume after the first pause refreshes.
     */
    private var wasPaused: Boolean = false

    /**
     * A getter, so each access builds a new observer instance.
     */
    private val responseObserver: io.reactivex.Observer<AdResult>
        get() = object : io.reactivex.Observer<AdResult> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(adResponse: AdResult) {
                if (adResponse.isSuccess) {
                    // Successful loaded-event responses are skipped here, so only other successful
                    // results are rendered.
                    if (adResponse !is AdFlowEventResponse.AdLoadedResponse) {
                        renderResponse(adResponse)
                    }
                } else {
                    logFailure()
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                logFailure()
            }
        }

    private fun inflateView(context: Context, layoutToInflate: Int, container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layoutToInflate, container, false)
    }

    private fun logFailure() {
        Log.d("Ad-App", "FAILURE Footer Response")
    }

    /**
     * Clears previous ad views and shows the container before drawing; unknown template types hide
     * the container instead.
     */
    private fun renderResponse(adResponse: AdResult) {
        adContainer.removeAllViews()
        adContainer.visibility = View.VISIBLE
        when (adResponse.adType) {
            AdTemplateType.CTN_APP, AdTemplateType.CTN_CONTENT -> {
                val adView = inflateView(
                    context,
                    R.layout.native_ads_content,
                    adContainer
                )
                adContainer.addView(adView)
                AdViewRenderer.render(adContainer, adResponse)
            }
            // No layout is inflated for DFP banners; the renderer gets the emptied container.
            AdTemplateType.DFP_BANNER -> {
                AdViewRenderer.render(adContainer, adResponse)
            }
            AdTemplateType.CTN_BANNER -> {
                val adView = inflateView(context, R.layout.exception_advt_content, adContainer)
                adContainer.addView(adView)
                AdViewRenderer.render(adContainer, adResponse)
            }
            AdTemplateType.CTN_GOOGLE -> {
                val adView = inflateView(context, R.layout.native_ads_google, adContainer)
                adContainer.addView(adView)
                AdViewRenderer.render(adContainer, adResponse)
            }
            else -> {
                adContainer.visibility = View.GONE
                Log.d("Ad-App", "Setting Footer Visibility GONE")
            }
        }
        // Logged for every template type, including the hidden else branch.
        Log.d("Ad-App", "Success Footer Response")
    }

    fun destroy() {
        adLoader.destroy()
    }

    fun loadAds(codes: AdsNode) {
        val requests: MutableList<AdModel> = ArrayList()
        // Each non-empty code adds one request, so a node yields zero to two requests.
        if (!TextUtils.isEmpty(codes.dfpFooterAdCode)) {
            requests.add(buildDfpRequest(codes))
        }
        if (!TextUtils.isEmpty(codes.ctnFooterAdCode)) {
            requests.add(buildCtnRequest(codes))
        }
        // With no codes, nothing is loaded and the container keeps its current views.
        if (requests.size > 0) {
            val ctnRequest = AdModelBundle.Builder().withModalList(requests).build()
            // Results are observed on the Android main thread because rendering touches views.
            adLoader.load(ctnRequest).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(responseObserver)
        }
    }

    fun pause() {
        adLoader.show()
        wasPaused = true
    }

    fun resume() {
        adLoader.hide()
        // Only refresh when coming back from a pause
        if (wasPaused) {
            adLoader.refresh()
        }
    }

    private fun buildCtnRequest(node: AdsNode): CTNAdRequest {
        return CTNAdRequest(
            node.ctnFooterAdCode, AdRequestType.CTN, "Footer", 1
        )
    }

    private fun buildDfpRequest(node: AdsNode): DFPAdRequest {
        val adSizes = ArrayList<Size>(2)
        // The DFP request asks for a single 320 by 50 banner size.
        adSizes.add(Size(320, 50))
        return DFPAdRequest(
            node.dfpFooterAdCode,
            AdRequestType.DFP_BANNER,
            adSizes,
            "http://m.newsportal.example/",
            includeNimbus = false,
            fluidAd = false
        )
    }

    fun start() {
        adLoader.activate()
    }

    fun stop() {
        adLoader.deactivate()
    }
}
