/*
 * Gates the ad SDK's Android logging behind a flag read from AdsSettings when the companion
 * initialises, kept in sync with later debug-config changes.
 */
package com.sybezo.adsdk

import android.util.Log

class AdLogger {

    companion object {
        private var enabled = AdsSettings.instance.debugConfig().isLogEnabled()
        private var tag = "Ad-Sdk"

        init {
            // The subscription is made once and never disposed, so every later toggle updates
            // enabled.
            AdsSettings.instance.debugConfig().logEnabledChanges().subscribe { isEnabled ->
                setEnabled(isEnabled)
            }
        }

        internal fun isEnabled(): Boolean {
            return enabled
        }

        fun logDebug(tag:String = getTag(), message: String) {
            if (isEnabled())
                Log.d(tag," $message")
        }

        fun getTag():String {
            return tag
        }

        fun logError(tag:String = getTag(), message: String) {
            if (isEnabled())
                // Error lines carry a " FAILED - " prefix so they stand out from debug output.
                Log.e(tag, " FAILED - $message")
        }


         fun logDebugTagged(tag:String = getTag(), message: String) {
            if (isEnabled())
                Log.d("$tag", " $message")
        }

        fun setEnabled(value:Boolean) {
            enabled = value
        }
    }
}
