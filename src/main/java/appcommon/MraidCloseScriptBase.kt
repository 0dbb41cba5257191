/*
 * Abstract DTBAdMRAIDController subclass, constructed with null, exposing the JavaScript that
 * closes an MRAID ad.
 */
package appcommon

import com.amazon.device.ads.DTBAdMRAIDController

abstract class MraidCloseScriptBase protected constructor() : DTBAdMRAIDController(null) {
    companion object {
        private val CLOSE_SCRIPT: String = "window.mraid.close();"

        val closeScript: String
            get() = CLOSE_SCRIPT
    }
}
