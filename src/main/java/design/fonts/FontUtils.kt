/*
 * String and Float extensions for font lookup and pixel conversion.
 */
package design.fonts

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface

fun String.getDownloadName(): String =
    FontQueryMapper.getFontQuery(this)

fun String.getTypeFace(context: Context): Typeface =
    Typeface.createFromAsset(context.assets, "fonts/$this")

/**
 * E.g. 32 px at scaledDensity 2.0 gives 16.
 */
fun Float.pxToSp(resources: Resources): Float =
    this / resources.displayMetrics.scaledDensity
