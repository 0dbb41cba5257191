/*
 * Lists the ad providers an ad can come from, plus a custom one.
 */
package com.sybezo.adsdk.core.model

enum class AdsProvider {
    DFP, CTN, TABOOLA, CUSTOM
}
