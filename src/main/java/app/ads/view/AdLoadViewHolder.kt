/*
 * Binds a list slot whose ad is still loading: sets the lower divider, passes the item its adapter
 * position, then starts the ad load.
 */
package app.ads.view

import android.view.View
import com.ixvevel.etimes.R
import com.ixvevel.etimes.feature.ads.entity.AdListItem
import app.adapter.BaseViewHolder
import app.ids.ResourceIdTriad

class AdLoadViewHolder(root: View) : BaseViewHolder(root) {
    private val lowerDivider: View? = root.findViewById(R.id.lowerDivider)

    override fun bind(item: AdListItem) {
        // tag key under which the adapter position is stored
        val position = itemView.getTag(ResourceIdTriad.thirdId) as Int

        if (item.showLowerDivider()) {
            lowerDivider?.visibility = View.VISIBLE
        } else {
            lowerDivider?.visibility = View.INVISIBLE
        }

        item.updateAdapterPosition(position)
        item.loadAd()
    }
}
