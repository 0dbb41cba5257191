/*
 * Maps a Google ad size to a Nimbus ad format by converting pixels to density-independent units
 * and matching size thresholds.
 */
package com.adsbynimbus.google

import android.annotation.SuppressLint
import android.content.Context
import com.adsbynimbus.openrtb.request.AdFormat
import com.google.android.gms.ads.AdSize
import kotlin.math.roundToInt

@SuppressLint("VisibleForTests")
fun AdSize.mapToFormat(context: Context): AdFormat {
    val metrics = context.resources.displayMetrics
    // Pixels divided by density, rounded, so 640 px at density 2.0 gives 320.
    val widthPx = (getWidthInPixels(context) / metrics.density).roundToInt()
    val heightPx = (getHeightInPixels(context) / metrics.density).roundToInt()
    return mapToFormat(widthPx, heightPx)
}

/**
 * The first matching rule wins: 728x90 is LEADERBOARD, 300x250 is MEDIUM_RECTANGLE.
 */
fun mapToFormat(width: Int, height: Int): AdFormat = when {
    height < 90 -> AdFormat.BANNER
    height < 250 -> if (width >= 728) AdFormat.LEADERBOARD else AdFormat.BANNER
    // At least 768 on both sides keeps the exact size.
    width >= 768 && height >= 768 -> AdFormat(width, height)
    width >= 480 && height >= 320 -> AdFormat.LANDSCAPE
    width >= 320 && height >= 480 -> AdFormat.PORTRAIT
    height >= 600 -> AdFormat.SKYSCRAPER
    else -> AdFormat.MEDIUM_RECTANGLE
}
