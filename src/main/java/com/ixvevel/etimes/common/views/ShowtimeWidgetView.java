/*
 * Renders a titled widget whose rows come from a remote feed. bindItem sets the title and see-all
 * link, then loadItems shows the spinner and sends a FeedManager request for the item's default
 * URL. The callback drops stale replies by comparing against the URL stored on the holder, then
 * hides the spinner for an empty list, hands failures to FeedLoaderUtil, or wraps each child for a
 * MultiItemRecycleAdapter. The last request builder stays on the adapter so onStateAction can
 * replay it, and detaching a holder clears its children's page data.
 */
package com.ixvevel.etimes.common.views;

import app.elriren.RecyclerItemBinder;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.auth.SSOFacade;
import app.item.ItemActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.recyclercontrols.recyclerview.BaseRecyclerView;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.feature.DefaultItemViewProvider;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public class ShowtimeWidgetView extends BaseItemAdapter<ShowtimeWidgetView.ShowtimeViewHolder, ListItem> {

    /**
     * Rebuilt from scratch on each successful bindSliderItems call; being one list on the adapter,
     * it reflects the most recently bound holder's rows.
     */
    public ArrayList<RecycleAdapterParams> items;


    public ShowtimeWidgetView(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    /**
     * Static bridge used by the holder's click handler to reach the private hasSeeAllLink check on
     * the outer adapter.
     */
    static boolean canShowSeeAll(ShowtimeWidgetView adapter, ListItem seeAllLink) {
        return adapter.hasSeeAllLink(seeAllLink);
    }

    private void onDataProcessed(final ShowtimeViewHolder holder, ListItem data, Response response) {
        FeedResponse feedResponse = ((FeedResponse) response);
        // loadItems writes the URL tag just before each request; a recycled holder may have
        // started a newer request since, so a response for a different URL belongs to an old bind
        // and must not touch these views. Without a tag the response is accepted.
        String currentRequest = (String) holder.itemView.getTag(R.id.url);
        if(!TextUtils.isEmpty(currentRequest) && !currentRequest.equals(feedResponse.getUrl())) {
            Log.d("ShowtimeWidgetView", "onDataProcessed, currentRequest does not match. Return.");
            return;
        }
        if (feedResponse.hasSucceeded() && (feedResponse.getBusinessObj() != null)) {
            CommonListData listData = (CommonListData) feedResponse.getBusinessObj();
            // An empty list only hides the spinner; the recycler stays INVISIBLE from loadItems
            // and contentView stays INVISIBLE from bindItem, so the widget shows blank space.
            if (listData == null || listData.getArrListItem() == null || listData.getArrListItem().size() == 0) {
                holder.progressBar.setVisibility(View.GONE);
            }
            else {
                // Storing the parsed data on the itemView lets onViewDetachedFromWindow find these
                // child items later and drop their pages.
                holder.itemView.setTag(R.id.feed_tag, listData);
                showItems(holder, listData.getArrListItem(), data);
            }

        } else {
            // On failure or a null business object, the response, the items container, the spinner
            // and this adapter go to FeedLoaderUtil under the horizontalSlider tag to handle the
            // failed load.
            FeedLoaderUtil.loadFeedWithProgress(context, feedResponse, holder.itemsContainer, holder.progressBar, this, "horizontalSlider");
        }
    }
    private void loadItems(String defaultUrl, final ShowtimeViewHolder holder, ListItem data) {
        holder.recyclerView.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.itemsContainer.setVisibility(View.GONE);
        // The URL is rewritten only for a signed-in user; the rewritten form is both tagged and
        // requested, so the stale check in onDataProcessed compares against it.
        if (SSOFacade.getCurrentUserFromPref()!= null) {
            defaultUrl = ImageUrlUtils.refreshRandomParam(defaultUrl);
        }
        holder.itemView.setTag(R.id.url, defaultUrl);
        // The builder is kept in the adapter field so onStateAction can rerun it; since it is one
        // field for the whole adapter, binding another holder replaces it. Responses are parsed
        // into CommonListData and cached for ten minutes.
        paramBuilder = new FeedParams.GetParamBuilder(defaultUrl,
                resp -> {

                    onDataProcessed(holder, data, resp);
                })
                .setModelClassForJson(CommonListData.class)
                .setCachingTimeInMins(10);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    private void showItems(final ShowtimeViewHolder holder, ArrayList<ListItem> arrListItem, ListItem data) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.VISIBLE);
        if (arrListItem == null || arrListItem.size() <= 0) {
            return;
        }
        bindSliderItems(holder, arrListItem, data);
    }

    /**
     * Wraps each child for the multi-type adapter: every child gets a shared ListSectionItem
     * parent named after the widget, a divider flag, a one-page SparseArray exposing the whole
     * list, and then a binder from DefaultItemViewProvider.
     */
    private void bindSliderItems(final ShowtimeViewHolder holder, ArrayList<ListItem> arrListItem, ListItem data) {
        items = new ArrayList<>();
        ListSectionItem listSectionItem = new ListSectionItem();
        listSectionItem.setName(data.getTitle());
        listSectionItem.setParent(data.getmParent());
        for (int i = 0, size = arrListItem.size(); i < size; i++) {
            // Only the last row loses its lower divider; with three children, indices 0 and 1 get
            // true and index 2 gets false.
            if (i == arrListItem.size() - 1) {
                arrListItem.get(i).setLowerDivider(false);
            } else {
                arrListItem.get(i).setLowerDivider(true);
            }
            arrListItem.get(i).setmParent(listSectionItem);
            // A fresh ListItem, Page and SparseArray are built per child, all over the same full
            // list, so each child's page 0 holds every sibling.
            ListItem listItem = new ListItem<>();
            listItem.setArrListItems(arrListItem);
            Page page = new Page<>(listItem);
            page.pageActiveItems = arrListItem;
            SparseArray<Page> pages = new SparseArray<>();
            pages.put(0, page);
            arrListItem.get(i).setPages(pages);
            RecyclerItemBinder binder = DefaultItemViewProvider.getInstance(context).createView(null, 0, arrListItem.get(i));
            RecycleAdapterParams<ListItem> params = new RecycleAdapterParams<>(arrListItem.get(i), binder);
            items.add(params);
        }
        ((BaseRecyclerView) holder.recyclerView).setInterceptItemClickListener(new ItemActionListener() {
            @Override
            public void onItemClick(View widget, Object extraData) {
                ListItem item = (ListItem) extraData;
                if (item == null && (widget.getId() == R.id.img_retry)) {
                    holder.recyclerView.getAdapter().notifyItemChanged(0);
                } else {
                    ListNavigator.openByTemplate(context, arrListItem, item,true);
                }
            }

        });
        MultiItemRecycleAdapter adapter = (MultiItemRecycleAdapter) holder.recyclerView.getAdapter();
        // An existing adapter is reused only when it lacks stable IDs; otherwise, including when
        // none is set yet, a new one is created with stable IDs turned off.
        if (adapter != null && !adapter.hasStableIds()) {
            adapter.setItems(items);
            adapter.notifyDataChanged();
        } else {
            adapter = new MultiItemRecycleAdapter();
            adapter.setItems(items);
            adapter.setHasStableIds(false);
            holder.recyclerView.setAdapter(adapter);
        }
        holder.recyclerView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // Scrolling to the start keeps a recycled holder from showing the previous item's scroll
        // offset.
        holder.recyclerView.scrollToPosition(0);
    }

    /**
     * True only when a see-all item exists and its redirect URL has non-whitespace text.
     */
    private boolean hasSeeAllLink(ListItem seeAllLink) {
        return seeAllLink.getSeeAllItem() != null && seeAllLink.getSeeAllItem().getRedirectURL() != null && !TextUtils.isEmpty(seeAllLink.getSeeAllItem().getRedirectURL().trim());
    }


    @Override
    public ShowtimeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ShowtimeViewHolder(inflater.inflate(R.layout.showtime_slider_layout, parent, false));
    }

    // Re-runs the last feed request, if one was made
    @Override
    public void onStateAction(int i) {
        super.onStateAction(i);
        if(paramBuilder != null) {
            FeedManager.getInstance().executeRequest(paramBuilder.build());
        }
    }

    private FeedParams.FeedParamBuilder paramBuilder;

    @Override
    public void bindItem(ShowtimeViewHolder holder, ListItem data, boolean selected) {
        super.bindItem(holder, data, selected);
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.titleView.setText(data.getTitle());
        } else {
            holder.titleView.setText("");
        }

        // The bound item rides on the see-all view's tag so the holder's onClick can read it back.
        holder.seeAllView.setTag(R.id.list_item_tag, data);

        // Content stays hidden until showItems runs after a successful, non-empty feed.
        holder.contentView.setVisibility(View.INVISIBLE);
        if (!hasSeeAllLink(data)) {
            holder.seeAllView.setVisibility(View.GONE);
        } else {
            holder.seeAllView.setVisibility(View.VISIBLE);
        }
        if (data.getSeeAllItem() != null && data.getSeeAllItem().getHeadline() != null) {
            holder.seeAllView.setText(data.getSeeAllItem().getHeadline());
        }
        holder.recyclerView.setPadding(20, 0, 10, 0);
        String url = data.getDefaultUrl();
        loadItems(PlaceholderUtils.replaceUserPlaceholders(url), holder, data);
    }

    protected class ShowtimeViewHolder extends BaseViewHolder implements  View.OnAttachStateChangeListener {
        ConstraintLayout rootLayout;
        public RecyclerView recyclerView;
        TextView titleView;
        TextView seeAllView;
        View contentView;
        View topDivider;
        LinearLayout itemsContainer;
        ProgressBar progressBar;
        View divider;

        ShowtimeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            itemsContainer = (LinearLayout) view.findViewById(R.id.ll_items_container);
            topDivider = view.findViewById(R.id.divider_top);
            contentView = view.findViewById(R.id.content_view);
            rootLayout = (ConstraintLayout) view.findViewById(R.id.parent_layout);
            divider = view.findViewById(R.id.divider);
            seeAllView = (TextView) view.findViewById(R.id.see_all);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            progressBar = view.findViewById(R.id.feedsProgressBar);
            // Rows stack vertically with nested scrolling off, so the outer list does the
            // scrolling; six items are prefetched.
            LinearLayoutManager lm = new LinearLayoutManager(context);
            lm.setInitialPrefetchItemCount(6);
            lm.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(lm);
            recyclerView.setNestedScrollingEnabled(false);
            seeAllView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            itemView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // A tap on the title, or on a header_container view routed here, is turned into a
            // see-all click so that both paths share the checks below.
            if (R.id.tv_title == v.getId() || v.getId() ==  R.id.header_container) {
                seeAllView.performClick();
            } else {
                // The see-all view carries the bound item in its tag; without a usable redirect
                // link the click does nothing.
                ListItem data = (ListItem) v.getTag(R.id.list_item_tag);
                boolean canShowSeeAll = canShowSeeAll(ShowtimeWidgetView.this, data);
                if (!canShowSeeAll) return;
                // Before the listener is notified, the view's text tag gets the item's title and
                // the item's title is overwritten with the text shown on screen.
                v.setTag(R.id.text, data.getTitle());
                if (itemClickListener != null) {
                    data.setTitle(titleView.getText().toString());
                    itemClickListener.onItemClick(v, data);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // The feed_tag value exists only after a successful, non-empty load; clearing each
            // child's pages on detach drops the Page objects built in bindSliderItems.
            CommonListData listData = (CommonListData) itemView.getTag( R.id.feed_tag);
            if (listData == null) return;

            ArrayList<ListItem> childItems = listData.getArrListItem();
            if (childItems != null && !childItems.isEmpty()) {
                for (ListItem childItem : childItems) {
                    childItem.setPages(null);
                }
            }
        }
    }
}
