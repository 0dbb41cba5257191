/*
 * Renders a theatre's showtimes page: a toolbar with a favourite menu item, the theatre name and
 * address with a More info link, a date filter row and a list of showtime cards. When the base
 * view delivers the loaded item, onItemLoaded fills the header and the filter, builds one card per
 * listed item and fetches the favourite status. Picking a date clears the cards and requests the
 * same page with a date parameter; the answer arrives in onFeedLoaded. Favourite state changes
 * through the menu tap (handleFavorite, then onResult), through the status fetch, and through
 * FavoriteRegistry broadcasts, which wait in pendingFavouriteKey until onPageReady reports
 * success. Registration with the registry follows attach and detach.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.AnalyticsManager;
import app.favorite.DateRecordListener;
import app.favorite.FavoriteController;
import app.favorite.FavoriteListener;
import app.favorite.FavoriteRegistry;
import app.calderex.TemplateRouter;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DateRecord;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.showpage.core.actionbar.FavoriteHandler;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;

import java.util.ArrayList;

public class TheatreShowView extends ActionBarDetailView<ShowListItem> implements FavoriteHandler,
        DateRecordListener, FavoriteController.Callback, FavoriteListener, View.OnAttachStateChangeListener {
    private View progressView;
    private TextView headlineView;
    private TextView addressView;
    private RecyclerView itemsRecycler;
    private TextView moreInfoView;
    /**
     * Binds the single date filter row that is placed by hand in itemContainer instead of a
     * RecyclerView; this view is passed to it as a listener.
     */
    private DateFilterAdapter singleItemAdapter;
    private MultiItemRecycleAdapter adapter;
    /**
     * These three values are copied onto each listed item in buildItems. They come from the item's
     * show time filter, and a dated feed replaces startDate.
     */
    private String todayDate;
    private String startDate;
    private String currentTime;
    private ArrayList<RecycleAdapterParams> items;
    private RecycleAdapterParams lastItem;
    private MenuItem favouriteMenuItem;
    /**
     * Shared controller for menu taps; its results come back through onResult.
     */
    private FavoriteController favouriteHelper;
    private ConstraintLayout contentLayout;
    /**
     * A change to this theatre reported through onFavoriteChanged is held here until a request
     * succeeds. It is cleared on detach.
     */
    private String pendingFavouriteKey;
    /**
     * The favourite value that goes with pendingFavouriteKey; it only matters while that key is
     * set.
     */
    private boolean pendingFavouriteFlag;
    private LinearLayout itemContainer;

    public TheatreShowView(Context context) {
        super(context);
        // Views are looked up right after the base constructor, which must already have inflated
        // the layout from getLayoutId.
        initViews();
    }

    private void showMoreInfo(ShowListItem item) {
        MoreInfoDialog moreInfoDialog = new MoreInfoDialog(context, item);
        moreInfoDialog.setCancelable(false);
        moreInfoDialog.show();
    }

    private void initViews() {
        itemsRecycler = findViewById(R.id.items_recycler);
        progressView = findViewById(R.id.progress_view);
        contentLayout = findViewById(R.id.content_layout);
        headlineView = findViewById(R.id.theatre_name);
        addressView = findViewById(R.id.address);
        moreInfoView = findViewById(R.id.moreinfo);
        itemContainer = findViewById(R.id.item_container);
        // A grid with one column, so the cards stack vertically.
        itemsRecycler.setLayoutManager(new GridLayoutManager(context, 1));
        singleItemAdapter = new DateFilterAdapter(context, null, this, null, "");
        favouriteHelper = new FavoriteController(context, this);
    }

    private void onFeedLoaded(String url, Response response) {
        FeedResponse feedResponse = (FeedResponse) response;
        // ignore failed responses and responses for an earlier date
        if (feedResponse == null || !feedResponse.hasSucceeded() || !url.equals(feedResponse.getUrl())) {
            return;
        }
        // The spinner is hidden only for a matching success, so a failed or stale response leaves
        // it showing.
        setProgressVisibility(View.GONE);
        ListItem item = (ListItem) feedResponse.getBusinessObj();
        if (item != null) {
            // The feed's date becomes startDate before the cards are rebuilt, so every card is
            // stamped with the newly picked date.
            startDate = item.getMovieListDate();
            // A missing list is treated as an empty one, so the cards are rebuilt from nothing.
            setAdapter(item.getArrListItems() != null ? item.getArrListItems() : new ArrayList<>());
        }
    }

    private void applyFavouriteState(boolean accepted) {
        setMenuFavourite(favouriteMenuItem, accepted);
    }

    private void onMoreInfoClicked(ShowListItem item, View v) {
        AnalyticsManager.sendEvent("moreinfo", "click", "");
        showMoreInfo(item);
    }

    /**
     * The same list object is cleared and refilled. Each item is stamped with today's date, the
     * start date and the current time, then paired with a CriticRatingShowtimeAdapter.
     */
    private void buildItems(ArrayList<ListItem> arrListItems) {
        if (items == null) {
            items = new ArrayList<>();
        }else{
            items.clear();
        }
        for (ListItem item : arrListItems) {
            item.setMovieTodayDate(todayDate);
            item.setMovieStartDate(startDate);
            item.setCurrentTime(currentTime);

            RecycleAdapterParams lastItem = new RecycleAdapterParams<>(item, new CriticRatingShowtimeAdapter(context));
            this.lastItem = lastItem;
            items.add(lastItem);
        }
    }

    /**
     * Swaps the icon, the checked state and detailItem's flag together. Marking a favourite also
     * sets the same "hide_favorite_cue" preference that the theatre list uses. A null menu item
     * returns before detailItem is touched.
     */
    private void setMenuFavourite(MenuItem item, boolean fav) {
        if (item == null) {
            return;
        }
        if (!fav) {
            item.setIcon(context.getResources().getDrawable(R.drawable.ic_action_default));
        } else {
            item.setIcon(context.getResources().getDrawable(R.drawable.ic_action_selected));
            PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
        }
        item.setChecked(fav);
        detailItem.setIsfavourite(fav);
    }

    private void setAdapter(ArrayList<ListItem> arrListItems) {
        buildItems(arrListItems);
        // The first load attaches a new adapter and scrolls to the top; later loads refill the
        // attached adapter.
        adapter = (MultiItemRecycleAdapter) itemsRecycler.getAdapter();
        if (adapter == null) {
            adapter = new MultiItemRecycleAdapter();
            adapter.setItems(items);
            itemsRecycler.setAdapter(adapter);
            itemsRecycler.scrollToPosition(0);
        } else {
            adapter.setItems(items);
            adapter.notifyDataChanged();
        }
    }

    /**
     * The headline and address stay as laid out when their values are empty.
     */
    private void setMoreInfoData(ShowListItem item) {
        moreInfoView.setVisibility(View.VISIBLE);
        moreInfoView.setOnClickListener(v -> onMoreInfoClicked(item, v));
        if (!TextUtils.isEmpty(item.getHeadline())) {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setText(item.getHeadline());
        }
        if (!TextUtils.isEmpty(item.getAddress())) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(item.getAddress());
        }

    }

    @Override
    public BaseDetailView setListItem(ListItem item) {
        super.setListItem(item);
        // The menu item is made checkable because its checked state is the favourite value that
        // handleFavorite reads and flips.
        setupActionBar(R.id.theatre_show_toolbar, item.getTitle());
        favouriteMenuItem = actionBarView.getFavoriteMenuItem();
        favouriteMenuItem.setCheckable(true);
        return this;
    }

    @Override
    public void onResult(boolean result) {
        ((CallbackActivity) context).removeActivityResultCallback(favouriteHelper);
        favouriteMenuItem.setChecked(result);
        detailItem.setIsfavourite(result);
        listItem.setIsfavourite(result);
        setMenuFavourite(favouriteMenuItem, result);
    }

    @Override
    public void handleFavorite(MenuItem item) {
        super.handleFavorite(item);
        if (detailItem != null) {
            favouriteMenuItem = item;
            boolean favBoolean = item.isChecked();
            favouriteMenuItem.setChecked(!favBoolean);
            setMenuFavourite(favouriteMenuItem, !favBoolean);
            ((CallbackActivity) context).addActivityResultCallback(favouriteHelper);
            favouriteHelper.onFavoriteClicked(favBoolean, listItem, detailItem, "theatreshow");
        }
    }

    @Override
    public void onDateSelected(DateRecord dateRecord) {
        // Clears the current cards before the new date loads; when no list was built yet, nothing
        // is removed.
        if (adapter != null && items != null) {
            adapter.removeItemRange(0, items.size() - 1);
        }
        setProgressVisibility(View.VISIBLE);
        String itemUrl = TemplateRouter.getItemUrl(listItem);
        // Replaces everything from the first "&date" to the end of the url, or appends a date
        // parameter if there is none. With movie_date D, "p?id=7&date=C&x=2" becomes
        // "p?id=7&date=D", and any parameters after the old date are dropped.
        itemUrl = itemUrl.contains("&date") ? new StringBuilder(itemUrl).replace(itemUrl.indexOf("&date"), itemUrl.length(), "&date=" + dateRecord.movie_date).toString() : new StringBuilder(itemUrl + "&date=" + dateRecord.movie_date).toString();
        final String url = itemUrl;
        // The final copy is captured by the callback, so onFeedLoaded can drop a response whose
        // url differs, such as one for a date picked earlier.
        FeedParams.GetParamBuilder paramBuilder = new FeedParams.GetParamBuilder(url, response -> onFeedLoaded(url, response));
        paramBuilder.setModelClassForJson(ShowListItem.class);
        // Responses may be served from a cache for up to 10 minutes.
        paramBuilder.setCachingTimeInMins(10);
        paramBuilder.setUrlId(listItem.getId());
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    @Override
    protected void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.theatre_show_layout;
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return null;
    }

    @Override
    public ViewGroup getErrorContainer() {
        return findViewById(R.id.error_container);
    }

    @Override
    public void onFavoriteChanged(String id, boolean result) {
        // Only a change to this theatre is recorded here. The menu is updated on the next
        // successful request.
        if (detailItem != null && TextUtils.equals(id, detailItem.getId())) {
            pendingFavouriteKey = id;
            pendingFavouriteFlag = result;
        }
    }

    @Override
    public void onPageReady(int key, boolean success) {
        super.onPageReady(key, success);
        // A broadcast change is applied only after a successful load, then cleared so that it is
        // applied once.
        if (success && !TextUtils.isEmpty(pendingFavouriteKey)) {
            setMenuFavourite(favouriteMenuItem, pendingFavouriteFlag);
            pendingFavouriteKey = null;
            pendingFavouriteFlag = false;
        }
    }

    @Override
    protected void onItemLoaded(ShowListItem item) {
        super.onItemLoaded(item);
        // favouriteMenuItem is read here, so setListItem must have run before the item loads.
        if (actionBarView != null && !TextUtils.isEmpty(item.getTitle())) {
            actionBarView.setTitle(item.getTitle());
            favouriteMenuItem.setCheckable(true);
        }
        // A reload replaces the attach listener instead of adding another. A view attached before
        // its item loaded has missed the attach callback, so it registers here.
        removeOnAttachStateChangeListener(this);
        addOnAttachStateChangeListener(this);
        // The contains check stops the registry from holding this view twice when the attach
        // callback has already registered it.
        if (isAttachedToWindow() && !FavoriteRegistry.getInstance().listeners.contains(this)) {
            FavoriteRegistry.getInstance().register(this);
        }
        if (item.getShowTimeFilter() != null) {
            todayDate = item.getShowTimeFilter().getDateRange().getToday_date();
            startDate = item.getShowTimeFilter().getDateRange().getStart_date();
            currentTime = item.getShowTimeFilter().getCurrentTime();
        }
        // A separate controller fetches the current status. Its answer only updates the menu item
        // through applyFavouriteState and unhooks nothing from the activity.
        FavoriteController favouriteController = new FavoriteController(context, result -> applyFavouriteState(result));
        favouriteController.fetchStatus(TaltaTecUrls.favoriteUrl, false, detailItem);
        // An item without showtime entries skips everything below, so the header, filter and cards
        // keep their previous state.
        if (item.getArrListItems() != null && item.getArrListItems().size() > 0) {
            if (item.getShowTimeFilter() != null) {
                setMoreInfoData(item);
                contentLayout.setVisibility(View.VISIBLE);
                itemContainer.setVisibility(View.VISIBLE);
                // The filter row is built once, and its holder is kept in the row's tag; a reload
                // finds the row as the container's first child and rebinds it.
                View childAt = itemContainer.getChildAt(0);
                DateFilterAdapter.FilterSearchViewHolder holder;
                if (childAt == null) {
                    holder = singleItemAdapter.createViewHolder(itemContainer, 0);
                    holder.itemView.setTag(R.string.filter_holder, holder);
                    singleItemAdapter.bindItem(holder, item, false);
                    itemContainer.addView(holder.itemView, 0);
                    itemContainer.setVisibility(View.VISIBLE);
                } else {
                    holder = (DateFilterAdapter.FilterSearchViewHolder) childAt.getTag(R.string.filter_holder);
                    singleItemAdapter.bindItem(holder, item, false);
                    itemContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a show time filter, the header and filter row are hidden, but the cards
                // are still listed.
                contentLayout.setVisibility(View.GONE);
                itemContainer.setVisibility(View.GONE);
            }
            setAdapter(item.getArrListItems());
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // While this view is on screen, favourite changes made elsewhere reach it through
        // onFavoriteChanged.
        FavoriteRegistry.getInstance().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A change held while detached is dropped, so a later successful load will not apply it.
        FavoriteRegistry.getInstance().unregister(this);
        pendingFavouriteKey = null;
        pendingFavouriteFlag = false;
    }
}
