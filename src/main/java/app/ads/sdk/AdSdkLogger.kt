/*
 * Gates Android logging behind the ad SDK's enabled flag. It reads the flag once from AdsSdk's
 * config, then tracks changes pushed through enabledObservable.
 */
package app.ads.sdk

import android.util.Log

class AdSdkLogger {
    companion object {
        private var tag = "Ad-Sdk"
        /**
         * Read on first use of the companion, so AdsSdk.init must have run by then or the getter
         * throws.
         */
        private var enabled = AdsSdk.getAdsConfig.isEnabled

        private fun updateEnabled(b: Boolean) {
            this.enabled = b
        }

        val isEnabled: Boolean
            get() = enabled

        val getTag: String
            get() = tag

        fun debug(
            tag: String = getTag,
            message: String
        ) {
            if (isEnabled) {
                Log.d(tag, " $message")
            }
        }

        fun error(
            tag: String = getTag,
            message: String
        ) {
            if (isEnabled) {
                // Error lines get a FAILED prefix, while info logs at debug level just like debug.
                Log.e(tag, " FAILED - $message")
            }
        }

        fun info(
            tag: String = getTag,
            message: String
        ) {
            if (isEnabled) {
                Log.d(tag, " $message")
            }
        }

        init {
            AdsSdk.getAdsConfig.enabledObservable.subscribe { updateEnabled(it) }
        }
    }
}
