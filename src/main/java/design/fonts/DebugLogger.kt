/*
 * Writes debug messages only while DebugFlags.isDebug is true.
 */
package design.fonts

import android.util.Log
import design.util.DebugFlags

object DebugLogger {

    fun log(message: String) {
        if (DebugFlags.isDebug) {
            Log.d("NpDesignKit", message)
        }
    }

}
