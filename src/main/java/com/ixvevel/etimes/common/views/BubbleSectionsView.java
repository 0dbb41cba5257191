/*
 * Builds the bubble row. A holder wraps the inflated row's bubble container. Each bind empties
 * that container and refills it with one inflated text bubble per entry of the item's section
 * list. Tapping a bubble hands the context and that section to SectionNavigator. The inflater and
 * context come from BaseItemAdapter.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.section.SectionNavigator;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

/**
 * The bubble-sections row of a list: one bubble per section of the item's section list, in the
 * feed's order; a tap opens that section.
 */
public class BubbleSectionsView extends BaseItemAdapter<BubbleSectionsView.BubbleHolder, ListItem> {

    public BubbleSectionsView(Context context) {
        super(context);
    }

    @Override
    public BubbleHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BubbleHolder(inflater.inflate(R.layout.row_bubble_sections, parent, false));
    }

    @Override
    public void bindItem(BubbleHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        // Holders are reused across rows, so the previous item's bubbles are cleared first, even
        // when the new item has no sections.
        holder.bubbles.removeAllViews();
        if (item == null || item.getArrListSectionItems() == null) {
            return;
        }
        for (Object entry : item.getArrListSectionItems()) {
            // Each entry is cast on its own; an entry that is not a ListSectionItem throws
            // ClassCastException here.
            final ListSectionItem section = (ListSectionItem) entry;
            TextView bubble = (TextView) inflater.inflate(R.layout.bubble_section, holder.bubbles, false);
            bubble.setText(section.getName());
            // The lambda captures the final section of this pass, so each bubble opens its own
            // section and not the last one bound.
            bubble.setOnClickListener(view -> SectionNavigator.openSection(context, section));
            holder.bubbles.addView(bubble);
        }
    }

    static class BubbleHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubbles;

        BubbleHolder(View itemView) {
            super(itemView);
            bubbles = itemView.findViewById(R.id.bubble_sections);
        }
    }
}
