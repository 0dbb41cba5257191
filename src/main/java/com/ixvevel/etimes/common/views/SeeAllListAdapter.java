/*
 * Binds a list item as a header row, with a title, an optional count and a see-all link, above a
 * vertical list that does not scroll on its own. The public bindItem records the item through the
 * base class, fills the header and stores the item as the see-all view's plain tag. A see-all
 * click reads that tag back. It then either passes the item to the click listener under a new
 * parent section or opens the section directly. Title and more-label clicks are forwarded to the
 * see-all view.
 */
package com.ixvevel.etimes.common.views;

import app.home.section.PlaceholderUtils;
import app.ui.section.SectionNavigator;
import app.ui.section.ThemeHelper;
import viewholder.BaseViewHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

public class SeeAllListAdapter extends BaseItemAdapter<SeeAllListAdapter.SeeAllViewHolder, Object> {

    public SeeAllListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class SeeAllViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView seeAllView;
        private RecyclerView itemList;
        private TextView moreLabel;
        private View seeAllContainer;
        private LinearLayout listContainer;
        private ProgressBar progressBar;

        SeeAllViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            seeAllContainer = itemView.findViewById(R.id.item_see_all_text);
            moreLabel = itemView.findViewById(R.id.more_tv);
            listContainer = itemView.findViewById(R.id.container);
            seeAllView = itemView.findViewById(R.id.sub_title);
            itemList = itemView.findViewById(R.id.item_list);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Vertical scrolling is switched off so the inner list does not scroll on its own
            // inside the outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            itemList.setLayoutManager(layoutManager);
            seeAllView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            moreLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Any click other than the title or the more label, which here means the see-all view,
            // is handled as a see-all. Those two fall through to the performClick at the end.
            if(R.id.title != v.getId() && v.getId() != R.id.more_tv) {
                // The item comes from the plain tag that the public bindItem sets on the see-all
                // view.
                ListItem item = (ListItem) v.getTag();
                v.setTag(R.id.tag_name, item.getTitle());
                if (itemClickListener != null) {
                    // With a listener, the item itself is changed: its parent becomes a new
                    // section named after the item and chained to its former parent. Each click
                    // adds one more such level.
                    ListSectionItem parent = new ListSectionItem();
                    parent.setName(item.getTitle());
                    parent.setParent(item.getmParent());
                    item.setmParent(parent);
                    itemClickListener.onItemClick(v, item);
                    return;
                }
                // Without a listener, a section is opened directly. Its URL is the see-all
                // redirect with the user placeholders filled in.
                ListSectionItem section = new ListSectionItem();
                if (item.getSeeAllItem() != null) {
                    section.setSeeAllUrl(PlaceholderUtils.replaceUserPlaceholders(item.getSeeAllItem().getRedirectURL()));
                }
                section.setName(item.getTitle());
                section.setTemplateName(item.getTemplateName());
                SectionNavigator.openSection(SeeAllListAdapter.this.context, section);
                return;
            }
            if (seeAllView.getVisibility() == View.VISIBLE) {
                seeAllView.performClick();
            }
        }

    }

    /**
     * Called by the public bindItem only for non-null items. The title view is hidden when the
     * title is empty.
     */
    private void bindItem(SeeAllViewHolder holder, Object item) {
        ListItem seeAll = (ListItem) item;
        if(!TextUtils.isEmpty(seeAll.getTitle())) {
            if (!TextUtils.isEmpty(seeAll.getCount())) {
                setTitleWithCount(holder.titleView, seeAll.getTitle(), seeAll.getCount());
            } else {
                holder.titleView.setText(seeAll.getTitle());
            }
            holder.titleView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!hasSeeAll(seeAll)) {
            holder.seeAllView.setVisibility(View.GONE);
        } else {
            holder.seeAllView.setVisibility(View.VISIBLE);
        }

        // This check overrides the hasSeeAll result above. The see-all view ends up visible only
        // when the item has a see-all item with a non-empty headline, whatever its redirect URL.
        if (!(seeAll.getSeeAllItem()!=null && !TextUtils.isEmpty(seeAll.getSeeAllItem().getHeadline()))){
            holder.seeAllView.setVisibility(View.GONE);
            holder.seeAllContainer.setVisibility(View.GONE);
        } else {
            holder.seeAllView.setText(seeAll.getSeeAllItem().getHeadline());
            holder.seeAllView.setVisibility(View.VISIBLE);
            holder.seeAllContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the slider's version, the title is used as given and the count span brings its own
     * leading space, so "Photos" with count "8" shows "Photos (8)".
     */
    private void setTitleWithCount(TextView view, String title, String count) {
        SpannableString ss = new SpannableString(title);
        view.setText(ss);
        int colorId;
        if(ThemeHelper.currentTheme() == R.style.NI) {
            colorId = R.color.avpc_text_regular;
        }else{
            colorId = R.color.avpc_text_gray;
        }
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.avpc_text);
        SpannableString string = new SpannableString(" (" + count + ")");
        string.setSpan(new ForegroundColorSpan(CommonUtils.getColorCompat(context, colorId)),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(textSize), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(string);
    }

    /**
     * True when a see-all item exists with a non-empty redirect URL. Unlike the slider's check, a
     * URL made only of spaces counts.
     */
    private boolean hasSeeAll(ListItem item) {
        if (item.getSeeAllItem() == null) {
            return false;
        }

        if ((item.getSeeAllItem()!=null && TextUtils.isEmpty(item.getSeeAllItem().getRedirectURL())) ) {
            return false;
        }
        return true;
    }

    @Override
    public void bindItem(SeeAllViewHolder holder, Object item, boolean isInvisible) {
        super.bindItem(holder, item, isInvisible);
        // A null item is still recorded by the base class, but the header keeps whatever was bound
        // before.
        if(item!=null) {
            bindItem(holder, item);
            holder.seeAllView.setTag(item);
        }
    }

    @Override
    public SeeAllViewHolder createViewHolder(final ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_see_all_list, parent, false);
        return new SeeAllViewHolder(itemView);
    }
}
