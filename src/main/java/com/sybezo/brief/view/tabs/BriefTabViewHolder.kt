/*
 * Renders one row of the tab drop-down and reports taps on it. bind fills in the title, the
 * selected tick and the divider, and stores the row position in the view tag. onClick reads that
 * tag back and pushes it into the click subject, which every row shares.
 */
package com.sybezo.brief.view.tabs

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fentatro.newspoint.npdesignlib.view.LanguageFontTextView
import resources.ViewIds

import io.reactivex.subjects.PublishSubject

class BriefTabViewHolder(view: View, private val clickPublisher: PublishSubject<Int>) : RecyclerView.ViewHolder(view), View.OnClickListener {

    fun bind(data: String, isSelected: Boolean, isLast: Boolean, pos: Int) {
        itemView.findViewById<LanguageFontTextView>(ViewIds.item_title).text = data
        itemView.findViewById<LanguageFontTextView>(ViewIds.item_title).isSelected = isSelected
        itemView.findViewById<ImageView>(ViewIds.iv_selected).visibility = if (isSelected) View.VISIBLE else View.GONE
        itemView.findViewById<View>(ViewIds.divider).visibility = if (isLast) View.INVISIBLE else View.VISIBLE
        itemView.tag = pos
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives -1, and that value is still emitted.
        val pos = v?.tag ?: -1
        clickPublisher.onNext(pos as Int)
    }

}
