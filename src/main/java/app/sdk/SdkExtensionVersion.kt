package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions

/**
 * Helper object to get the [SdkExtensions.getExtensionVersion] number of extension 1000000.
 */
object SdkExtensionVersion {
    /**
     * Returns the extension version of extension 1000000. Returns 0 below
     * [Build.VERSION_CODES.R].
     */
    val sdkExtensionVersion: Int
        get() {
            // SdkExtensions exists only from R, so older releases report 0 without calling it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return 0
            }
            return ExtensionVersionHolder.getExtensionVersion()
        }

    /**
     * Keeps the SdkExtensions call in its own class so it is reached only after the R check.
     */
    private object ExtensionVersionHolder {
        fun getExtensionVersion(): Int {
            return SdkExtensions.getExtensionVersion(1000000)
        }
    }
}
