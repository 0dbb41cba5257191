/*
 * Lists the ad layout templates and ties each one to the AdsProvider that serves it, so code
 * holding a template can read its provider from adsProvider.
 */
package com.sybezo.adsdk.core.model

enum class AdTemplateType(val adsProvider: AdsProvider) {
    DFP_INTERSTITIAL(AdsProvider.DFP),
    DFP_BANNER(AdsProvider.DFP),
    CTN_BANNER(AdsProvider.CTN),
    CTN_CONTENT(AdsProvider.CTN),
    CTN_APP(AdsProvider.CTN),
    CTN_PARALLEX(AdsProvider.CTN),
    CTN_GOOGLE(AdsProvider.CTN),
    CTN_VIDEO(AdsProvider.CTN),
    CTN_SURVEY(AdsProvider.CTN),
    CTN_RECOMMENDATION(AdsProvider.CTN),
    CTN_CAROUSAL(AdsProvider.CTN),
    CTN_NATIVE(AdsProvider.CTN),
    TABOOLA_BANNER(AdsProvider.TABOOLA),
    CTN_FACEBOOK(AdsProvider.CTN),
    /**
     * The Audience Network templates are served through CTN, not a provider of their own, and so
     * is the UN_SUPPORTED fallback.
     */
    FAN_BANNER(AdsProvider.CTN),
    FAN_NATIVE_BANNER(AdsProvider.CTN),
    FAN_NATIVE_RECT(AdsProvider.CTN),
    DFP_STANDARD_NATIVE(AdsProvider.DFP),
    DFP_CUSTOM_NATIVE_IMAGE(AdsProvider.DFP),
    DFP_CUSTOM_NATIVE_VIDEO(AdsProvider.DFP),
    UN_SUPPORTED(AdsProvider.CTN)
}
