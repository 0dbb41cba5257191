package com.sybezo.adsdk.core.model

/**
 * Lists why an ad failed; each label is only a constructor argument and is not kept.
 */
enum class AdFailureReason(reason: String) {
    TIMEOUT("Timeout"),
    ADS_DISABLED("Ads disabled")
}
