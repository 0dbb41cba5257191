/*
 * Shows a movie's detail page: a collapsing header with poster, title, date and duration,
 * certificate, trailer icon and ratings, above a row of tabs built from the loaded item's
 * sections. applyDetailItem drives the main path. It fills the header, builds or reuses tabs in
 * setAdapter, then selects the tab named by the list item's tabuid. Selecting a tab recolours
 * labels, records selectedTabIndex and swaps the single page shown in hTabContainer through the
 * pager adapter. A tab that uses GPS first needs location permission, and the result arrives
 * through the activity callback registered in the constructor. The sections, selectedTabIndex and
 * pagerAdapter fields are shared by every tab, summary and back-press method.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PermissionUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtils;
import com.ixvevel.etimes.common.utils.ImageUtils;
import com.ixvevel.etimes.feature.location.LocationHelper;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailPageView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailRelativeLayoutView;
import com.sybezo.imageloader.imageview.TOIImageView;

import java.util.ArrayList;

import analytics.AnalyticsTracker;
import analytics.UserInterestTracker;
import appbar.AppBarHelper;
import config.AppConfig;
import listeners.ItemClickListener;
import pager.CoachMark;
import pager.SectionPage;
import pager.SectionPagerAdapter;
import pages.ReloadablePage;
import pages.TabCallbacks;
import theme.ThemeUtils;
import tracking.EventTracker;

/**
 * Registers itself with the hosting context as a CallbackActivity and later casts it to Activity,
 * so the context passed in must be both.
 */
public class MovieShowsDetailView extends ActionBarDetailPageView<ShowListItem> implements ItemClickListener<ListItem>, TabLayout
        .OnTabSelectedListener, TabCallbacks, LocationHelper.LocationListener, CallbackActivity.ActivityCallback {

    private final int layoutId = in.til.popkorn.R.layout.layout_movie_ratings_header;
    private ImageView feedIcon;
    private ViewGroup showtimeHeaderContainer;
    private ViewGroup ratingHeaderContainer;
    private TabLayout tabLayout;
    private TOIImageView headerImage;
    private RelativeLayout rootContainer;
    private TOIImageView movieImage;
    private TextView dateAndTimeText;
    private TextView categoryText;
    private TextView movieNameText;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar progressBar;
    private LinearLayout retryContainer;
    private AppBarHelper appBarHelper;
    private ArrayList<ListSectionItem> sections;
    private SectionPagerAdapter pagerAdapter;
    private RelativeLayout hTabContainer;
    private MovieSummaryTextView summaryText;
    private MovieRatingsView ratingsView;
    /**
     * Constructor context, kept for resource lookups, preferences, toasts and the activity casts.
     */
    private Context context11;
    /**
     * -1 means no tab chosen yet; updateSummary skips work on -1, and setAdapter compares its loop
     * counter against this value to colour the selected label.
     */
    private int selectedTabIndex = -1;
    /**
     * Both in pixels, computed once in initViews and reused for sizing and loading the header
     * image.
     */
    private int screenWidth, headerHeight;
    private LocationHelper locationHelper;
    /**
     * True when tabs were built while the view was not visible; handleSelection then shows the
     * coachmark once and clears it.
     */
    private boolean pendingCoachmark;

    public MovieShowsDetailView(Context context) {
        super(context);
        // Must be set before initViews, which reads it for AppBarHelper and screen metrics.
        context11 = context;
        initViews();
        locationHelper = new LocationHelper(context11, null, true);
        // This view receives location events, though onCityDetected does nothing with them.
        locationHelper.setLocationListener(this);
        ((CallbackActivity) context11).addCallback(this);
    }

    /**
     * Returns the index of the first section whose uid equals uid, ignoring case, or keyValue when
     * uid is empty. Any miss gives 0. With sections [a, b, c] and uid "B", position climbs to 1
     * and matches. With an empty uid and a null or empty key, the loop breaks on its first pass
     * and 0 is returned. sections must already be set by setAdapter.
     */
    private int findTabPosition(String uid, String keyValue) {
        // Starts at -1 so the first increment gives index 0.
        int position = -1;
        boolean found = false;
        for (ListSectionItem item : sections) {
            position += 1;
            //if UID is empty, then use the fallback key to match section tab
            String UID_to_be_matched = "";
            // Which value to match does not depend on the section, so an unusable uid and key stop
            // the loop at once.
            if (TextUtils.isEmpty(uid)) {
                if (keyValue == null) {
                    break;
                }
                if (TextUtils.isEmpty(keyValue)) {
                    break;
                } else {
                    UID_to_be_matched = keyValue;
                }
            } else {
                UID_to_be_matched = uid;
            }
            if (!TextUtils.isEmpty(UID_to_be_matched)) {
                if (UID_to_be_matched.equalsIgnoreCase(item.getUid())) {
                    found = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            position = 0;
        }
        // Callers passing a null key (showCoachmark, applyDetailItem) only log a miss; onItemClick
        // always passes a non-null key, so a miss there shows a toast.
        if (!found) {
            if (keyValue != null) {
                Toast.makeText(context11, "Failed to open page", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("error", "UID is null: ");
            }
        }
        return position;
    }

    /**
     * Binds every child view and precomputes the header size. Header height keeps the 360:260 dp
     * ratio across the screen width. At density 3, a width of 1080 px divided by 1080 px (360 dp)
     * gives 1, times 780 px (260 dp) gives 780.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(in.til.popkorn.R.id.progress_bar);
        feedIcon = (ImageView) findViewById(in.til.popkorn.R.id.feed_icon);
        retryContainer = (LinearLayout) findViewById(in.til.popkorn.R.id.llRetryContainer);
        rootContainer = (RelativeLayout) findViewById(in.til.popkorn.R.id.container);
        appBarLayout = (AppBarLayout) findViewById(in.til.popkorn.R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(in.til.popkorn.R.id.collapsing_toolbar);
        showtimeHeaderContainer = (ViewGroup) findViewById(in.til.popkorn.R.id.include_layout_showtime_header);
        ratingHeaderContainer = (ViewGroup) findViewById(in.til.popkorn.R.id.rating_movie_header_layout);
        hTabContainer = (RelativeLayout) findViewById(in.til.popkorn.R.id.htab_container);
        tabLayout = (TabLayout) findViewById(in.til.popkorn.R.id.listing_tabs);
        headerImage = (TOIImageView) findViewById(in.til.popkorn.R.id.header_img);
        movieImage = (TOIImageView) findViewById(in.til.popkorn.R.id.movie_img);
        dateAndTimeText = (TextView) findViewById(in.til.popkorn.R.id.date_and_time);
        categoryText = (TextView) findViewById(in.til.popkorn.R.id.category);
        movieNameText = (TextView) findViewById(in.til.popkorn.R.id.movie_name);
        summaryText = (MovieSummaryTextView) findViewById(in.til.popkorn.R.id.tv_movie_summary);
        appBarHelper = new AppBarHelper(context11, collapsingToolbarLayout);
        // Collapse offset changes are forwarded to the helper, which owns the collapsing toolbar
        // title.
        appBarLayout.addOnOffsetChangedListener(appBarHelper);
        //calculate header image size
        float img_width = 360;
        float img_height = 260;
        screenWidth = CommonUtils.getScreenWidth(context11);
        headerHeight = (int) ((screenWidth / CommonUtils.dpToPx(img_width, context11)) * CommonUtils.dpToPx(img_height, context11));
    }

    /**
     * Builds a fresh item from the trailer's id, domain, exkey and exval, plus genre and language
     * from the loaded detail item. It passes that item to EventTracker as a "movie_trailer" event,
     * and does nothing when the trailer id is empty. The caller only wires this up when
     * getTrailer() is non-null.
     */
    private void openTrailer(ShowListItem item, View view) {
        if (!TextUtils.isEmpty(item.getTrailer().getId())) {
            ShowListItem cell = new ShowListItem();
            cell.setId(item.getTrailer().getId());
            cell.setDomain(item.getTrailer().getDomain());
            cell.setExkey(item.getTrailer().getExkey());
            cell.setExval(item.getTrailer().getExval());
            cell.setGenere(detailItem.getGenere());
            cell.setLanguage(detailItem.getLanguage());
            EventTracker.track(context11, cell, "movie_trailer");
        }
    }

    private void showCoachmark() {
        // Defaults to true, so the coachmark stays hidden unless the preference has been stored as
        // false.
        boolean hideCoachmark = PreferenceUtils.getBoolean(context11, "hide_showtimes_coachmark", true);

        if (hideCoachmark) {
            return;
        }

        int gpsTabPosition = findTabPosition(AppConfig.SHOWTIMES_UID, null);
        int selectedPosition = findTabPosition(listItem.getTabuid(), null);

        // Shown only when the showtimes tab differs from the tab the list item asked to open.
        boolean show = gpsTabPosition >= 0 && gpsTabPosition != selectedPosition;

        if (show) {
            // Relies on the TabLayout's first child being the strip that holds one view per tab;
            // the label TextView inside that tab view becomes the anchor.
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            if (tabStrip == null) {
                return;
            }
            ViewGroup tabs = (ViewGroup) tabStrip.getChildAt(gpsTabPosition);

            if (tabs == null) {
                return;
            }

            View anchor = null;
            int childCount = tabs.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (tabs.getChildAt(i) instanceof TextView) {
                    anchor = tabs.getChildAt(i);
                    break;
                }
            }
            if (anchor == null) {
                return;
            }
            final View finalAnchor = anchor;
            // Waits for the next layout pass so the anchor has a measured position; the listener
            // removes itself first so the coachmark is created only once.
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    finalAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CoachMark coachmark = new CoachMark(context11);
                    coachmark.show(finalAnchor);
                }
            });
        }
    }

    /**
     * The showtimes tab's summary adds the cast list to language and genre; every other tab gets
     * language and genre only.
     */
    private void updateSummary() {
        if (detailItem != null && selectedTabIndex != -1) {
            if (AppConfig.SHOWTIMES_UID.equalsIgnoreCase(sections.get(selectedTabIndex).getUid())) {
                summaryText.setSummary(context11, detailItem.getLanguage(), detailItem.getGenere(), detailItem.getCasts());
            } else {
                summaryText.setSummary(context11, detailItem.getLanguage(), detailItem.getGenere());
            }
        }
    }

    /**
     * Reuses custom tab views for as many sections as there are existing tabs, inflates new tabs
     * for the rest, then drops leftovers. With 5 tabs and 3 sections, tabs 0 to 2 are relabelled
     * and tabs 4 then 3 removed. With 2 tabs and 4 sections, two tabs are added.
     */
    private void setAdapter(ArrayList<ListSectionItem> sections) {
        this.sections = sections;
        tabLayout.addOnTabSelectedListener(this);
        int initialTabCount = tabLayout.getTabCount();
        int j = 0;
        int k = 0;
        ImageView tabIcon;
        TextView sectionName;
        for (ListSectionItem section : sections) {
            View tabLayoutView;
            // Every section is linked to the inherited sectionItem as its parent.
            section.setParent(sectionItem);
            if (j < initialTabCount) {
                tabLayoutView = tabLayout.getTabAt(j++).getCustomView();
                sectionName = (TextView) tabLayoutView.findViewById(in.til.popkorn.R.id.tv_section_name);
                tabIcon = (ImageView) tabLayoutView.findViewById(in.til.popkorn.R.id.iv_section_badge);
                sectionName.setText(section.getName());
                if (AppConfig.SHOWTIMES_UID.equalsIgnoreCase(section.getUid())) {
                    tabIcon.setVisibility(View.VISIBLE);
                } else {
                    tabIcon.setVisibility(View.GONE);
                }
                sectionName.requestLayout();
            } else {
                TabLayout.Tab newTab = tabLayout.newTab();
                tabLayoutView = inflate(context11,in.til.popkorn.R.layout.movie_show_tabs_custom_layout,null);
                sectionName = (TextView) tabLayoutView.findViewById(in.til.popkorn.R.id.tv_section_name);
                tabIcon = (ImageView) tabLayoutView.findViewById(in.til.popkorn.R.id.iv_section_badge);
                sectionName.setText(section.getName());
                if (AppConfig.SHOWTIMES_UID.equalsIgnoreCase(section.getUid())) {
                    tabIcon.setVisibility(View.VISIBLE);
                } else {
                    tabIcon.setVisibility(View.GONE);
                }
                newTab.setCustomView(tabLayoutView);
                // Added unselected so building tabs does not fire onTabSelected; selection happens
                // afterwards in applyDetailItem.
                tabLayout.addTab(newTab, false);
            }

            // The label of the already selected tab keeps the selected color;
            // the light theme uses white and the others black, matching onTabSelected.
            if (k == selectedTabIndex) {
                if (ThemeUtils.getCurrentTheme() == in.til.popkorn.R.style.LightTheme) {
                    sectionName.setTextColor(Color.WHITE);
                } else {
                    sectionName.setTextColor(Color.BLACK);
                }
            } else {
                if (ThemeUtils.getCurrentTheme() == in.til.popkorn.R.style.LightTheme) {
                    sectionName.setTextColor(CommonUtils.getColorCompat(context11, in.til.popkorn.R.color.tab_unselected_default));
                } else {
                    sectionName.setTextColor(CommonUtils.getColorCompat(context11, in.til.popkorn.R.color.tab_unselected_light));
                }
            }
            k++;
        }
        //remove tabs that are not required
        for (int i = initialTabCount - 1; i >= j && tabLayout.getTabAt(i) != null; i--) {
            tabLayout.removeTabAt(i);
        }
        if (pagerAdapter == null) {
            // The adapter is built once. Later calls only pass new sections, so the list item,
            // detail item and page params from first creation remain.
            pagerAdapter = new SectionPagerAdapter(context11, sections, listItem, detailItem, this, pageParams);
        } else {
            pagerAdapter.updateSections(sections);
        }
        tabLayout.setVisibility(View.VISIBLE);
        // visible is inherited state; while hidden, the coachmark is deferred to handleSelection.
        if (visible) {
            pendingCoachmark = false;
            showCoachmark();
        } else {
            pendingCoachmark = true;
        }
    }

    private void setAppBarTitle(ListItem item) {
        appBarHelper.setTitle(item);
    }

    private void setCollapsingToolbarData(final ShowListItem item) {
        // Loads the backdrop at full screen width and the precomputed header height, converted to
        // dp for the loader.
        ImageUtils.loadImage(item.getPosterimage(), headerImage, CommonUtils.pxToDp(context11, screenWidth), CommonUtils
                .pxToDp(context11, headerHeight), item.getResizemode());
        // The poster thumbnail takes a quarter of the screen width at a 1.42 height ratio; 1080 px
        // gives 270 by 383 after truncation.
        int imgWidth = (int) (screenWidth * .25f);
        int imgHeight = (int) (imgWidth * 1.42f);
        movieImage.getLayoutParams().width = imgWidth;
        movieImage.getLayoutParams().height = imgHeight;
        ImageUtils.loadImageById(item.getImageId(), movieImage, CommonUtils.pxToDp(context11, imgWidth), CommonUtils.pxToDp(context11,
                imgHeight), item.getImgUrl(), item.getResizemode());
        movieNameText.setText(item.getHeadline());
        if (item.getTrailer() != null) {
            feedIcon.setVisibility(View.VISIBLE);
            feedIcon.setOnClickListener(view -> {
                openTrailer(item, view);
            });
        } else {
            feedIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getCeritificate())) {
            categoryText.setVisibility(VISIBLE);
            categoryText.setText(item.getCeritificate());
        } else {
            categoryText.setVisibility(GONE);
        }

        // Joins the pieces as "date  |  duration". Either piece alone is shown without the
        // separator, and both empty leave the text blank.
        String dateString ="";
        String mDate = item.getDate();
        String mDuration = item.getDu();
        if(!TextUtils.isEmpty(mDate)){
            dateString+=mDate;
        }

        if((!TextUtils.isEmpty(mDate))&&(!TextUtils.isEmpty(mDuration))){
            dateString+="  |  ";
        }

        if(!TextUtils.isEmpty(mDuration)) {
            dateString+=mDuration;
        }
        dateAndTimeText.setText(dateString);

        updateSummary();
        // The ratings header is hidden only when critics rating, rate movie and user rating are
        // all disabled. The ratings view is created on first need and then only rebound.
        if (!detailItem.isCriticsRatingEnabled() && !detailItem.isRateMovieEnabled() && !detailItem.isUserRatingEnabled()) {
            ratingHeaderContainer.setVisibility(View.GONE);
        } else {
            ratingHeaderContainer.setVisibility(View.VISIBLE);
            if (ratingsView == null) {
                ratingsView = new MovieRatingsView(context11, this);
            }
            setRatings(item);
        }
    }

    /**
     * Only one page lives in the container at a time: the old page views are removed before the
     * adapter instantiates the page at index there.
     */
    private void setCurrentItem(int index) {
        if (pagerAdapter != null && hTabContainer != null) {
            hTabContainer.removeAllViews();
            pagerAdapter.instantiateItem(hTabContainer, index);
        }
    }

    private void setRatings(ShowListItem item) {
        if (ratingsView != null) {
            ratingsView.bindRatings(item);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Once the page is selected with tracking and detail data exists, it shows any coachmark
     * deferred by setAdapter. It then tells the current tab's page it is selected again.
     */
    @Override
    public void handleSelection(int to, boolean shouldTrack) {

        super.handleSelection(to, shouldTrack);
        if (pendingCoachmark && shouldTrack && detailItem != null) {
            pendingCoachmark = false;
            showCoachmark();
        }
        if (shouldTrack && selectedTabIndex >= 0) {
            SectionPagerAdapter adapter = pagerAdapter;
            if (adapter != null) {
                SectionPage page = adapter.getPage(selectedTabIndex);
                if (page != null) {
                    page.onSelected(selectedTabIndex, true);
                }
            }
        }


    }

    /**
     * The share item is visible only if detail data already exists; applyDetailItem turns it on
     * later otherwise. The header image is sized from initViews values, and the view is returned
     * for chaining.
     */
    @Override
    public BaseDetailRelativeLayoutView setListItem(ListItem listItem) {
        super.setListItem(listItem);
        setToolBarId(in.til.popkorn.R.id.toolbar);
        actionBar.getShareMenuItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (detailItem != null) {
            actionBar.getShareMenuItem().setVisible(true);
        } else {
            actionBar.getShareMenuItem().setVisible(false);
        }
        setAppBarTitle(listItem);

        headerImage.getLayoutParams().width = screenWidth;
        headerImage.getLayoutParams().height = headerHeight;
        return this;
    }

    /**
     * From any tab after the first, jumps back to tab 0, shows its page and returns false. Returns
     * true when already on tab 0 or when no tab has been chosen (-1).
     */
    @Override
    public boolean onBackPressed() {
        if (this.selectedTabIndex > 0) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
                setCurrentItem(0);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCityDetected(City city) {

    }

    @Override
    public ViewGroup getErrorContainer() {
        // Looked up again if the field is null when asked for.
        if (retryContainer == null) {
            retryContainer = (LinearLayout) findViewById(in.til.popkorn.R.id.llRetryContainer);
        }
        return retryContainer;
    }

    @Override
    public int getLayoutId() {
        return in.til.popkorn.R.layout.view_movieshow_detail;
    }

    /**
     * This page has no next-story area.
     */
    @Override
    public ViewGroup getNextStoryContainer() {
        return null;
    }

    /**
     * Maps a clicked item to a tab by its uid. When that is empty, it falls back to the uid of the
     * item's see-all entry, and selecting the found tab triggers onTabSelected. Ignored until tabs
     * exist.
     */
    @Override
    public void onItemClick(View view, ListItem obj) {
        if (sections != null) {
            if (obj == null) {
                return;
            }
            // An empty string rather than null, so an unmatched click produces the toast in
            // findTabPosition.
            String exKey = obj.getSeeAllItem() != null ? obj.getSeeAllItem().getUid() : "";
            int position = findTabPosition(obj.getUid(), exKey);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tabLayout.getTabAt(position).select();
            }
        }
    }

    /**
     * Resets only the page of the currently selected tab.
     */
    @Override
    public void onPageReset() {
        SectionPagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            SectionPage page = adapter.getPage(selectedTabIndex);
            if (page != null) {
                page.reset();
            }
        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(null);
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        ((CallbackActivity) context11).removeCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // onTabSelected returns early when it requests permission, so this finishes that selection
        // whatever the answer. It shows the page, refreshes the summary and notifies the page.
        if (requestCode == PermissionUtils.LOCATION_PERMISSION_REQUEST_CODE) {
            setCurrentItem(selectedTabIndex);
            updateSummary();
            SectionPagerAdapter adapter = pagerAdapter;
            if (adapter != null) {
                SectionPage page = adapter.getPage(selectedTabIndex);
                if (page != null) {
                    page.onSelected(selectedTabIndex, true);
                }
            }
            // An empty results array, as on a cancelled request, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (locationHelper != null) {
                    locationHelper.onLocationPermissionGranted();
                }
                // The stored last location check time is reset to 0 after permission is granted.
                PreferenceUtils.putLong(context11, "location_last_check_time_key", 0L);
                AnalyticsTracker.trackEvent("location-permission", "allow", "");
            } else {
                AnalyticsTracker.trackEvent("location-permission", "deny", "");
            }
            Log.d("MovieShowPagerView", "onRequestPermissionsResult, granted = " + granted);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Ignores a repeat of the current index. Otherwise it greys the old label, highlights the new
     * one and stores the new index before any permission check. That way
     * onRequestPermissionsResult can show the right page. Unlike the other paths, only pages that
     * are ReloadablePage get onSelected here.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        if (index == selectedTabIndex) {
            return;
        }
        //For the old selected tab
        TabLayout.Tab oldTab = tabLayout.getTabAt(selectedTabIndex);
        if (oldTab != null) {
            View tabLayout = oldTab.getCustomView();
            TextView sectionName;
            sectionName = (TextView) tabLayout.findViewById(in.til.popkorn.R.id.tv_section_name);
            if (ThemeUtils.getCurrentTheme() == in.til.popkorn.R.style.LightTheme) {
                sectionName.setTextColor(CommonUtils.getColorCompat(context11, in.til.popkorn.R.color.tab_unselected_default));
            } else {
                sectionName.setTextColor(CommonUtils.getColorCompat(context11, in.til.popkorn.R.color.tab_unselected_light));
            }
        }

        //For the newly selected tab
        View tabLayout = tab.getCustomView();
        TextView sectionName;
        sectionName = (TextView) tabLayout.findViewById(in.til.popkorn.R.id.tv_section_name);
        if (ThemeUtils.getCurrentTheme() == in.til.popkorn.R.style.LightTheme) {
            sectionName.setTextColor(Color.WHITE);
        } else {
            sectionName.setTextColor(Color.BLACK);
        }
        selectedTabIndex = tab.getPosition();
        // A GPS tab without permission requests it and stops here; the page appears once the
        // result comes back.
        if (sections.get(selectedTabIndex).useGPS()) {
            if (!PermissionUtils.hasLocationPermission((Activity) context11)) {
                PermissionUtils.requestLocationPermission((Activity) context11);
                return;
            } else if (locationHelper != null) {
                locationHelper.fetchLocation(true);
            }
        }
        setCurrentItem(selectedTabIndex);
        updateSummary();
        SectionPagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            SectionPage page = adapter.getPage(selectedTabIndex);
            if (page instanceof ReloadablePage) {
                page.onSelected(selectedTabIndex, true);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onVisibilityChanged(int position, boolean isVisibleFromTrack) {
        super.onVisibilityChanged(position, isVisibleFromTrack);
    }

    /**
     * Makes the app bar, share item and content visible, then fills the header and records
     * language and genre interests. When the item has sections, it builds the tabs and selects the
     * tab named by the list item's tabuid, or tab 0 when none matches.
     */
    @Override
    protected void applyDetailItem(ShowListItem detailItem) {
        super.applyDetailItem(detailItem);
        appBarLayout.setVisibility(View.VISIBLE);
        if (actionBar != null) {
            actionBar.getShareMenuItem().setVisible(true);
        }
        rootContainer.setVisibility(View.VISIBLE);
        if (detailItem != null) {
            showtimeHeaderContainer.setVisibility(View.VISIBLE);
            setCollapsingToolbarData(detailItem);
            UserInterestTracker.trackInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.LANGUAGE, detailItem.getLanguage());
            UserInterestTracker.trackInterest(AnalyticsConstants.DMP_USER_INTEREST_TYPE.GENRE, detailItem.getGenere());
            if (detailItem.getArrListSectionItems() != null && detailItem.getArrListSectionItems().size() > 0) {
                setAdapter(detailItem.getArrListSectionItems());
                int position = findTabPosition(listItem.getTabuid(), null);
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tabLayout.getTabAt(position).select();
                }
            }
        }
    }

    /**
     * The inherited loading state is shown only through this progress bar.
     */
    @Override
    protected void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
