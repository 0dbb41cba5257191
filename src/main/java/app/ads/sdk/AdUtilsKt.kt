package app.ads.sdk

import com.ixvevel.colombia.android.service.ItemResponse
import java.util.concurrent.TimeUnit

fun destroyItemResponse(itemResponse: ItemResponse) {
    try {
        // Any exception from destroy is printed and swallowed, so cleanup never throws to the
        // caller.
        itemResponse.destroy()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// Seconds elapsed since this timestamp in millis, or -1 when there is none.
fun elapsedSeconds(startMillis: Long?): Long {
    if (startMillis == null) {
        return -1
    }
    // Truncates to whole seconds, e.g. 90,500 ms ago gives 90; future timestamps give negative
    // values.
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startMillis)
}
