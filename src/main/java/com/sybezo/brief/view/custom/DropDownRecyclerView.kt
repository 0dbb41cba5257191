package com.sybezo.brief.view.custom

import brief.BriefsDimens
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with a capped height: any height spec from the parent is replaced with AT_MOST of
 * a resource maximum. It wraps short lists and scrolls longer ones.
 */
class DropDownRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val h = MeasureSpec.makeMeasureSpec(
            resources.getDimensionPixelSize(BriefsDimens.dropDownMaxHeight), MeasureSpec.AT_MOST
        )
        super.onMeasure(widthSpec, h)
    }
}
