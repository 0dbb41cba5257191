/*
 * Binds an ad slot that must not show by collapsing its whole view, so it takes no space.
 */
package app.ads.view

import android.view.View
import com.ixvevel.etimes.feature.ads.entity.AdListItem
import app.adapter.BaseViewHolder

class HiddenAdViewHolder(root: View) : BaseViewHolder(root) {
    override fun bind(item: AdListItem) {
        itemView.visibility = View.GONE
    }
}
