/*
 * Shows a theatre's showtimes: bindData fills the action bar title, the header row, the more-info
 * area and a one-column list. It also stores the today date, start date and current time that
 * buildItems stamps onto every list item. Picking a date sends a feed request for that date, and
 * its response rebuilds the list through onShowsLoaded and setAdapter. The favourite star is
 * flipped at once in onMenuAction, then confirmed through FavouriteHelper's callback. A favourite
 * state that arrives while the page is not current is held and applied in onPageChanged.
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

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecConfig;
import com.ixvevel.etimes.common.model.DateRecord;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.PreferenceUtils;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailPageView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailRelativeLayoutView;
import com.ixvevel.etimes.feature.showpage.core.actionbar.ActionBarCallback;
import favourite.FavouriteAware;
import favourite.FavouriteHelper;
import favourite.FavouriteListener;
import favourite.FavouriteManager;
import analytics.AnalyticsTracker;
import adapters.ItemAdapter;
import adapters.ItemViewModel;
import urls.UrlBuilder;

import in.til.popkorn.R;

import java.util.ArrayList;

public class TheatreShowDetailView extends ActionBarDetailPageView<ShowListItem> implements ActionBarCallback, FavouriteListener, FavouriteHelper.Listener, FavouriteAware, View.OnAttachStateChangeListener {
    private RecyclerView recyclerView;
    private View progressBar;
    private TextView cinemaName;
    private TextView addressView;
    private TextView moreInfoView;
    private LinearLayout headerContainer;
    private ItemViewModel lastItem;
    private String todayDate;
    private String startDate;
    private String currentTime;
    private ArrayList<ItemViewModel> items;
    private ItemAdapter adapter;
    private ConstraintLayout moreInfoLayout;
    private HeaderAdapter headerAdapter;
    private FavouriteHelper favouriteHelper;
    private MenuItem favoriteMenuItem;
    private String pendingKey;
    private boolean pendingFlag;

    public TheatreShowDetailView(Context context) {
        super(context);
        // Views are looked up once here, and every later bind reuses them.
        initViews();
    }

    private void showConfirmDialog(ShowListItem showListItem) {
        ConfirmDialog dialog = new ConfirmDialog(context, showListItem);
        // The dialog cannot be dismissed with back or by touching outside it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        moreInfoLayout = (ConstraintLayout) findViewById(R.id.showtime_more_info);
        cinemaName = (TextView) findViewById(R.id.cinema_name);
        addressView = (TextView) findViewById(R.id.address);
        moreInfoView = (TextView) findViewById(R.id.more_info);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The header adapter is only used in bindData, to create and bind the single header row.
        headerAdapter = new HeaderAdapter(context, null, this, null, "");
        // The activity registers this helper in onMenuAction and unregisters it in
        // onFavouriteChanged.
        favouriteHelper = new FavouriteHelper(context, this);
    }

    private void onShowsLoaded(String id, Response response) {
        if (response != null) {
            FeedResponse fr = (FeedResponse) response;
            // Only a successful response whose url equals the url this callback was built for is
            // used. Otherwise the method returns before hiding the progress bar, so the spinner
            // stays up.
            if (!fr.hasSucceeded() || !(id.equals(fr.getUrl()))) {
                return;
            }
            setProgressVisibility(View.GONE);
            ListItem listItem = (ListItem) fr.getBusinessObj();
            if (listItem != null) {
                // Only startDate is refreshed from the response; todayDate and currentTime keep
                // the values set in bindData.
                startDate = listItem.getMovieListDate();
                // A missing list becomes an empty one, so the shown rows are replaced by nothing
                // rather than kept.
                setAdapter(listItem.getArrListItems() != null ? listItem.getArrListItems() : new ArrayList<>());
            }
        }
    }

    private void updateFavoriteState(boolean isFav) {
        updateFavoriteMenu(favoriteMenuItem, isFav);
    }

    private void onMoreInfoClicked(ShowListItem showListItem, View view) {
        AnalyticsTracker.trackEvent("moreinfo", "click", "");
        showConfirmDialog(showListItem);
    }

    private void buildItems(ArrayList<ListItem> items) {
        // The same list instance is cleared and refilled, and setAdapter hands it to the adapter
        // again.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        for (ListItem item : items) {
            // Each item gets the current date and time fields before it is wrapped, so rows render
            // against the selected date.
            item.setMovieTodayDate(todayDate);
            item.setMovieStartDate(startDate);
            item.setCurrentTime(currentTime);
            ItemViewModel<ListItem> viewModel = new ItemViewModel<>(item, new ItemClickHandler(context));
            lastItem = viewModel;
            this.items.add(viewModel);
        }
    }

    private void setAdapter(ArrayList<ListItem> items) {
        buildItems(items);
        // The adapter already on the RecyclerView is reused. Only the first load creates one and
        // scrolls to the top; later loads refresh in place.
        adapter = (ItemAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ItemAdapter();
            adapter.setItems(this.items);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.setItems(this.items);
            adapter.refresh();
        }
    }

    private void setMoreInfoData(ShowListItem detailItem) {
        moreInfoView.setVisibility(View.VISIBLE);
        // The click listener is replaced on each bind, so it always opens the dialog for the
        // latest detail item.
        moreInfoView.setOnClickListener(v -> {
            onMoreInfoClicked(detailItem, v);
        });
        // Headline and address views are only made visible here when they have text; this method
        // never hides them.
        if (!TextUtils.isEmpty(detailItem.getHeadline())) {
            cinemaName.setVisibility(View.VISIBLE);
            cinemaName.setText(detailItem.getHeadline());
        }
        if (!TextUtils.isEmpty(detailItem.getAddress())) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(detailItem.getAddress());
        }
    }

    private void updateFavoriteMenu(MenuItem menuItem, boolean isFav) {
        // Nothing happens while the menu item is still null, before setListItem has run.
        if (menuItem == null) return;
        if (!isFav) {
            menuItem.setIcon(context.getResources().getDrawable(R.drawable.ic_fav_white));
        } else {
            menuItem.setIcon(context.getResources().getDrawable(R.drawable.ic_fav_full_white));
            // Once the filled icon has been shown, the hide_favorite_cue preference is stored as
            // true.
            PreferenceUtils.writeBoolean(context, "hide_favorite_cue", true);
        }
        menuItem.setChecked(isFav);
        detailItem.setIsfavourite(isFav);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_theatre_show_detail;
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return null;
    }

    @Override
    public BaseDetailRelativeLayoutView setListItem(ListItem listItem) {
        super.setListItem(listItem);
        initActionBar(R.id.toolbar, listItem.getTitle());
        // The menu item comes from the action bar that initActionBar has just set up, so these two
        // calls must stay in this order.
        favoriteMenuItem = actionBar.getFavoriteMenuItem();
        favoriteMenuItem.setCheckable(true);
        return this;
    }

    /**
     * Called after a toggle finishes: the helper is unregistered from the activity, and the final
     * state is applied to both items and the icon.
     */
    @Override
    public void onFavouriteChanged(boolean off) {
        ((CallbackActivity) context).unregisterCallback(favouriteHelper);
        favoriteMenuItem.setChecked(off);
        detailItem.setIsfavourite(off);
        listItem.setIsfavourite(off);
        updateFavoriteMenu(favoriteMenuItem, off);
    }

    @Override
    public void onMenuAction(MenuItem item) {
        super.onMenuAction(item);
        // Until a detail item is bound, the menu action only runs the base behaviour.
        if (detailItem != null) {
            favoriteMenuItem = item;
            // isFav is the state before the tap, and the icon is flipped at once. For example, an
            // unchecked item gives isFav false, turns checked and filled, and then
            // toggleFavourite(false, ...) is called.
            boolean isFav = item.isChecked();
            favoriteMenuItem.setChecked(!isFav);
            updateFavoriteMenu(favoriteMenuItem, !isFav);
            ((CallbackActivity) context).registerCallback(favouriteHelper);
            favouriteHelper.toggleFavourite(isFav, listItem, detailItem, "theatreshow");
        }
    }

    @Override
    public void onDateSelected(DateRecord dateRecord) {
        if (adapter != null && items != null) {
            // The adapter is told that rows 0 to the last index are gone before the new date
            // loads. With 5 items this passes (0, 4).
            adapter.notifyItemsRemoved(0, items.size() - 1);
        }
        setProgressVisibility(View.VISIBLE);
        String url = UrlBuilder.buildUrl(listItem);
        StringBuilder sb;
        // When the url already has a date, everything from "&date" to the end is replaced. For
        // example, "base&date=OLD&x=1" becomes "base&date=NEW", so any parameter after the date is
        // dropped.
        if (url.contains("&date")) {
            sb = new StringBuilder(url);
            sb.replace(url.indexOf("&date"), url.length(), "&date=" + dateRecord.movie_date);
        } else {
            url = url + "&date=" + dateRecord.movie_date;
            sb = new StringBuilder(url);
        }
        url = sb.toString();
        // The lambda needs an effectively final copy, and that copy is the url that onShowsLoaded
        // compares against the response.
        String finalUrl = url;
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(url, response -> onShowsLoaded(finalUrl, response))
                .setModelClassForJson(ShowListItem.class)
                .setCachingTimeInMins(10)
                .setUrlId(listItem.getId());
        // Responses are cached for 10 minutes and keyed by the list item's id.
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    @Override
    public ViewGroup getErrorContainer() {
        return findViewById(R.id.llRetryContainer);
    }

    @Override
    public void setPendingState(String url, boolean isFav) {
        pendingKey = url;
        pendingFlag = isFav;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        FavouriteManager.getInstance().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Pending state is dropped on detach, so a held flag is never applied after the view comes
        // back.
        FavouriteManager.getInstance().unregister(this);
        pendingKey = null;
        pendingFlag = false;
    }

    @Override
    public void onPageChanged(int page, boolean isCurrentScreen) {
        super.onPageChanged(page, isCurrentScreen);
        if (isCurrentScreen) {
            // The held state is applied once, only when this page becomes current and a key was
            // stored, and is then cleared.
            if (!TextUtils.isEmpty(pendingKey)) {
                updateFavoriteMenu(favoriteMenuItem, pendingFlag);
                pendingKey = null;
                pendingFlag = false;
            }
        }
    }

    @Override
    protected void bindData(ShowListItem detailItem) {
        super.bindData(detailItem);
        // favoriteMenuItem is expected to be set already by setListItem when the action bar
        // exists.
        if (actionBar != null && !TextUtils.isEmpty(detailItem.getTitle())) {
            actionBar.setTitle(detailItem.getTitle());
            favoriteMenuItem.setCheckable(true);
        }
        addOnAttachStateChangeListener(this);
        // Without a show-time filter, the dates and time from the previous bind stay in use.
        if (detailItem.getShowTimeFilter() != null) {
            todayDate = detailItem.getShowTimeFilter().getDateRange().getToday_date();
            startDate = detailItem.getShowTimeFilter().getDateRange().getStart_date();
            currentTime = detailItem.getShowTimeFilter().getCurrentTime();
        }
        // A separate helper whose only job is to set the star icon from the stored favourite state
        // of this item.
        new FavouriteHelper(context, b -> updateFavoriteState(b)).checkFavourite(TaltaTecConfig.favouriteUrl, false, detailItem);
        // When the list is null or empty, the header, more-info area and list keep whatever they
        // showed before.
        if (detailItem.getArrListItems() != null) {
            if (detailItem.getArrListItems().size() > 0) {
                if (detailItem.getShowTimeFilter() != null) {
                    setMoreInfoData(detailItem);
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    headerContainer.setVisibility(View.VISIBLE);
                    View view = headerContainer.getChildAt(0);
                    // The header row is created only once, and its holder is stored as a tag on
                    // its view. Later binds read the holder back from the tag and rebind it in
                    // place.
                    if (view == null) {
                        HeaderAdapter.ViewHolder holder = headerAdapter.createHolder(headerContainer, 0);
                        holder.itemView.setTag(R.string.show_time_theatre_header_tag, holder);
                        headerAdapter.bindHolder(holder, detailItem, false);
                        headerContainer.addView(holder.itemView, 0);
                        headerContainer.setVisibility(View.VISIBLE);
                    } else {
                        HeaderAdapter.ViewHolder holder = (HeaderAdapter.ViewHolder) view.getTag(R.string.show_time_theatre_header_tag);
                        headerAdapter.bindHolder(holder, detailItem, false);
                        headerContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    moreInfoLayout.setVisibility(View.GONE);
                    headerContainer.setVisibility(View.GONE);
                }
                // Both branches above end up filling the list from the detail item's shows.
                setAdapter(detailItem.getArrListItems());
            }
        }
    }

    @Override
    protected void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

}
