/*
 * Binds a horizontally scrolling section row inside a list. Each row shows a title, an optional
 * "see all" link, an optional tab strip and a horizontal RecyclerView of child items. Binding
 * stores the section item and its tab list as view tags on the holder and draws any child items
 * the item already carries. Selecting a tab fetches that tab's feed through FeedManager, and the
 * response is bound into the same holder only while its URL matches the holder's latest request.
 * The builder of the last request is kept on the adapter, so onStateAction can re-issue it with
 * refresh forced.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.recyclercontrols.recyclerview.BaseRecyclerView;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.feature.DefaultItemViewProvider;
import com.ixvevel.etimes.feature.ads.entity.AdListItem;

import ads.cursor.AdPresenter;
import app.ads.list.AdListItemFactory;
import analytics2.AnalyticsManager;
import app.elriren.ItemUpdatePublisher;
import app.elriren.RecyclerItemBinder;
import listeners.ItemClickListener;
import app.item.ItemActionListener;
import app.ads.list2.ListItemAdapter;
import app.home.section.ListNavigator;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.ui.section.ThemeHelper;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class HorizontalSectionView extends BaseItemAdapter<HorizontalSectionView.SectionViewHolder, ListItem> {

    /**
     * Shared by every holder of this adapter and replaced on each bindSections call, so it holds
     * the rows of whichever section was bound most recently.
     */
    public ArrayList<RecycleAdapterParams> adapterItems;
    /**
     * Builder of the latest request from any holder; onStateAction re-runs only this one.
     */
    private FeedParams.FeedParamBuilder feedParamBuilder;


    public HorizontalSectionView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Entry point used by TabSelectionListener to start a tab load.
     */
    static void loadTab(HorizontalSectionView horizontalSectionRecyclerAdapter, String defaultUrl, SectionViewHolder holder, int position) {
        horizontalSectionRecyclerAdapter.requestSection(defaultUrl, holder, position);
    }


    /**
     * Puts the row into its loading state: list invisible, progress shown, title hidden. The URL
     * can gain a language parameter, and it is recorded on the holder before the request is sent.
     */
    private void requestSection(String url, final SectionViewHolder holder, int position) {
        holder.itemRecyclerView.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.titleContainer.setVisibility(View.GONE);
        ListItem listItem = (ListItem) holder.itemView.getTag(R.id.section_position_key);
        // Set by the public bindItem under section_items_key; null when the section has no tabs.
        ArrayList<ListSectionItem> languagePairList = (ArrayList<ListSectionItem>) holder.seeAllView.getTag(R.id.section_items_key);

        // The auto-selected tab passes its language along with the request
        if (listItem != null && languagePairList != null) {
            int autoSelectionPos = listItem.getAutoSelectionPos();
            String langpass = listItem.getLangpass();
            // Only the auto-selected tab with langpass "true" (any case) gets the parameter. For
            // example, with autoSelectionPos 2 and tab 2 named X, the URL gets "&language=X"
            // appended. Because of the '&', the URL is expected to already have a query string.
            if ((position == autoSelectionPos) && ("true".equalsIgnoreCase(langpass)))
                url += ("&language=" + languagePairList.get(position).getName());
        }

        // onFeedResponse compares against this value. If tab 1 and then tab 2 are requested
        // quickly, the late tab-1 response no longer matches and is dropped.
        holder.requestUrl = url;

        // The response lambda captures this holder. Responses may be cached for 10 minutes, and
        // the builder is kept in the field so onStateAction can rebuild the request.
        feedParamBuilder =
                new FeedParams.GetParamBuilder(url, response -> onFeedResponse(holder, response))
                        .setModelClassForJson(ListItem.class)
                        .setCachingTimeInMins(10);

        FeedManager.getInstance().executeRequest(feedParamBuilder.build());
    }

    /**
     * Handles a fetched tab feed, passing empty or failed results to FeedLoaderUtil along with the
     * title container and progress bar.
     */
    private void onFeedResponse(final SectionViewHolder holder, Response response) {
        FeedResponse listFeedResponse = (FeedResponse) response;
        if (!holder.requestUrl.equals(listFeedResponse.getUrl())) {
            Log.d("HorizontalScrollList", "onDataProcessed, currentRequest does not match. Return.");
            return;
        }

        if (listFeedResponse.hasSucceeded() && listFeedResponse.getBusinessObj() != null) {
            ListItem item = (ListItem) listFeedResponse.getBusinessObj();
            // The see-all tag is replaced before the emptiness check, so even an empty response
            // becomes the item that see-all opens.
            holder.seeAllView.setTag(R.id.see_all_item_key, item);
            if (item == null || item.getArrListItems() == null || item.getArrListItems().size() <= 0) {
                FeedLoaderUtil.loadFeedWithProgress(context, listFeedResponse, holder.titleContainer, holder.progressBar, this, "horizontalSlider");
                return;
            }
            bindItem(holder, item);
        } else {
            FeedLoaderUtil.loadFeedWithProgress(context, listFeedResponse, holder.titleContainer, holder.progressBar, this, "horizontalSlider");
        }
    }


    /**
     * Fills the title and the see-all link, then draws the child items. With no child items, the
     * row stays visible only if the section item has tab entries.
     */
    private void bindItem(final SectionViewHolder holder, final ListItem dataItem) {
        holder.itemView.setVisibility(View.VISIBLE);
        // An empty title leaves the view's current text untouched.
        if (!TextUtils.isEmpty(dataItem.getTitle())) {
            if (!TextUtils.isEmpty(dataItem.getCount()))
                setTitleWithCount(holder.titleView, dataItem.getTitle(), dataItem.getCount());
            else
                holder.titleView.setText(dataItem.getTitle());
        }

        if (!hasSeeAllLink(dataItem))
            holder.seeAllView.setVisibility(View.GONE);
        else
            holder.seeAllView.setVisibility(View.VISIBLE);

        if ((dataItem.getSeeAllItem() != null) && (dataItem.getSeeAllItem().getHeadline() != null)) {
            holder.seeAllView.setText(dataItem.getSeeAllItem().getHeadline());
        }

        // Items
        if (dataItem.getArrListItems() != null && dataItem.getArrListItems().size() > 0) {
            bindSections(holder, dataItem);
        } else {
            ListItem item = (ListItem) holder.itemView.getTag(R.id.section_position_key);
            // Reads the section item tagged by the public bindItem, not the fetched one. The row
            // is hidden only when that item has no tab list.
            if (item.getArrListSectionItems() == null)
                holder.itemView.setVisibility(View.GONE);
            else
                holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tab strip when the item has sections and picks the starting tab; without sections,
     * the strip is gone and the divider becomes invisible.
     */
    private void setupTabs(final SectionViewHolder holder, ListItem dataItem) {
        ArrayList<ListSectionItem> listSectionItems = SectionOrderUtils.getSectionItemsForItem(dataItem);
        String autoSelection = dataItem.getAutoselection();
        if (listSectionItems != null) {
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.tabLayout.setTag(listSectionItems);
            holder.topDivider.setVisibility(View.VISIBLE);

            int pos = dataItem.getWidgetTabPosition();
            // A stored widget tab position of 0 or more wins. Otherwise the first tab whose name
            // is a substring of the location preference is used. For example, preference "A B"
            // with tabs ["C","B"] gives pos 1. If nothing matches, pos stays negative and is
            // stored and passed on as it is.
            if (pos < 0 && !TextUtils.isEmpty(autoSelection)) {
                String preference = SectionOrderUtils.getLocationPreference(autoSelection);
                Iterator<ListSectionItem> iterator = listSectionItems.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    ListSectionItem item = iterator.next();
                    if (!TextUtils.isEmpty(preference) && preference.contains(item.getName())) {
                        pos = i;
                        break;
                    }
                    i++;
                }
                // Stored so requestSection can add the language parameter when this tab is loaded.
                dataItem.setAutoSelectionPos(pos);
            }

            holder.tabLayout.setmDefaultInitPosition(pos);
            holder.tabLayout.setUpWithViewPager(listSectionItems);
        } else {
            holder.tabLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cuts the title at its first "(" unless that is the first character, then appends "(count)"
     * in a theme-dependent colour and dimension size. For example, "Videos (12)" with count "15"
     * becomes "Videos " followed by a styled "(15)".
     */
    private void setTitleWithCount(TextView titleView, String title, String count) {
        if (title.indexOf("(") > 0)
            title = title.substring(0, title.indexOf("("));
        SpannableString cardTitleSpan = new SpannableString(title);
        titleView.setText(cardTitleSpan);
        int themeId = ThemeHelper.currentTheme();
        // Maroon under AppTheme, sky blue under any other theme.
        int countColor = themeId == R.style.AppTheme ? R.color.colorMaroon : R.color.sky_blue;
        int countSize = context.getResources().getDimensionPixelSize(R.dimen.section_count_text_size);

        SpannableString spannableString = new SpannableString("(" + count + ")");
        spannableString.setSpan(new ForegroundColorSpan(CommonUtils.getColorCompat(context, countColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(countSize), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.append(spannableString);

    }

    /**
     * True only when the see-all item has a redirect URL that is non-blank after trimming. For
     * example, a URL of "  " gives false. The third clause reduces to that trim check, because the
     * first clause already requires a non-null see-all item.
     */
    private boolean hasSeeAllLink(ListItem item) {
        return item.getSeeAllItem() != null
                && item.getSeeAllItem().getRedirectURL() != null
                && (!(item.getSeeAllItem() != null) || !TextUtils.isEmpty(item.getSeeAllItem().getRedirectURL().trim()));
    }


    /**
     * Re-sends the last request with refresh set. Its response goes to the holder captured when it
     * was built, and it is bound only if that holder has not since requested another URL.
     */
    @Override
    public void onStateAction(int action) {
        super.onStateAction(action);
        if (feedParamBuilder != null) {
            ((FeedParams.GetParamBuilder) feedParamBuilder).isToBeRefreshed(true);
            FeedManager.getInstance().executeRequest(feedParamBuilder.build());
        }
    }


    @Override
    public void bindItem(SectionViewHolder holder, ListItem item, boolean isViewRecycled) {
        // From here on, the tags must be set before the private bindItem runs, because
        // bindSections reads section_position_key and section_items_key and needs the section item
        // to be non-null.
        super.bindItem(holder, item, isViewRecycled);


        holder.titleContainer.setVisibility(View.GONE);
        holder.itemRecyclerView.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Each holder keeps one listener, which is pointed at the current item and holder on every
        // bind.
        holder.tabListener.setItem(item, holder);
        holder.itemView.setTag(R.id.section_position_key, item);
        ArrayList<ListSectionItem> listSectionItems = SectionOrderUtils.getSectionItemsForItem(item);
        ListSectionItem listSectionItem = new ListSectionItem();
        listSectionItem.setName(item.getTitle());
        listSectionItem.setParent(item.getmParent());
        // Each tab section is parented under a synthetic section named after the item's title,
        // which chains back to the item's own parent.
        if(listSectionItems != null) {
            for (ListSectionItem sectionItem : listSectionItems) {
                sectionItem.setParent(listSectionItem);
            }
        }
        holder.seeAllView.setTag(R.id.section_items_key, listSectionItems);
        holder.sectionName = item.getTitle();
        bindItem(holder, item);

        // The see-all link first opens the section item itself; a later tab response replaces this
        // tag with the fetched item.
        holder.seeAllView.setTag(R.id.see_all_item_key, item);

        setupTabs(holder, item);
    }

    @Override
    public SectionViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the widget_section layout without attaching it, since RecyclerView attaches it
        // itself.
        return new SectionViewHolder(inflater.inflate(R.layout.widget_section, viewGroup, false));
    }

    /**
     * Turns the item's children into adapter rows and shows them. A child is kept only if it has a
     * template name and a non-empty id, and is either not an ad or is a CTN news list ad.
     */
    protected void bindSections(SectionViewHolder holder, ListItem listItem) {
        holder.emptyView.setVisibility(View.GONE);
        ArrayList<ListItem> listItems = listItem.getArrListItems();
        holder.boundItem = listItem;
        adapterItems = new ArrayList();
        ListItem parent = (ListItem) holder.itemView.getTag(R.id.section_position_key);
        ListSectionItem listSectionItem = new ListSectionItem();
        listSectionItem.setName(parent.getTitle());
        listSectionItem.setParent(parent.getmParent());
        int tabPos = parent.getWidgetTabPosition();
        ArrayList<ListSectionItem> listSectionItems = (ArrayList<ListSectionItem>) holder.seeAllView.getTag(R.id.section_items_key);
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            ListItem tempListItem = listItems.get(i);
            if (tempListItem.getTemplateName() != null &&
                    !TextUtils.isEmpty(tempListItem.getId())
                    && (!tempListItem.isAdType() || tempListItem.isCTNNewsListAd())) {
                // Only when the list's final entry passes the filter is its lower divider cleared.
                if (i == size - 1) tempListItem.setLowerDivider(false);
                if (listSectionItems != null) {
                    // Children are parented to the selected tab, falling back to tab 0 when the
                    // stored position is out of range. For example, -1 with three tabs gives tab
                    // 0.
                    tempListItem.setmParent(listSectionItems.get(tabPos >= 0 && tabPos < listSectionItems.size() ? tabPos : 0));
                } else {
                    tempListItem.setmParent(listSectionItem);
                }
                tempListItem.setSectionPagerItem(true);
                ListItem item = new ListItem();
                item.setArrListItems(listItems);
                // Each kept child gets its own one-page SparseArray at key 0. That page's active
                // items are the whole unfiltered child list object, so the replacements made below
                // are visible through it too. hsPhoto children get no pages, so PhotoItemView
                // sends their clicks to the item click listener.
                Page<ListItem> page = new Page<>(item);
                page.pageActiveItems = listItems;
                SparseArray<Page<ListItem>> pages = new SparseArray<>();
                pages.put(0, page);
                if (!tempListItem.getTemplateName().equals("hsPhoto")) {
                    tempListItem.setPages(pages);
                }
                if (tempListItem.isCTNNewsListAd() && !(tempListItem instanceof AdListItem)) {
                    // The converted ad is written back into the list, so a later bind of the same
                    // list finds an AdListItem and skips conversion.
                    tempListItem = holder.adFactory.createAdItem(tempListItem);
                    listItems.set(i, tempListItem);
                }
                RecyclerItemBinder itemBinder = DefaultItemViewProvider.getInstance(context).createView(null, 0, tempListItem);
                RecycleAdapterParams params = new RecycleAdapterParams(tempListItem, itemBinder);
                adapterItems.add(params);
            }
        }


        // Opens the tapped child with the full child list. The last argument is false only when
        // the section's template is "searchPhotos".
        ItemActionListener itemActionListener = new ItemActionListener() {
            @Override
            public void onItemClick(View view, Object data) {
                ListItem item = (ListItem) data;
                if ("searchPhotos".equalsIgnoreCase(parent.getTemplateName())) {
                    ListNavigator.openByTemplate(HorizontalSectionView.this.context, listItem.getArrListItems(), item, false);
                } else {
                    ListNavigator.openByTemplate(HorizontalSectionView.this.context, listItem.getArrListItems(), item, true);
                }
            }
        };

        ((BaseRecyclerView) holder.itemRecyclerView).setInterceptItemClickListener(itemActionListener);

        // A new adapter is built when there is none or when it reports stable ids. It is then set
        // to non-stable, so later binds on this holder take the else branch and reuse it.
        MultiItemRecycleAdapter adapter1 = (MultiItemRecycleAdapter) holder.itemRecyclerView.getAdapter();
        if (adapter1 == null || adapter1.hasStableIds()) {
            adapter1 = new MultiItemRecycleAdapter();
            adapter1.subscribeItemUpdates(holder.listState);
            adapter1.setItems(adapterItems);
            adapter1.setHasStableIds(false);
            holder.itemRecyclerView.setAdapter(adapter1);

            // The decoration reads the item of the most recent call from the holder and stays
            // attached while later binds reuse the adapter.
            holder.itemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    ListItem item = holder.boundItem;
                    // searchPhotos and searchVideos get a 10dp right gap between items and none
                    // after the last item; every other template gets no horizontal offset.
                    if (item.getTemplateName().equalsIgnoreCase("searchPhotos") || item.getTemplateName().equalsIgnoreCase("searchVideos")) {
                        int position = parent.getChildAdapterPosition(view);
                        if (position == parent.getLayoutManager().getItemCount() - 1) {
                            outRect.right = 0;
                        } else {
                            outRect.right = CommonUtils.dpToPx(10, HorizontalSectionView.this.context);
                        }
                    } else{
                        outRect.left = 0;
                        outRect.right = 0;
                    }

                }
            });
        } else {
            adapter1.setItems(adapterItems);
            adapter1.notifyDataChanged();
        }

        // Pushes the registered ad types into the holder's publisher, which the adapter subscribed
        // to when it was created.
        holder.listState.setItems(AdTypeRegistry.INSTANCE.getItems());
        holder.itemRecyclerView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.titleContainer.setVisibility(View.VISIBLE);
        // Returns to the first item, so a newly loaded tab does not keep the previous scroll
        // offset.
        holder.itemRecyclerView.scrollToPosition(0);

    }

    /**
     * One holder per section row. It wires clicks on the title and see-all link, the tab listener
     * and cleanup on detach. The context must be an AppCompatActivity, or the cast below throws.
     */
    protected class SectionViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {

        public View topDivider;
        public View bottomDivider;
        public View emptyView;
        public ProgressBar progressBar;
        public RecyclerView itemRecyclerView;
        String sectionName;
        LinearLayout titleContainer;
        TextView titleView;
        TextView seeAllView;
        String requestUrl;
        ListItem boundItem;
        BaseItemAdapter itemAdapter;
        ItemUpdatePublisher listState;
        TabSelectionListener tabListener;
        RecyclerTabLayout tabLayout;
        AdListItemFactory adFactory;
        AdPresenter feedComponent;

        SectionViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title_stub);
            titleContainer = (LinearLayout) view.findViewById(R.id.section_title_container);
            topDivider = view.findViewById(R.id.topDivider);
            bottomDivider = view.findViewById(R.id.bottom_divider);
            emptyView = view.findViewById(R.id.horizontal_section_empty_view);
            seeAllView = (TextView) view.findViewById(R.id.see_all);
            itemRecyclerView = (RecyclerView) view.findViewById(R.id.itemRecyclerView);
            tabLayout = (RecyclerTabLayout) view.findViewById(R.id.tabs_section);
            this.tabListener = new TabSelectionListener();
            tabLayout.setOnRecyclerTabSelectedListener(tabListener);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Lets the horizontal list prefetch four items when the row scrolls into view.
            linearLayoutManager.setInitialPrefetchItemCount(4);
            // Horizontal, with nested scrolling off, so the enclosing list handles vertical scrolling.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            itemRecyclerView.setLayoutManager(linearLayoutManager);
            itemRecyclerView.setNestedScrollingEnabled(false);
            itemRecyclerView.setPadding(0, 0, 0, 0);
            seeAllView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            itemView.addOnAttachStateChangeListener(this);
            itemAdapter = new ListItemAdapter(context);
            listState = new ItemUpdatePublisher();
            // Must run first, because hide() and the ad factory both use feedComponent.
            initComponent((AppCompatActivity) context);
            feedComponent.hide();
            adFactory = new AdListItemFactory(feedComponent, listState);

        }

        /**
         * Builds the ad presenter from the application's ads component for this activity.
         */
        private void initComponent(AppCompatActivity activity) {
            this.feedComponent = ETimesApplication.getAppComponent(context)
                    .adsComponent()
                    .builder()
                    .activity(activity).build().adPresenter();

        }

        /**
         * Acts only when an item click listener is set. A title tap forwards to see-all, but only
         * when see-all is visible.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (itemClickListener != null) {
                if (R.id.title_stub == v.getId()) {
                    if (seeAllView.getVisibility() == View.VISIBLE)
                        seeAllView.performClick();
                } else {
                    ListItem item = (ListItem) v.getTag(R.id.see_all_item_key);
                    ListItem parent = (ListItem) itemView.getTag(R.id.section_position_key);
                    ArrayList<ListSectionItem> listSectionItems = (ArrayList<ListSectionItem>) v.getTag(R.id.section_items_key);
                    // Without tabs, the see-all item itself is parented under a synthetic section
                    // named after the row title.
                    if (listSectionItems == null) {
                        ListSectionItem listSectionItem = new ListSectionItem();
                        listSectionItem.setName(parent.getTitle());
                        listSectionItem.setParent(parent.getmParent());
                        item.setmParent(listSectionItem);
                    } else {
                        // With tabs, a copy is opened instead, parented to the selected tab and
                        // titled with its name. The second setTitle overrides the first, and the
                        // tagged item is left unchanged.
                        ListItem item1 = new ListItem();
                        item1.setTemplateName(item.getTemplateName());
                        item1.setId(item.getId());
                        item1.setTitle(item.getTitle());
                        item1.setSeeAllItem(item.getSeeAllItem());
                        item1.setmParent(listSectionItems.get(tabLayout.getSelectedTabPosition()));
                        item1.setTitle(listSectionItems.get(tabLayout.getSelectedTabPosition()).getName());
                        item = item1;
                    }
                    // Passes the displayed title text, including any count, along with the click.
                    v.setTag(R.id.next_gtm_item_view_key, titleView.getText().toString());
                    itemClickListener.onItemClick(v, item);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Clears the pages of the section item's children when the row leaves the window;
         * bindSections sets pages again on its next run.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            ListItem item = (ListItem) v.getTag(R.id.section_position_key);
            if (item == null) {
                return;
            }
            ArrayList<ListItem> arrListItems = item.getArrListItems();
            if (arrListItems != null && !arrListItems.isEmpty()) {
                Iterator<ListItem> it = arrListItems.iterator();
                while (it.hasNext()) {
                    it.next().setPages(null);
                }
            }
        }
    }

    /**
     * Loads the selected tab's feed into its holder, sending a click event only when the selection
     * changes the stored tab.
     */
    private class TabSelectionListener implements RecyclerTabLayout.OnRecyclerTabSelectedListener {

        private ListItem parentItem;
        private SectionViewHolder holder;

        @Override
        public void onRecyclerTabSelected(int position) {
            ArrayList<ListSectionItem> sections = SectionOrderUtils.getSectionItemsForItem(parentItem);
            // Positions beyond the section list are ignored.
            if (position >= sections.size())
                return;
            ListSectionItem item = sections.get(position);
            if (position != parentItem.getWidgetTabPosition())
                AnalyticsManager.sendEvent(holder.sectionName, "click", item.getName());
            // Stored on the item, so setupTabs and bindSections use this tab on later binds.
            parentItem.setWidgetTabPosition(position);
            loadTab(HorizontalSectionView.this, item.getDefaultUrl(), holder, position);
        }

        void setItem(ListItem listItem, SectionViewHolder holder) {
            parentItem = listItem;
            this.holder = holder;
        }
    }

}
