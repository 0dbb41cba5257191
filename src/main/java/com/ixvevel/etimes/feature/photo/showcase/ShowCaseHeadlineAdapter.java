/*
 * Adapter that binds a ShowCaseItems into one headline row inflated from
 * listitem_showcase_headline. bindItem shows the headline and a last-updated line, and hides
 * either text view with GONE when its value is empty. The view holder finds its text views once
 * when it is created, and bindItem reaches them through the holder's getters.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ShowCaseItems;
import com.ixvevel.etimes.common.views.BaseItemAdapter;

import viewholder.BaseViewHolder;

public class ShowCaseHeadlineAdapter extends BaseItemAdapter<ShowCaseHeadlineAdapter.HeadlineViewHolder, ShowCaseItems> {
    public ShowCaseHeadlineAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ShowCaseHeadlineAdapter.HeadlineViewHolder holder,
                         ShowCaseItems item, boolean isActive) {
        super.bindItem(holder, item, isActive);

        // TextUtils.isEmpty treats null and "" alike, so a missing headline hides the view instead
        // of showing blank text. The else branch must set VISIBLE again because a holder can be
        // bound again with another item after an earlier bind hid it.
        if (TextUtils.isEmpty(item.getHeadline())) {
            holder.getHeadlineText(holder).setVisibility(View.GONE);
        } else {
            holder.getHeadlineText(holder).setVisibility(View.VISIBLE);
            holder.getHeadlineText(holder).setText(item.getHeadline());
        }

        // The news date is the fallback when the last-updated time is null or empty. If both are
        // empty the line is hidden; otherwise a value X shows as "Last updated on - X".
        String lastUpdatedTime = item.getLastUpdatedTime();
        if (TextUtils.isEmpty(lastUpdatedTime))
            lastUpdatedTime = item.getNewsdate();
        if (TextUtils.isEmpty(lastUpdatedTime)) {
            holder.getLastUpdatedText(holder).setVisibility(View.GONE);
        } else {
            holder.getLastUpdatedText(holder).setVisibility(View.VISIBLE);
            holder.getLastUpdatedText(holder).setText("Last updated on - " + lastUpdatedTime);
        }
    }

    @Override
    public HeadlineViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new HeadlineViewHolder(inflater.inflate(R.layout.listitem_showcase_headline, parent, false));
    }

    /**
     * Looks up its child views by id once in the constructor, so every later bind reuses the same
     * references.
     */
    class HeadlineViewHolder extends BaseViewHolder {

        private TextView headlineText;
        private TextView lastUpdatedText;
        private View dividerView;
        private TextView subtitleText;
        private TextView sourceText;

        public HeadlineViewHolder(View itemView) {
            super(itemView);
            headlineText = (TextView) itemView.findViewById(R.id.tv_headline);
            lastUpdatedText = (TextView) itemView.findViewById(R.id.tv_last_updated);
            dividerView = itemView.findViewById(R.id.view_divider);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);

        }

        private TextView getHeadlineText(HeadlineViewHolder holder) {
            return headlineText;
        }

        private TextView getLastUpdatedText(HeadlineViewHolder holder) {
            return lastUpdatedText;
        }
    }
}
