package app.ads.sdk

import com.ixvevel.colombia.android.service.ItemResponse
import java.util.concurrent.TimeUnit

fun ItemResponse.destroyItemResponse() {
    try {
        // Any exception from destroy is printed and swallowed, so cleanup never throws to the
        // caller.
        this.destroy()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// Seconds elapsed since this timestamp in millis, or -1 when there is none.
fun Long?.elapsedSeconds(): Long {
    if (this == null) {
        return -1
    }
    // Truncates to whole seconds, e.g. 90,500 ms ago gives 90; future timestamps give negative
    // values.
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this)
}
