/*
 * Turns the tab controller list into drop-down rows. Each row gets the tab title and its position.
 * It is marked selected when the tab's name equals selectedSectionId, and the last row hides its
 * divider. Every holder gets the same click subject, so all taps arrive as positions on one
 * stream.
 */
package com.sybezo.brief.view.tabs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.list.controller.ItemListController
import brief.tabs.BriefTabItem

import com.ixvevel.etimes.R

import io.reactivex.subjects.PublishSubject

class BriefTabsAdapter(
    private val datasource: ItemListController<BriefTabItem>,
    private val selectedSectionId: String,
    private val clickPublisher: PublishSubject<Int>
) :
    RecyclerView.Adapter<BriefTabViewHolder>() {
    override fun getItemCount(): Int = datasource.itemCount

    override fun onBindViewHolder(holder: BriefTabViewHolder, position: Int) {
        with(datasource.getItemControllerAt(position)) {
            val item = getController() as BriefTabItem
            holder.bind(
                item.title.toString(),
                item.name == selectedSectionId,
                position == itemCount - 1,
                position
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BriefTabViewHolder =
        BriefTabViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tab_dropdown, parent, false)
            , clickPublisher
        )
}
