/*
 * Renders a loaded native ad into its slot: sets the lower divider, forces the ad container and
 * root visible, then hands the root to the renderer with the item's response.
 */
package app.ads.view

import android.view.View
import android.view.ViewGroup
import adview.AdViewRenderer
import com.ixvevel.etimes.R
import com.ixvevel.etimes.feature.ads.entity.AdListItem
import app.adapter.BaseViewHolder

class NativeAdViewHolder(private val root: View) : BaseViewHolder(root) {

    private val lowerDivider: View? = root.findViewById(R.id.lowerDivider)
    private val adContainer: ViewGroup = root.findViewById(R.id.adLayout)

    override fun bind(item: AdListItem) {
        if (item.showLowerDivider()) {
            lowerDivider?.visibility = View.VISIBLE
        } else {
            lowerDivider?.visibility = View.INVISIBLE
        }

        adContainer.visibility = View.VISIBLE
        root.visibility = View.VISIBLE
        // Needs a non-null adResponse and a ViewGroup root; otherwise this line throws.
        AdViewRenderer.render(root as ViewGroup, item.adResponse!!)
    }
}
