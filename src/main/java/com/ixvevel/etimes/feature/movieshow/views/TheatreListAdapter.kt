/*
 * Adapter for theatre rows showing a headline and a subtitle naming the stored city. bindItem
 * keeps the item in the row's tag; the holder, registered as its own click listener, reads that
 * tag back and opens the page through ListNavigator. A row bound with a null item keeps whatever
 * tag it had before.
 */
package com.ixvevel.etimes.feature.movieshow.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.home.section.ListNavigator
import viewholder.BaseViewHolder
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.utils.PreferenceUtil
import com.ixvevel.etimes.common.views.BaseItemAdapter

/**
 * Theatre rows. A click opens the bound item's page.
 */
class TheatreListAdapter constructor(context: Context) :
    BaseItemAdapter<TheatreListAdapter.TheatreViewHolder, ListItem<CommonListParams>>(context) {

    override fun bindItem(
        viewHolder: TheatreViewHolder,
        item: ListItem<CommonListParams>?,
        isScrolling: Boolean
    ) {
        super.bindItem(viewHolder, item, isScrolling)
        item?.let {
            // The tag is how the holder's onClick finds the item, since the listener is set once
            // per holder and not on each bind.
            viewHolder.itemView.tag = it
            viewHolder.headline.text = it.headline
            // The city is read from preferences on every bind, so a changed city shows on the next
            // bind.
            viewHolder.subtitle.text =
                "Playing in ${PreferenceUtil.getString(this.context, "location_city_name_key")} Theatres"
        }
    }

    override fun createViewHolder(parent: ViewGroup?, position: Int): TheatreViewHolder {
        val view = inflater.inflate(R.layout.movie_theater_list_layout, parent, false)
        return TheatreViewHolder(view)
    }

    inner class TheatreViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        val headline = itemView.findViewById<TextView>(R.id.movie_theater_list_item_headline)
        val subtitle = itemView.findViewById<TextView>(R.id.movie_theater_list_item_subtitle)
        private val poster = itemView.findViewById<ImageView>(R.id.movie_theater_list_item_poster)

        /**
         * Registers once, when the holder is created; each click then uses whatever tag the latest
         * bind stored.
         */
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Runs the base holder's click handling first. It then casts the tag stored by bindItem
         * and opens the page with the adapter's context.
         */
        override fun onClick(v: View?) {
            super.onClick(v)
            val item = v?.tag as ListItem<CommonListParams>
            ListNavigator.openPage(context, item, null)
        }
    }

}
