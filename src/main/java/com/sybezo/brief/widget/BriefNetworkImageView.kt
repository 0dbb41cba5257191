/*
 * Network image view whose setImageUrl simply passes a possibly null URL to the inherited loadUrl.
 */
package com.sybezo.brief.widget

import android.content.Context
import android.util.AttributeSet
import com.sybezo.imageloader.imageview.TOIImageView

class BriefNetworkImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TOIImageView(context, attrs, defStyleAttr) {

    fun setImageUrl(url: String?) {
        loadUrl(url)
    }
}
