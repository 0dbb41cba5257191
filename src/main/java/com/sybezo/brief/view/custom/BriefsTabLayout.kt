package com.sybezo.brief.view.custom

import brief.BriefsDimens
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.tabs.TabLayout
import kotlin.math.min

/**
 * A TabLayout that gives its first child a minimum height taken from resources. Its own measured
 * height is then set from that minimum within the parent's height spec, while the width measured
 * by TabLayout is kept.
 */
class BriefsTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TabLayout(context, attrs, defStyleAttr) {

    var langCode: Int = 1

    /**
     * Called here with the height spec. For example, AT_MOST 80 with a desired size of 96 gives 80
     * and logs a warning, because the result is below the desired size.
     */
    private fun resolveMeasuredSize(desiredSize: Int, widthMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> min(desiredSize, specSize)
            MeasureSpec.UNSPECIFIED -> desiredSize
            else -> desiredSize
        }.also {
            if (it < desiredSize) {
                Log.e("BriefTabLayout", "The view is too small, might get cut")
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no child yet, TabLayout's own measurement is left as it is.
        if (childCount > 0) {
            getChildAt(0).setMinimumHeight(
                resources.getDimension(BriefsDimens.tabMinHeight).toInt()
            )
            val h =
                resolveMeasuredSize(getChildAt(0).minimumHeight, heightMeasureSpec)
            setMeasuredDimension(measuredWidth, h)
        }
    }
}
