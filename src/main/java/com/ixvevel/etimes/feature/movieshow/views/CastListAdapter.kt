/*
 * Adapter for cast rows: each row shows a person's headline, role and image. A tap shares that
 * person's headline and wu link through ShareUtil. BaseItemAdapter calls createViewHolder to
 * inflate a row and bindItem to fill it; the view lookups happen once per holder.
 */
package com.ixvevel.etimes.feature.movieshow.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.AppConfig
import viewholder.BaseViewHolder
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.utils.ShareUtil
import com.ixvevel.etimes.common.utils.ImageLoadUtil
import com.ixvevel.etimes.common.views.BaseItemAdapter
import com.sybezo.imageloader.glide.RoundedCornersImageView

class CastListAdapter constructor(context: Context?) :
    BaseItemAdapter<CastListAdapter.CastViewHolder, ListItem<CommonListParams>>(context) {

    override fun bindItem(
        viewHolder: CastViewHolder,
        item: ListItem<CommonListParams>?,
        isScrolling: Boolean
    ) {
        // The base class binds first; fields are set only for a non-null item, so a null item
        // leaves the row as it was.
        super.bindItem(viewHolder, item, isScrolling)
        item?.let {
            // Text is set on every bind. Empty values clear the view instead of keeping what it
            // showed from an earlier bind.
            viewHolder.headline.text = if (!TextUtils.isEmpty(item.headline)) item.headline else ""
            viewHolder.role.text = if (!TextUtils.isEmpty(item.role)) item.role else ""

            // Loads the item's image into the rounded view with the app-wide fade duration and
            // offset.
            ImageLoadUtil.loadListItemImage(item, viewHolder.image, AppConfig.fadeDuration, AppConfig.fadeOffset)
            // The listener is replaced on every bind, so a recycled row shares the item it shows
            // now and not an earlier one. Two arguments are passed as empty strings and one as
            // null.
            viewHolder.itemView.setOnClickListener { v ->
                ShareUtil.share(this@CastListAdapter.context, "", item.headline, item.wu, null, "")
             }
        }
    }

    override fun createViewHolder(parent: ViewGroup?, position: Int): CastViewHolder {
        val view = inflater.inflate(R.layout.movie_show_cast_list_item, parent, false)
        return CastViewHolder(view)
    }

    /**
     * Looks up the three views once when the holder is created, so binding does no findViewById.
     */
    inner class CastViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val headline = itemView.findViewById<TextView>(R.id.movie_show_cast_list_item_headline)
        val role = itemView.findViewById<TextView>(R.id.movie_show_cast_list_item_role)
        val image = itemView.findViewById<RoundedCornersImageView>(R.id.movie_show_cast_list_item_image)
    }


}
