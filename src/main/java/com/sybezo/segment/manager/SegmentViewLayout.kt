package com.sybezo.segment.manager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame a segment draws into: setSegment puts the segment's view in place of the last one. */
class SegmentViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var segment: Segment? = null

    fun setSegment(segment: Segment) {
        this.segment = segment
        removeAllViews()
        val view = segment.createView(this)
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
