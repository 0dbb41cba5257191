package com.sybezo.adsdk.core.model

/**
 * Each request type is bound to one fixed provider.
 */
enum class AdRequestType(val adsProvider: AdsProvider) {
    DFP_BANNER(AdsProvider.DFP),
    DFP_INTERSTITIAL(AdsProvider.DFP),
    CTN(AdsProvider.CTN),
    CTN_RECOMMENDATION(AdsProvider.CTN)
}
