package app.adapter

import android.view.View
import com.ixvevel.etimes.feature.ads.entity.AdListItem

/**
 * Holder of one ad row of a list: the adapter binds it to the row's ad item, which it shows in
 * its own way (loading, hidden, or the loaded ad).
 */
abstract class BaseViewHolder(itemView: View) : viewholder.BaseViewHolder(itemView) {

    abstract fun bind(item: AdListItem)
}
