/*
 * Delegates ad initialization to the injected AdsInitializer on setup.
 */
package app.ads.sdk

import ads.dfp.AdsInitializer

class DfpSetup(private val dfpInitializer: AdsInitializer) {

    fun setup() {
        dfpInitializer.initializeAds()
    }
}
