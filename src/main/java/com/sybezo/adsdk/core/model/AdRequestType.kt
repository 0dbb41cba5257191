package com.sybezo.adsdk.core.model

/**
 * Each request type is bound to one fixed provider.
 */
enum class AdRequestType(val adsProvider: AdsProvider) {
    DFP_BANNER(AdsProvider.DFP),
    DFP_INTERSTITIAL(AdsProvider.DFP),
    CTN(AdsProvider.CTN),
    CTN_RECOMMENDATION(AdsProvider.CTN),
    // Audience Network requests have no gateway of their own; they go to the custom one.
    FAN_NATIVE_RECT(AdsProvider.CUSTOM)
}
