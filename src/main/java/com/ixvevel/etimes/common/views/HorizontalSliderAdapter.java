/*
 * Binds a list item as a horizontal slider row: a header with title, count, subtitle and see-all
 * link, an optional tab strip of sections, and a horizontal list of child cells. bindItem resets
 * the holder to loading, tags the row view with the item and the see-all view with its sections,
 * then binds the header and tabs. Picking a tab calls loadPage, which records the URL on the
 * holder and requests the feed. onPageResponse drops replies whose URL no longer matches, then
 * rebinds the header from the loaded item. bindSectionItems turns child items into inner-adapter
 * cells. Click handlers read the view tags back.
 */
package com.ixvevel.etimes.common.views;

import app.elriren.RecyclerItemBinder;
import listeners.ItemClickListener;
import app.item.ItemActionListener;
import app.home.section.ListNavigator;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import app.ui.section.ThemeHelper;
import viewholder.BaseViewHolder;
import analytics2.AnalyticsManager;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.feature.DefaultItemViewProvider;

import java.util.ArrayList;

public class HorizontalSliderAdapter extends BaseItemAdapter<HorizontalSliderAdapter.HorizontalSliderViewHolder, ListItem> {

    /**
     * The builder from the latest loadPage call in any holder. onStateAction resends that one
     * request, whichever row made it.
     */
    private FeedParams.FeedParamBuilder paramBuilder;
    /**
     * Replaced with a new list on each bindSectionItems call and handed to the inner adapter, so
     * it holds the cells of the slider bound last.
     */
    public ArrayList<RecycleAdapterParams> sliderCells;

    /**
     * Holder for one slider row. The adapter writes requestUrl and title here and reads them back
     * on responses and tab clicks.
     */
    public class HorizontalSliderViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {

        public TextView titleView;
        public TextView subtitleView;
        public TextView seeAllView;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public RecyclerView itemList;
        public TextView badgeView;
        public View footerView;
        public View spacer;
        public View emptyView;
        public ConstraintLayout itemContainer;
        public ProgressBar progressBar;
        LinearLayout headerContainer;
        /**
         * URL of this row's latest page request. bindItem clears it to null and loadPage sets it.
         * It is compared with each response URL so that a reply meant for a recycled row is
         * dropped.
         */
        String requestUrl;
        RecyclerTabLayout tabLayout;
        TabSelectionListener tabListener;
        public RecyclerView.ItemDecoration itemDecoration;
        public  View tabDivider;
        String title;
        HorizontalSliderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle_view);
            headerContainer = itemView.findViewById(R.id.header_container);
            spacer = itemView.findViewById(R.id.spacer);
            leftIcon = itemView.findViewById(R.id.badge_iv);
            badgeView = itemView.findViewById(R.id.badge_tv);
            footerView = itemView.findViewById(R.id.item_see_all_text);
            itemContainer = itemView.findViewById(R.id.container);
            emptyView = itemView.findViewById(R.id.empty_view);
            seeAllView = itemView.findViewById(R.id.sub_title);
            rightIcon =  itemView.findViewById(R.id.right_icon);
            itemList = itemView.findViewById(R.id.item_list);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            tabDivider = itemView.findViewById(R.id.tab_divider);
            // One listener per holder. bindItem points it at the current item and this holder.
            tabListener = new TabSelectionListener();
            tabLayout.setOnRecyclerTabSelectedListener(tabListener);
            progressBar = itemView.findViewById(R.id.progressBar);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setInitialPrefetchItemCount(4);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            itemList.setLayoutManager(layoutManager);
            // Nested scrolling is off so the horizontal list does not join the scrolling of its
            // vertical parent.
            itemList.setNestedScrollingEnabled(false);
            seeAllView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            rightIcon.setOnClickListener(this);
            // Attach-state callbacks let the holder drop its child items' page data when the row
            // leaves the window.
            itemView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // A title tap is forwarded to the see-all view when that view is visible, so both go
            // down the same path. Taps on the see-all view and the right icon build the item
            // handed to the click listener.
            if (itemClickListener != null)  {
                if(R.id.title == v.getId()){
                    if(seeAllView.getVisibility() == View.VISIBLE) {
                        seeAllView.performClick();
                    }
                    return;
                }
                // tag_sub_title holds the row item set by bindItem, or the page item set by
                // onPageResponse once a page has loaded.
                ListItem item = (ListItem) seeAllView.getTag(R.id.tag_sub_title);
                ListItem parent = (ListItem) itemView.getTag(R.id.tag_spring);
                // bindItem sets tag_slider only on the see-all view. With no section list, the
                // tagged item itself gets a parent built from the row item. Otherwise a copy gets
                // the selected tab's section as its parent.
                ArrayList<ListSectionItem> listSectionItems = (ArrayList<ListSectionItem>) v.getTag(R.id.tag_slider);
                if(listSectionItems == null){
                    ListSectionItem listSectionItem = new ListSectionItem();
                    listSectionItem.setName(parent.getTitle());
                    listSectionItem.setParent(parent.getmParent());
                    item.setmParent(listSectionItem);
                } else {
                    // A fresh copy is built so the selected tab's parent and name do not overwrite
                    // the item kept in the tag.
                    ListItem listItemNew = new ListItem();
                    listItemNew.setTemplateName(item.getTemplateName());
                    listItemNew.setId(item.getId());
                    listItemNew.setTitle(item.getTitle());
                    listItemNew.setSeeAllItem(item.getSeeAllItem());
                    listItemNew.setmParent(listSectionItems.get(tabLayout.getSelectedTabPosition()));
                    // This second setTitle wins, so the copy is titled with the selected section's
                    // name rather than the item's title.
                    listItemNew.setTitle(listSectionItems.get(tabLayout.getSelectedTabPosition()).getName());
                    item = listItemNew;
                }
                // The header text shown on screen travels with the click under tag_name.
                v.setTag(R.id.tag_name, titleView.getText().toString());
                itemClickListener.onItemClick(v, item);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Only the row's own itemView registers this callback, so v is the row view that holds
            // the bound item under tag_spring.
            ListItem item = (ListItem) v.getTag(R.id.tag_spring);
            if (item == null) {
                return;
            }
            ArrayList<ListItem> items = item.getArrListItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            for (ListItem childItem:
                 items) {
                // Clearing each child's pages drops the page data built by bindSectionItems, which
                // sets it again on the next bind (except for hsPhoto children).
                childItem.setPages(null);
            }
        }
    }
    /**
     * The click listener for RecyclerTabLayout.
     */
    private class TabSelectionListener implements RecyclerTabLayout.OnRecyclerTabSelectedListener {
        /**
         * Both fields are set by bind from bindItem before any tab selection is handled.
         */
        private ListItem item;
        private HorizontalSliderViewHolder holder;

        @Override
        public void onRecyclerTabSelected(int pos) {
            // Sections are looked up again from the item at selection time, and a position past
            // their end is ignored.
            ArrayList<ListSectionItem> sections = SectionOrderUtils.getSectionItemsForItem(item);
            if(pos >= sections.size()) return;
            ListSectionItem section = sections.get(pos);
            // An analytics event is sent only when the position differs from the stored one, so
            // reselecting the current tab records nothing.
            if(pos != item.getWidgetTabPosition()) {
                AnalyticsManager.sendEvent(holder.title, "click", section.getName());
            }
            // Stored on the item so that bindTabs reopens this tab when the row is bound again.
            item.setWidgetTabPosition(pos);
            loadPage(section.getDefaultUrl(), holder);
        }

        void bind(ListItem item, HorizontalSliderViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }
    }
    public HorizontalSliderAdapter(Context context) {
        super(context);
        this.context = context;
    }


    private void onPageResponse(HorizontalSliderViewHolder holderReference, Response response) {
        FeedResponse data = (FeedResponse) response;
        // Holders are recycled and tabs can be switched quickly, so a reply for any URL other than
        // the latest request is ignored. After taps on tab A and then tab B, a late reply for A is
        // dropped.
        if (!TextUtils.equals(holderReference.requestUrl, data.getUrl())) {
            Log.d("HorizontalScrollList", "onDataProcessed, currentRequest does not match. Return.");
            return;
        }
        if (!data.hasSucceeded() || data.getBusinessObj() == null) {
            // On failure or an empty body, the retry loads this holder's own request again.
            FeedLoaderUtil.loadFeedWithProgress(context, data, holderReference.headerContainer, holderReference.progressBar, state -> loadPage(holderReference.requestUrl, holderReference), "horizontalSlider");
            return;
        }
        ListItem item = (ListItem) data.getBusinessObj();
        // Storing the loaded item here makes a see-all click use the current tab's page rather
        // than the row item.
        holderReference.seeAllView.setTag(R.id.tag_sub_title, item);
        bindHeader(holderReference, item);
    }

    /**
     * Puts the row into its loading state and makes url the holder's current request. It then
     * starts a GET that is cached for 10 minutes and whose reply goes to onPageResponse.
     */
    private void loadPage(String url, HorizontalSliderViewHolder holder) {
        holder.requestUrl = url;
        holder.itemList.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.headerContainer.setVisibility(View.GONE);
        // The builder is kept in the shared field so onStateAction can send the same request
        // again.
        paramBuilder = new FeedParams.GetParamBuilder(url, (Response response) -> {
            onPageResponse(holder,response);
        })
                .setModelClassForJson(ListItem.class)
                .setCachingTimeInMins(10);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    /**
     * Called with the row item from bindItem and with each loaded page item. When the item has no
     * title, the title view keeps its previous text.
     */
    private void bindHeader(HorizontalSliderViewHolder holder, ListItem item) {
        holder.itemView.setVisibility(View.VISIBLE);
        // bind title
        if (!TextUtils.isEmpty(item.getTitle())) {
            if (!TextUtils.isEmpty(item.getCount())) {
                setTitleWithCount(holder.titleView, item.getTitle(), item.getCount());
            } else {
                holder.titleView.setText(item.getTitle());

            }
        }
        // bind subtitle
        String subtitle = item.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(subtitle);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        if (!hasSeeAll(item)) {
            holder.seeAllView.setVisibility(View.GONE);
        } else {
            holder.seeAllView.setVisibility(View.VISIBLE);
        }
        if (item.getSeeAllItem() != null && item.getSeeAllItem().getHeadline()!=null) {
            holder.seeAllView.setText(item.getSeeAllItem().getHeadline());
        }

        if(item.getArrListItems()!=null && item.getArrListItems().size()>0)//the items are already in the response
            bindSectionItems( holder,item);
        else
        {
            // With no child items, the row is hidden only when the row item under tag_spring has
            // no section list. With sections, it stays shown so its tabs can still load pages.
            if(((ListItem)holder.itemView.getTag(R.id.tag_spring)).getArrListSectionItems()==null)//blank secitons
                holder.itemView.setVisibility(View.GONE);
            else
                holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the tab strip and picks the starting tab when the item has sections. Otherwise it
     * hides the strip and sets the list padding for the template.
     */
    private void bindTabs(HorizontalSliderViewHolder holder,ListItem item) {
        ArrayList<ListSectionItem> sections = SectionOrderUtils.getSectionItemsForItem(item);

        if(sections != null) {
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.tabLayout.setTag(sections);
            holder.spacer.setVisibility(View.VISIBLE);
            // A negative stored position means no tab has been chosen yet. In that case the saved
            // preference for the autoselection key picks the first section whose name it contains.
            // A preference of "X and B" with sections [A, B] gives pos 1.
            int pos = item.getWidgetTabPosition();
            if(pos < 0 && !TextUtils.isEmpty(item.getAutoselection())){
                String key = item.getAutoselection();
                String val = SectionOrderUtils.getLocationPreference(key);
                int i = 0;
                for(ListSectionItem section:sections){
                    if(!TextUtils.isEmpty(val) && val.contains(section.getName())){
                        pos = i;
                        break;
                    }
                    i++;
                }
                // If no section matches, pos stays negative, and that negative value is both
                // recorded and passed as the starting position.
                item.setAutoSelectionPos(pos);
            }
            // The starting position must be set before setUpWithViewPager builds the tabs.
            holder.tabLayout.setmDefaultInitPosition(pos);
            holder.tabLayout.setUpWithViewPager(sections);
        }else{
            holder.tabLayout.setVisibility(View.GONE);
            holder.spacer.setVisibility(View.INVISIBLE);
            // No tabs: the bottom starts from 0, only the sides each template needs are changed,
            // and the list's other padding is kept.
            int left = holder.itemList.getPaddingStart(), top = holder.itemList.getPaddingTop();
            int right = holder.itemList.getPaddingEnd(), bottom = 0;
            // Search templates get 10dp of top padding and pregnancySlider gets 16dp on each side.
            // Other templates get zero top padding, plus 10dp at the bottom when the row is at
            // adapter position 0.
            if(item.getTemplateName().equals("searchPhotos") || "searchVideos".equals(item.getTemplateName())) {
                top = CommonUtils.dpToPx(10, context);
            }else if(item.getTemplateName().equals("pregnancySlider")){
                left = CommonUtils.dpToPx(16, context);
                right = CommonUtils.dpToPx(16, context);
            }else{
                top = 0 ;
                if(holder.getAdapterPosition() == 0){
                    bottom = CommonUtils.dpToPx(10, context);
                }
            }
            holder.itemList.setPaddingRelative(left, top, right, bottom);
        }

    }

    /**
     * Trims the title, cuts it at the first '(' found after index 0, and appends the count in a
     * smaller, theme-coloured span. Title " Videos (12) " with count "15": trimming gives "Videos
     * (12)", the cut at index 7 gives "Videos ", and the view shows "Videos  (15)".
     */
    private void setTitleWithCount(TextView view, String title, String count) {
        if(!TextUtils.isEmpty(title)) {
            title = title.trim();
        }
        if(title.indexOf("(") > 0) {
            title = title.substring(0, title.indexOf("("));
        }
        SpannableString ss = new SpannableString(title);
        // Concatenating ss with a string produces plain text, so only the appended count carries
        // spans.
        view.setText(ss + " ");
        int colorId;
        if(ThemeHelper.currentTheme() == R.style.NI) {
            colorId = R.color.avpc_text_regular;
        }else{
            colorId = R.color.avpc_text_gray;

        }
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.avpc_text);
        SpannableString string = new SpannableString("(" + count + ")");
        string.setSpan(new ForegroundColorSpan(CommonUtils.getColorCompat(context, colorId)),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(textSize), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(string);
    }

    /**
     * True only when a see-all item exists and its redirect URL is not blank after trimming.
     */
    private boolean hasSeeAll(ListItem item) {
        if (item.getSeeAllItem() == null)
            return false;
        if (item.getSeeAllItem().getRedirectURL() == null || TextUtils.isEmpty(item.getSeeAllItem().getRedirectURL().trim()))
            return false;
        return true;
    }

    /**
     * Resends the request last built by loadPage in any holder. Nothing is sent before the first
     * loadPage.
     */
    @Override
    public void onStateAction(int state) {
        super.onStateAction(state);
        if (paramBuilder != null)
            FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    /**
     * The order matters. The row must be tagged with the item before bindHeader, which reads
     * tag_spring. The sections must be tagged on the see-all view before bindSectionItems reads
     * tag_slider.
     */
    @Override
    public void bindItem(HorizontalSliderViewHolder holder, ListItem item, boolean isInvisible) {
        super.bindItem(holder, item, isInvisible);
        holder.headerContainer.setVisibility(View.GONE);
        holder.itemList.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.tabListener.bind(item, holder);
        // Clearing requestUrl makes any reply to a request from this holder's earlier bind fail
        // the URL match in onPageResponse.
        holder.requestUrl = null;
        holder.itemView.setTag(R.id.tag_spring, item);
        ArrayList<ListSectionItem> sections = SectionOrderUtils.getSectionItemsForItem(item);
        // Every section is re-parented to a new section named after the row and chained to the
        // row's own parent.
        ListSectionItem parent = new ListSectionItem();
        parent.setName(item.getTitle());
        parent.setParent(item.getmParent());
        if(sections != null) {
            for(ListSectionItem childSection : sections) {
                childSection.setParent(parent);
            }
        }
        // The tab divider shows for pregnancySlider rows and for whatever row sits at adapter
        // position 0.
        if("pregnancySlider".equals(item.getTemplateName()) || holder.getAdapterPosition() == 0) {
            holder.tabDivider.setVisibility(View.VISIBLE);
        }else{
            holder.tabDivider.setVisibility(View.GONE);
        }
        holder.seeAllView.setTag(R.id.tag_slider, sections);
        holder.title = item.getTitle();
        bindHeader(holder, item);
        // bindHeader does not set this tag, so see-all clicks start from the row item until a page
        // response replaces it.
        holder.seeAllView.setTag(R.id.tag_sub_title, item);

        bindTabs(holder, item);


    }

    @Override
    public HorizontalSliderViewHolder createViewHolder(final ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_hs_slider, parent, false);
        return new HorizontalSliderViewHolder(itemView);
    }

    /**
     * Builds one cell per child that has both a template name and an id. Each cell is parented to
     * the selected tab's section or, without tabs, to a section made from the row. It then
     * installs a new inner adapter with a spacing decoration, or refreshes the existing one, and
     * shows the list from the start.
     */
    protected void bindSectionItems(HorizontalSliderViewHolder holder, ListItem item) {
        holder.emptyView.setVisibility(View.GONE);
        ArrayList<ListItem> items = item.getArrListItems();
        sliderCells = new ArrayList<>();
        ListItem parent = (ListItem) holder.itemView.getTag(R.id.tag_spring);
        ListSectionItem activeTab = new ListSectionItem();
        activeTab.setName(parent.getTitle());
        activeTab.setParent(parent.getmParent());
        int pos = parent.getWidgetTabPosition();
        ArrayList<ListSectionItem> tabs = (ArrayList<ListSectionItem>) holder.seeAllView.getTag(R.id.tag_slider);
        int sliderSize = items.size();
        for (int i = 0; i < sliderSize; i++) {
            ListItem sliderItem = items.get(i);
            // skip items without a template name or an id
            if (TextUtils.isEmpty(sliderItem.getTemplateName()) || TextUtils.isEmpty(sliderItem.getId()))
                continue;

            // Only the last child in the raw list loses its lower divider. If that child was
            // skipped above, every kept cell keeps its divider.
            if(i == sliderSize - 1 ){
                sliderItem.setLowerDivider(false);
            }
            if(tabs == null){
                sliderItem.setmParent(activeTab);
            }else{
                // An out-of-range stored position, such as -1 before any tab has been picked,
                // falls back to the first tab.
                sliderItem.setmParent(tabs.get((pos >= 0 && pos < tabs.size()) ? pos : 0));
            }

            // Each cell gets its own single-page map whose page 0 holds the whole child list.
            // hsPhoto cells are the exception and get no pages.
            ListItem dummy = new ListItem();
            dummy.setArrListItems(items);
            Page page = new Page(dummy);
            page.pageActiveItems = items;
            SparseArray<Page> pages = new SparseArray();
            pages.put(0, page);
            if(!sliderItem.getTemplateName().equals("hsPhoto"))
                sliderItem.setPages(pages);
            RecyclerItemBinder binder = DefaultItemViewProvider.getInstance(context).createView(null, 0, sliderItem);
            RecycleAdapterParams params = new RecycleAdapterParams(sliderItem, binder);
            sliderCells.add(params);
        }
        ItemActionListener listener = new ItemActionListener() {
            @Override
            public void onItemClick(View view, Object clickedItem) {
                ListItem li = (ListItem) clickedItem;
                // searchPhotos rows open the clicked item with the last flag false and all other
                // rows with true. In both cases the loaded item's full child list is passed along.
                if("searchPhotos".equalsIgnoreCase(parent.getTemplateName()))
                    ListNavigator.openByTemplate(context, item.getArrListItems(), li, false);
                else
                    ListNavigator.openByTemplate(context, item.getArrListItems(), li, true);
            }
        };
        ((BaseRecyclerView) holder.itemList).setInterceptItemClickListener(listener);

        // A new adapter and decoration are made when the list has no adapter or its adapter
        // reports stable ids. The new adapter is switched to unstable ids, so this holder's later
        // binds refresh it in place instead of adding another decoration.
        if(holder.itemList.getAdapter() == null || holder.itemList.getAdapter().hasStableIds()) {
            final MultiItemRecycleAdapter multiItemRecycleAdapter = new MultiItemRecycleAdapter();
            multiItemRecycleAdapter.setItems(sliderCells);

            multiItemRecycleAdapter.setHasStableIds(false);

            holder.itemList.setAdapter(multiItemRecycleAdapter);
            holder.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, recyclerView, state);
                    // The row is read from the tag at layout time, so the offsets follow whatever
                    // item the holder is bound to now.
                    ListItem row = (ListItem) holder.itemView.getTag(R.id.tag_spring);
                    if(row.getTemplateName().equalsIgnoreCase("searchPhotos") || row.getTemplateName().equalsIgnoreCase("searchVideos")) {
                        // In search rows every cell but the last gets 10dp of right spacing. Other
                        // templates get no side offsets.
                        if (recyclerView.getChildAdapterPosition(view) == (recyclerView.getLayoutManager().getItemCount()-1))
                            outRect.right = 0;
                        else
                            outRect.right = CommonUtils.dpToPx(10, HorizontalSliderAdapter.this.context);
                    }else{
                        outRect.left  = 0;
                        outRect.right = 0;
                    }
                }
            });

        }
        else {
            MultiItemRecycleAdapter adapter =  (MultiItemRecycleAdapter) holder.itemList.getAdapter();
            adapter.setItems(sliderCells);
            adapter.notifyDataChanged();
        }

        holder.itemList.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // Rows are recycled, so the list is reset to the start rather than keeping the previous
        // row's scroll position.
        holder.itemList.scrollToPosition(0);
    }
}
