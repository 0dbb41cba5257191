/*
 * Binds week items as two text fields taken from a headline split on spaces; tapping a row opens
 * the item's web URL in the browser.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

import viewholder.BaseViewHolder;

public class WeekWidgetView extends BaseItemAdapter<WeekWidgetView.WeekViewHolder,ListItem> {
    public WeekWidgetView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(WeekViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        holder.itemView.setTag(item);
        // With no headline, the label is built from the adapter position: position 2 yields "Week
        // 3", shown as "Week" and "3".
        String hl = item.getHeadline();
        if(TextUtils.isEmpty(hl)) {
            hl = "Week " + (holder.getAdapterPosition() + 1);
        }
        // Only the first two space-separated words are shown; "Week 12 Top" shows "Week" and "12",
        // and a one-word headline leaves the right text empty.
        String text[] = hl.split(" ");
        String left = text[0];
        String right = text.length > 1 ? text[1] : "";
        hl = hl.replace(" ", "\n");

        holder.leftText.setText(left);
        holder.rightText.setText(right);
    }

    @Override
    public WeekViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new WeekViewHolder(inflater.inflate(R.layout.weekly_widget_layout, parent, false));
    }

    static class WeekViewHolder extends BaseViewHolder{
        TextView leftText;
        TextView rightText;

        public WeekViewHolder(View itemView) {
            super(itemView);
            leftText = (TextView) itemView.findViewById(R.id.text_left);
            rightText = (TextView) itemView.findViewById(R.id.text_right);
            // onClick reads the item tag set in bindItem; a row with no item or an empty web URL
            // ignores taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            ListItem item = (ListItem) v.getTag();
            if(item != null && !TextUtils.isEmpty(item.getWu())) {
                CommonUtils.openUrlInBrowser(v.getContext(), item.getWu(), item.getHeadline());
            }
        }
    }

}
