package ad.container

import android.content.Context
import android.util.TypedValue

fun Int.dpToPx(context: Context) = toPixels(this, context)

/**
 * The result is truncated: 10 dp at density 2.625 gives 26.25, returned as 26.
 */
private fun toPixels(dp: Int, context: Context): Int {
    // This method takes dp value and returns pixel value for the screen
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}
