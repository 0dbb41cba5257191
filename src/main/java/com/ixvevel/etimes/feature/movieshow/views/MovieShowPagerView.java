/*
 * Shows a movie's detail screen: a collapsing header with poster, thumbnail, headline,
 * certificate, date and duration, summary and ratings, above a tab strip whose selected page is
 * built into a single container. The constructor looks up views, sizes the poster and registers
 * for permission results; setListItem then sets up the toolbar, and onItemLoaded fills the header,
 * builds the tabs and selects the one matching the list item's tab uid. Selecting a tab recolours
 * the tabs and shows its page, first asking for location permission on GPS tabs, in which case the
 * permission result shows the page. selectedTab, sectionItems, pagerAdapter and pendingCoachmark
 * carry state between these callbacks, and onDetachedFromWindow undoes the constructor's
 * registrations.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PermissionUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;
import com.sybezo.imageloader.imageview.TOIImageView;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import appbar.AppBarHelper;
import app.config.AppConfig;
import app.item.ItemActionListener;
import app.location2.LocationSwitcherView;
import app.home.section.ListNavigator;
import app.ads.AdListener2;
import detailpager.PageListener;
import app.list2.BaseListSectionHolder;
import app.list2.CoachmarkPopup;
import app.list2.SectionPagerAdapter;
import app.ui.section.ThemeHelper;

import java.util.ArrayList;

/**
 * Acts as the click listener for items inside its pages, the tab listener, the page-ready
 * listener, the location switch listener and the permission result callback of its host activity.
 */
public class MovieShowPagerView extends ActionBarDetailView<ShowListItem>
        implements ItemActionListener<ListItem>, TabLayout.OnTabSelectedListener, PageListener, LocationSwitcherView.SwitchLocationListener, CallbackActivity.PermissionResultCallback {
    /**
     * Stays -1 until a tab is selected; bindMovieSummary does nothing while it is -1, and
     * setAdapter uses it to decide whether the first tab is drawn highlighted.
     */
    private int selectedTab = -1;
    /**
     * Null until setAdapter runs, so onItemClick returns early before any tabs exist.
     */
    private ArrayList<ListSectionItem> sectionItems;
    private SectionPagerAdapter pagerAdapter;
    private AppBarHelper appBarHelper;
    private LocationSwitcherView locationHelper;

    /**
     * Cast to CallbackActivity and Activity elsewhere, so this view must be created with a context
     * that is such an activity or those casts throw ClassCastException.
     */
    private Context context3;
    private TabLayout tabLayout;
    private RelativeLayout pageContainer;
    private LinearLayout errorContainer;
    private AppBarLayout appBar;
    private RelativeLayout headerContainer;
    private ViewGroup contentContainer;

    private TOIImageView posterImage;
    private CollapsingToolbarLayout collapsingToolbar;
    private int posterHeight;
    private int screenWidth;
    private ProgressBar progressBar;
    private final int contentLayoutId = R.layout.return_pass_act;
    private ImageView trailerButton;
    private TextView headlineView;
    private MovieSummaryTextView summaryView;
    private MovieRatingHelper ratingsView;
    private TOIImageView thumbnailImage;
    private TextView dateView;
    private ViewGroup ratingsContainer;
    private TextView certificateView;

    /**
     * context3 must be assigned before initViews, because initViews passes it to AppBarHelper and
     * the size helpers.
     */
    public MovieShowPagerView(Context context) {
        super(context);

        this.context3 = context;
        initViews();

        locationHelper =  new LocationSwitcherView(context3, null, true);
        locationHelper.attachListener(this);

        ((CallbackActivity) context3).addPermissionCallback(this);
    }

    // Returns the index of the tab whose uid matches, or 0 when none does.
    private int findTabIndex(String tabUid, String seeAllTabUid) {
        // The uid is tabUid when it is non-empty, else a non-empty seeAllTabUid, else none; it is
        // the same on every pass, so index counts one per section and holds the match position on
        // break. For tabs with uids "a", "b", "c" and tabUid "B", the match is found at index 1
        // because the comparison ignores case. Without a usable uid, or with no match, 0 is
        // returned. A miss shows a toast when seeAllTabUid is non-null, even if it is empty, and
        // only logs when it is null.
        int selection = 0;

        boolean match = false;
        int index = -1;
        for (ListSectionItem sectionItem : sectionItems) {
            String uid = null;
            if (TextUtils.isEmpty(tabUid)) {
                if (seeAllTabUid != null && !TextUtils.isEmpty(seeAllTabUid)) {
                    uid = seeAllTabUid;
                }
            } else {
                uid = tabUid;
            }
            if (!TextUtils.isEmpty(uid)) {
                ++index;
                if (uid.equalsIgnoreCase(sectionItem.getUid())) {
                    match = true;
                    break;
                }
            }
        }
        if (match) {
            selection = index;
        } else {
            if (seeAllTabUid != null) {
                Toast.makeText(context3, "Failed to open page", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("error", "UID is null: ");
            }
        }
        return selection;
    }

    private void initViews() {
        progressBar = findViewById(R.id.dummy_progress);
        trailerButton = findViewById(R.id.tabs_more);
        errorContainer = findViewById(R.id.story_continue_popup);
        headerContainer = findViewById(R.id.ll_no_pass);
        appBar = findViewById(R.id.app_bar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        contentContainer = findViewById(R.id.content_div);
        ratingsContainer = findViewById(R.id.rating_rlayout);
        pageContainer = findViewById(R.id.top_brand_view);
        tabLayout = findViewById(R.id.ll_torrent);
        posterImage = findViewById(R.id.subscription_lock);
        thumbnailImage = findViewById(R.id.sectiomlayout_CTN_htmlview);
        dateView = findViewById(R.id.pli_media_summary);
        certificateView = findViewById(R.id.location_search_lly);
        headlineView = findViewById(R.id.listRow_Parent_LL);
        summaryView = findViewById(R.id.indicator);

        appBarHelper = new AppBarHelper(context3, collapsingToolbar);
        // The helper reacts to the app bar's scroll offset to drive the collapsing toolbar it was
        // given.
        appBar.addOnOffsetChangedListener(appBarHelper);
        // The poster keeps a 360:260 aspect ratio across the screen width
        float posterWidth = CommonUtils.scaleByDensity(360, context3);
        float posterRatioHeight = CommonUtils.scaleByDensity(260, context3);
        screenWidth = CommonUtils.getScreenWidth(context3);
        // The division runs in float and truncates once; with screenWidth 1080 and scaled values
        // 720 and 520, the height is 1080 / 720 * 520 = 780.
        posterHeight = (int) (screenWidth / posterWidth * posterRatioHeight);
    }

    private void openTrailer(ShowListItem item, View view) {
        // A trailer with an empty id opens nothing; the click listener that calls this is only set
        // when the trailer is non-null.
        if (!TextUtils.isEmpty(item.getTrailer().getId())) {
            ShowListItem trailerItem = new ShowListItem();
            trailerItem.setId(item.getTrailer().getId());
            trailerItem.setDomain(item.getTrailer().getDomain());
            trailerItem.setExkey(item.getTrailer().getExkey());
            trailerItem.setExval(item.getTrailer().getExval());
            // Genre and language come from the loaded detailItem, not from the item passed in; the
            // id, domain and ex fields come from its trailer.
            trailerItem.setGenere(detailItem.getGenere());
            trailerItem.setLanguage(detailItem.getLanguage());

            ListNavigator.openVideoDetail(context3, trailerItem, "movie_trailer");
        }
    }

    private void showCoachmark() {
        // The default is true, so the coachmark is skipped unless this preference has been stored
        // as false.
        boolean hide = PreferenceUtil.getBoolean(context3, "hide_showtimes_coachmark", true);
        if (hide) {
            return;
        }
        final int showtimesTabIndex = findTabIndex(AppConfig.showtimesChannel, null);
        int currentTabIndex = findTabIndex(listItem.getTabuid(), null);
        // Because findTabIndex falls back to 0 on a miss, the uid check confirms the index really
        // points at the showtimes tab, and the popup is skipped when that tab is already the
        // current one.
        if (showtimesTabIndex >= 0 && showtimesTabIndex != currentTabIndex
                && AppConfig.showtimesChannel.equalsIgnoreCase(sectionItems.get(showtimesTabIndex).getUid())) {
            // TabLayout keeps its tab views in a strip that is its first child, so the showtimes
            // tab view is found by index in that strip.
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            if (tabStrip == null) {
                return;
            }
            ViewGroup showtimesTab = (ViewGroup) tabStrip.getChildAt(showtimesTabIndex);
            if (showtimesTab == null) {
                return;
            }
            TextView tabText = null;
            // The first TextView inside the tab view serves as the popup anchor.
            for (int i = 0, count = showtimesTab.getChildCount(); i < count; i++) {
                View child = showtimesTab.getChildAt(i);
                if (child instanceof TextView) {
                    tabText = (TextView) child;
                    break;
                }
            }
            if (tabText == null) {
                return;
            }
            final View anchor = tabText;
            // The popup waits for the next layout pass so the anchor has its final position; the
            // listener removes itself first, so the popup is shown once.
            tabText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CoachmarkPopup popup = new CoachmarkPopup(context3);
                    popup.show(anchor);
                }
            });
        }
    }

    private void bindMovieSummary() {
        if (this.detailItem != null && this.selectedTab != -1 ) {
            // The showtimes tab adds the cast to the summary; every other tab shows only language
            // and genre.
            if (AppConfig.showtimesChannel.equalsIgnoreCase(sectionItems.get(this.selectedTab).getUid())) {
                summaryView.setGroupedText(context3,
                        this.detailItem.getLanguage(),
                        this.detailItem.getGenere(),
                        this.detailItem.getCasts()
                );
            } else {
                summaryView.setGroupedText(context3,
                        this.detailItem.getLanguage(),
                        this.detailItem.getGenere()
                );
            }
        }
    }

    /**
     * Existing tabs are reused by position, extra items get newly inflated tabs, and leftover tabs
     * are removed afterwards, so reloading with a different section list does not rebuild the
     * whole strip.
     */
    private void setAdapter(ArrayList<ListSectionItem> items) {
        this.sectionItems = items;
        tabLayout.addOnTabSelectedListener(this);

        int i = 0;
        int position = 0;
        int tabCount = tabLayout.getTabCount();
        for (ListSectionItem item : items) {
            TextView tabText;
            // Each section is linked to the inherited sectionItem as its parent.
            item.setParent(sectionItem);
            if (i < tabCount) {
                // Reused tabs are expected to carry the custom view inflated when they were first
                // added.
                View customView = tabLayout.getTabAt(i++).getCustomView();
                tabText = customView.findViewById(R.id.list_comment_item_LL);
                ImageView newImg = customView.findViewById(R.id.iv_action_icon);
                tabText.setText(item.getName());
                // The extra icon is shown only on the showtimes tab.
                if (AppConfig.showtimesChannel.equalsIgnoreCase(item.getUid())) {
                    newImg.setVisibility(View.VISIBLE);
                } else {
                    newImg.setVisibility(View.GONE);
                }

                tabText.requestLayout();
            } else {
                TabLayout.Tab tab = tabLayout.newTab();
                View rootView = View.inflate(context3, R.layout.pem_del_alert_dialog, null);
                tabText = rootView.findViewById(R.id.list_comment_item_LL);
                ImageView newImg = rootView.findViewById(R.id.iv_action_icon);
                tabText.setText(item.getName());
                if (AppConfig.showtimesChannel.equalsIgnoreCase(item.getUid())) {
                    newImg.setVisibility(View.VISIBLE);
                } else {
                    newImg.setVisibility(View.GONE);
                }
                tab.setCustomView(rootView);
                tabLayout.addTab(tab, false);
            }
            // The first tab is drawn in full contrast only when a tab was already selected; on
            // first load every tab starts dimmed and onTabSelected then brightens the chosen one.
            if (position == 0 && selectedTab > -1) {
                if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
                    tabText.setTextColor(Color.WHITE);
                } else {
                    tabText.setTextColor(Color.BLACK);
                }
            } else {
                if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
                    tabText.setTextColor(CommonUtils.getColorCompat(context3, R.color.white70));
                } else {
                    tabText.setTextColor(CommonUtils.getColorCompat(context3, R.color.black70));
                }
            }
            position++;
        }
        // Removal runs from the last tab down to the first unused position, so lower indexes do
        // not shift; with 5 existing tabs and 3 items, tabs 4 and then 3 are removed.
        for (int j = tabCount - 1; j >= i; j--) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            if (tab != null) {
                tabLayout.removeTabAt(j);
            } else {
                break;
            }
        }

        // The adapter is built once with the list item, detail item and this view as listener;
        // later loads only replace its sections.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new SectionPagerAdapter(context3, items,
                    this.listItem, this.detailItem,
                    this, this.sectionId, this.component
            );
        } else {
            this.pagerAdapter.setSections(items);
        }

        tabLayout.setVisibility(VISIBLE);

        // With refresh set the coachmark is shown at once; otherwise it is deferred until
        // onPageReady reports a visible page.
        if (refresh) {
            pendingCoachmark = false;
            showCoachmark();
        } else {
            pendingCoachmark = true;
        }

    }

    private void setAppBarTitle(ListItem listItem) {
        appBarHelper.setTitle(listItem);
    }

    private void setCollapsingToolbarData(ShowListItem item) {
        ImageLoadUtil.loadPhotoImage(item.getPosterimage(), posterImage,
                CommonUtils.pxToDp(context3, screenWidth),
                CommonUtils.pxToDp(context3, posterHeight),
                item.getResizemode()
        );

        // The thumbnail is a quarter of the screen width with a 1.42 height ratio; at 1080 px that
        // is 270 by 383, since 1.42 * 270 = 383.4 truncates.
        int thumbWidth = (int) (screenWidth * 0.25f);
        int thumbHeight = (int) (1.42f * thumbWidth);
        thumbnailImage.getLayoutParams().width = thumbWidth;
        thumbnailImage.getLayoutParams().height = thumbHeight;
        ImageLoadUtil.loadPhotoImageOrUrl(item.getImageId(), thumbnailImage,
                CommonUtils.pxToDp(context3, (float) thumbWidth),
                CommonUtils.pxToDp(context3, thumbHeight),
                item.getImgUrl(),
                item.getResizemode()
        );

        headlineView.setText(item.getHeadline());
        if (item.getTrailer() != null) {
            trailerButton.setVisibility(VISIBLE);
            // The lambda captures this item, so the button opens the trailer of the item bound
            // most recently.
            trailerButton.setOnClickListener(view -> openTrailer(item, view));
        } else {
            trailerButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(item.getCeritificate())) {
            certificateView.setVisibility(VISIBLE);
            certificateView.setText(item.getCeritificate());
        } else {
            certificateView.setVisibility(GONE);
        }
        String date = item.getDate();
        String duration = item.getDu();
        // Date and duration are joined with a spaced bar only when both are present; date "A" and
        // duration "B" give "A  |  B", one alone is shown without a bar, and neither gives empty
        // text.
        String dateDu = "";
        if (!TextUtils.isEmpty(date)) {
            dateDu += date;
        }

        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(duration)) {
            dateDu += "  |  ";
        }
        if (!TextUtils.isEmpty(duration)) {
            dateDu += duration;
        }

        dateView.setText(dateDu);

        bindMovieSummary();

        // The flags are read from detailItem, and any one of the three shows the ratings area; the
        // helper is created once and reused on later loads.
        if (detailItem.isCriticsRatingEnabled() || detailItem.isRateMovieEnabled() || detailItem.isUserRatingEnabled()) {
            ratingsContainer.setVisibility(VISIBLE);

            if (this.ratingsView == null) {
                this.ratingsView = new MovieRatingHelper(context3, this);
            }
            setRatings(item);

        } else {
            ratingsContainer.setVisibility(GONE);
        }
    }

    private void setCurrentItem(int index) {
        // Only one page is ever attached: the container is emptied and the adapter builds the page
        // at index into it, and nothing happens before the adapter exists.
        if (this.pagerAdapter != null && this.pageContainer != null) {
            this.pageContainer.removeAllViews();
            this.pagerAdapter.instantiateItem(pageContainer, index);
        }
    }

    private void setRatings(ShowListItem item) {
        if (this.ratingsView != null) {
            this.ratingsView.bind(item);
        }
    }

    /**
     * Set by setAdapter when the coachmark could not be shown yet, and cleared on its first use so
     * it appears at most once per load.
     */
    private boolean pendingCoachmark;
    @Override
    public void onPageReady(int position, boolean visible) {
        super.onPageReady(position, visible);
        if (pendingCoachmark && visible && this.detailItem != null) {
            pendingCoachmark = false;
            showCoachmark();
        }
        // Tells the current tab's page it is visible whenever this page becomes visible.
        if (visible && selectedTab >= 0 && pagerAdapter != null) {
            BaseListSectionHolder holder = this.pagerAdapter.getPage(selectedTab);
            if (holder != null) {
                holder.onVisibilityChanged(selectedTab, true);
            }
        }
    }

    @Override
    public BaseDetailView setListItem(ListItem listItem) {
        super.setListItem(listItem);

        setToolBarId(R.id.record_type_nodetail);
        // The share action is pinned to the toolbar at all times but is only visible once detail
        // data exists.
        this.actionBarView.getShareMenuItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The share item stays hidden until detail data exists. onItemLoaded turns it on.
        if(detailItem != null){
            this.actionBarView.getShareMenuItem().setVisible(true);
        } else {
            this.actionBarView.getShareMenuItem().setVisible(false);
        }
        setAppBarTitle(listItem);

        // Applies the poster size that initViews computed from the screen width.
        this.posterImage.getLayoutParams().width = screenWidth;
        this.posterImage.getLayoutParams().height = posterHeight;

        return this;
    }

    @Override
    public boolean canGoBack() {
        // Back from any tab after the first returns to the first tab and consumes the event; on
        // the first tab, or before any selection, back proceeds.
        if (selectedTab > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
                setCurrentItem(0);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCityChanged(City city) {

    }

    @Override
    public void onCityCleared() {
    }

    @Override
    protected void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public ViewGroup getErrorContainer() {
        // Looks the container up again if the field is still null.
        if (this.errorContainer == null) {
            this.errorContainer = findViewById(R.id.story_continue_popup);
        }

        return this.errorContainer;
    }

    @Override
    public int getLayoutId() {
        return 2131624472;
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return null;
    }

    @Override
    public void onItemClick(View row, ListItem item) {
        // Clicks arrive from items inside the pages; nothing happens before the tabs are built or
        // for a null item.
        if (sectionItems == null || item == null) {
            return;
        }
        String seeAllTabUid;

        if (item.getSeeAllItem() != null) {
            seeAllTabUid = item.getSeeAllItem().getUid();
        } else {
            // An empty string rather than null is passed when there is no see-all item, so a miss
            // in findTabIndex shows the failure toast.
            seeAllTabUid = "";
        }
        int tabIndex = findTabIndex(item.getUid(), seeAllTabUid);
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            // Selecting the tab runs onTabSelected, which shows the page.
            tab.select();
        }
    }

    @Override
    public void onListenerRefresh() {
        if (pagerAdapter != null) {
            // Resets the page of the current tab.
            BaseListSectionHolder holder = this.pagerAdapter.getPage(selectedTab);
            if (holder != null) {
                holder.reset();
            }
        }
    }

    @Override
    protected void onItemLoaded(ShowListItem item) {
        super.onItemLoaded(item);
        // The header is filled before the tabs are built, and setAdapter must run before
        // findTabIndex because that iterates sectionItems.
        appBar.setVisibility(VISIBLE);
        if(this.actionBarView != null) {
            this.actionBarView.getShareMenuItem().setVisible(true);
        }
        headerContainer.setVisibility(VISIBLE);
        if (item != null) {
            contentContainer.setVisibility(VISIBLE);
            setCollapsingToolbarData(item);
            DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.LANGUAGE, item.getLanguage());
            DmpUtils.trackUserInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.GENRE, item.getGenere());

            if (item.getArrListSectionItems() != null && item.getArrListSectionItems().size() > 0) {
                setAdapter(item.getArrListSectionItems());
                // Selects the tab whose uid matches the list item's tab uid, falling back to the
                // first tab when none matches.
                int showtimesTabIndex = findTabIndex(listItem.getTabuid(), null);
                TabLayout.Tab tab = tabLayout.getTabAt(showtimesTabIndex);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(int x, boolean isIdle) {
        super.onVisibilityChanged(x, isIdle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears tab listeners, resets pages and drops the permission callback that the
        // constructor registered.
        if (this.appBar != null) {
            this.appBar.removeOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) null);
        }
        if (this.tabLayout != null) {
            this.tabLayout.clearOnTabSelectedListeners();
        }
        if (this.pagerAdapter != null) {
            this.pagerAdapter.resetPages();
        }

        ((CallbackActivity) context3).removePermissionCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request is handled here; the page is shown whether or not permission
        // was given, because onTabSelected returned before showing it.
        if (requestCode == PermissionUtil.locationRequestCode) {
            setCurrentItem(selectedTab);
            bindMovieSummary();
            if (pagerAdapter != null) {
                BaseListSectionHolder holder = this.pagerAdapter.getPage(selectedTab);
                if (holder != null) {
                    holder.onVisibilityChanged(selectedTab, true);
                }
            }
            // An empty result array, as on a cancelled request, counts as denied.
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (granted) {
                if (locationHelper != null) {
                    locationHelper.resetLocation();
                }
                // On grant the stored location and its last check time are cleared so the location
                // is looked up again.
                PreferenceUtil.putLongSync(context3, "location_last_check_time_key", 0L);
                AnalyticsManager.sendEvent("location-permission", "allow", "");
            } else {
                AnalyticsManager.sendEvent("location-permission", "deny", "");
            }
            Log.d("MovieShowPagerView", "onRequestPermissionsResult, granted = " + granted);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Reselecting the current index does nothing; the first selection always proceeds because
        // selectedTab starts at -1.
        if (position == selectedTab) {
            return;
        }
        // TabLayout returns null for an out-of-range index, so on the first selection there is no
        // previous tab to dim.
        TabLayout.Tab previousTab = tabLayout.getTabAt(selectedTab);
        if (previousTab != null) {
            TextView tabText = previousTab.getCustomView().findViewById(R.id.list_comment_item_LL);

            if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
                tabText.setTextColor(CommonUtils.getColorCompat(context3, R.color.white70));
            } else {
                tabText.setTextColor(CommonUtils.getColorCompat(context3, R.color.black70));
            }
        }
        TextView tabText = tab.getCustomView().findViewById(R.id.list_comment_item_LL);

        if (ThemeHelper.currentTheme() == R.style.AppThemeDark) {
            tabText.setTextColor(Color.WHITE);
        } else {
            tabText.setTextColor(Color.BLACK);
        }
        // selectedTab is updated before the permission check, so onRequestPermissionsResult shows
        // the page of this tab.
        this.selectedTab = tab.getPosition();
        if (this.sectionItems.get(this.selectedTab).useGPS() ) {
            // A GPS tab without coarse location permission asks for it and stops here; once
            // permission is held, the location helper is set to refresh automatically.
            if (!PermissionUtil.isCoarseLocationGranted((Activity) context3)) {
                PermissionUtil.requestLocationPermission((Activity) context3);
                return;
            } else if ((locationHelper != null)) {
                locationHelper.setAutoRefresh(true);
            }
        }
        setCurrentItem(this.selectedTab);
        bindMovieSummary();
        if (pagerAdapter != null) {
            BaseListSectionHolder holder = this.pagerAdapter.getPage(selectedTab);
            // Only pages that implement AdListener2 are told they became visible here.
            if (holder instanceof AdListener2) {
                holder.onVisibilityChanged(selectedTab, true);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
