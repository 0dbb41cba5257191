/*
 * Span that draws and measures its text with a given Typeface, and fakes bold or italic when the
 * paint's previous typeface had a style that the new one lacks.
 */
package com.fentatro.newspoint.npdesignlib.view.span

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan: TypefaceSpan {

    protected constructor() : super(null as String?)

    constructor(typeface: Typeface) : super(null as String?) {
        this.typeface = typeface
    }

    private lateinit var typeface: Typeface

    private fun applyTypeface(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0

        // These are the style bits the old typeface had but tf lacks; for example, an old
        // BOLD_ITALIC (3) over a plain tf (0) gives 3, so both fake bold and the skew are applied.
        val fake = oldStyle and tf.style.inv()

        if ((fake and Typeface.BOLD) != 0) {
            paint.isFakeBoldText = true
        }

        if ((fake and Typeface.ITALIC) != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
