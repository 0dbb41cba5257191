/*
 * Drives the home screen: it inflates the home layout, builds a section list through ListBuilder
 * backed by a HomeWidgetProcessor, and loads it through startLoading, either at once or after a
 * delayed handler message when swipe mode is on. Page events from the list record the load type
 * and request mode, store the first page's items and prefetch the next page, whose sections'
 * default URLs are then prefetched in turn. A ten-minute timer and the app returning to the
 * foreground re-fetch the home feed and compare its item IDs with the shown list to reveal a
 * new-stories banner. The first page load also fetches remote config, which sets coach-mark limits
 * and picks an in-app update mode used by checkForAppUpdate and the install-state listener.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.AdTypeRegistry;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;

import app.item.ItemActionListener;
import app.ads.list.AdListItemFactory;
import app.config.AppConfig;
import app.filter.PageEventListener;
import app.decoration.SpacingDecoration;
import app.feed.FeedPageRequest;
import app.feed.UrlBuilder;
import app.feed.state.FeedActionListener;
import app.filterui.VisibilityListener;
import app.home.section.PlaceholderUtils;
import app.list.ListBuilder;
import app.list.ListPresenter;
import app.listing.HomeWidgetProcessor;
import app.location2.ChangeCityDialog;
import app.location2.LocationSwitcherView;
import app.main.HomeCallbacks;
import remoteconfig.RemoteConfigHelper;
import app.timer.PeriodicTimer;
import app.timer.TimerListener;
import app.timer.TimerManager;
import app.ui.section.IntWrapper;
import app.ui.section.SectionLoadingView;
import app.ui.section.SectionNavigator;
import analytics2.AnalyticsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class HomeFragment extends SectionFragment
        implements View.OnClickListener, FeedActionListener,
        PageEventListener, ItemActionListener, UrlBuilder,
        ETimesApplication.AppLifecycleListener,
        TimerListener, LocationSwitcherView.SwitchLocationListener {

    /**
     * Turns the home sections feed into list items; it is built in refreshLocation and handed to
     * the list builder in loadSections, so refreshLocation must run before any load.
     */
    private PageProcessor feedProcessor;
    /**
     * The home feed request currently in flight; its onDataProcessed callback is cleared on
     * destroy, or when a response arrives after the fragment is detached, so a late response does
     * not reach this fragment.
     */
    private FeedParams.FeedParam currentFeedParam;
    /**
     * Set once, from the first successful home feed response, and used as the ID under which the
     * periodic check is scheduled in onResume.
     */
    private String timeStamp;
    /**
     * Non-null while a restart snackbar is showing; showRestartSnackbar uses it to avoid stacking
     * a second one, and it is cleared before each update flow starts.
     */
    private Snackbar snackbar;

    /**
     * Request mode from the latest page event, read from the event's request data, or -1 when
     * there was none.
     */
    private int pendingMode = -1;
    private View rootView;
    private LinearLayout sectionsLayout;
    /**
     * Load type of the latest page event; prefetchNextPage forces a fresh fetch when it is 1.
     */
    private int requestType = -1;
    /**
     * Set to 1 once a home feed check found changed stories; onForeground then does a full refresh
     * instead of another check, and a refresh resets it to 0.
     */
    private int pendingSectionMode = 0;
    private Menu optionsMenu;
    /**
     * Next page URL of the first page, passed on to prefetchNextPage.
     */
    private String nextPageUrl;

    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private TextView updateButton;
    private ImageView headerImage;
    private TextView newStoriesView;
    private Group emptyGroup;

    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int APP_UPDATE_RESULT_CODE = 43981;
    /**
     * Update type handed to the Play update flow: 1 when remote config enables immediate updates,
     * 0 for flexible ones, and -1 when updates are off, in which case checkForAppUpdate returns at
     * once.
     */
    private int updateMode = -1;
    /**
     * Set by the first page load so that onResume repeats the update check each time the fragment
     * comes back.
     */
    private boolean appUpdatePending;
    private InstallStateUpdatedListener installStateListener;

    private HomeCallbacks callbacks;
    /**
     * listItems holds the items of the first shown page; homeItems holds the latest home feed
     * result that is compared against it. Both are cleared on a full refresh.
     */
    private ArrayList<ListItem> listItems, homeItems;
    /**
     * Running total of response bytes from prefetched pages and sections, logged when the prefetch
     * chain reaches a page without a next URL.
     */
    private int totalBytes;

    /**
     * Set by onListenerRefresh; while true, the delayed reload does not switch on the activity's
     * refresh indicator.
     */
    private boolean autoRefreshPending;
    private boolean loading;
    /**
     * Minimum gap between update prompts, 86,400,000 ms (24 hours) by default. Remote config
     * replaces it with a value given in hours, so 6 becomes 6 × 3,600,000 = 21,600,000 ms.
     */
    private long checkIntervalMillis = 86400000L;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        // Empties the container before inflating and keeps the root view, because refreshLocation
        // and the restart snackbar look up views through it later.
        container.removeAllViews();
        return rootView = inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Tells the hosting activity, which must implement VisibilityListener and extend
     * ToolBarActivity, to show its bars, then clears the toolbar title and shows the app logo
     * instead; requireNonNull throws when the fragment has no activity.
     */
    @Override
    protected void setupToolbar() {
        ((VisibilityListener) Objects.requireNonNull(getActivity())).onVisibilityChanged(true);
        ((ToolBarActivity) getActivity()).setToolbarTitle("");
        actionBar.setLogo(app.core.R.drawable.app_logo_toolbar);
    }

    @Override
    public void refreshLocation() {
        super.refreshLocation();

        FragmentActivity act = getActivity();

        if (act instanceof ItemCallback) {
            String title = ((ItemCallback) act).getCurrentFragmentTag();
            if (!TextUtils.isEmpty(title)
                    && !title.equals("home_fragment")) {
                return;
            }
        }

        if (act instanceof HomeCallbacks) {
            // Kept so the delayed reload in WeakHomeHandler can switch on the activity's refresh
            // indicator.
            callbacks = (HomeCallbacks) act;
        }

        // Starts with an empty shown list, so onFeedLoaded reports no new stories until a first
        // page has been stored.
        listItems = new ArrayList<>();

        sectionsLayout = rootView.findViewById(R.id.sections);
        newStoriesView = rootView.findViewById(R.id.new_stories);
        contentLayout = rootView.findViewById(R.id.content);
        progressBar = rootView.findViewById(R.id.progress_bar);
        updateButton = rootView.findViewById(R.id.update_button);
        headerImage = rootView.findViewById(R.id.header_image);
        emptyGroup = rootView.findViewById(R.id.empty_group);
        emptyGroup.setVisibility(View.GONE);
        // Supplies a section named Home when none was given, so see-all links and analytics labels
        // have a parent section to use.
        if (sectionItem == null) {
            sectionItem = new ListSectionItem();
            sectionItem.setName("Home");
        }

        updateMode = -1;
        appUpdatePending = false;
        // Watches a running in-app update: a finished download offers a restart, and once the
        // update is installed the mode is reset and the listener unregisters itself. It is
        // registered only after a successful update info lookup and unregistered again in onPause.
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                Log.d("home_fragment", "installStateUpdatedListener, onStateUpdate," +
                        " installState : " + installState.installStatus());
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showRestartSnackbar();
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    updateMode = -1;
                    appUpdateManager.unregisterListener(installStateListener);
                }
            }
        };

        // Registers for app foreground and background events; onDestroyView removes the
        // registration again.
        ETimesApplication.getInstance().addListener(this);

        feedProcessor = new HomeWidgetProcessor(sectionItem,

                new AdListItemFactory(adManager, adapterHelper)
        );

        // A tap on the new-stories banner does a full refresh rather than a feed check.
        newStoriesView.setOnClickListener(this::onNewStoriesClicked);

        startLoading();
    }

    /**
     * Hides the content, shows the progress bar and empties the sections layout before a fresh
     * load. With swipe enabled, the load is posted to a new WeakHomeHandler with a delay of
     * AppConfig.sessionTimeoutHours × 1000 ms, so a value of 3 waits 3,000 ms; otherwise it loads
     * at once.
     */
    public void startLoading() {
        loading = false;
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        sectionsLayout.removeAllViews();
        if (AppConfig.swipeEnabled) {
            new WeakHomeHandler(this).sendEmptyMessageDelayed(100, AppConfig.sessionTimeoutHours * 1000L);
        } else {
            loadHomeContent();
        }
    }

    /**
     * Runs the delayed home load on the main looper while holding the fragment only weakly, so a
     * pending message does not keep a discarded fragment alive and does nothing once it has been
     * collected.
     */
    private static class WeakHomeHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;

        WeakHomeHandler(HomeFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // Message 100 is the delayed load; the refresh indicator is switched on first,
                    // unless an auto refresh was flagged or no callbacks are attached.
                    if (!fragment.autoRefreshPending && fragment.callbacks != null) {
                        fragment.callbacks.setRefreshing(true);
                    }
                    fragment.loadHomeContent();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The list asks for page URLs through this method; every page number maps to the cached
     * widgets URL.
     */
    @Override
    public String buildUrl(int page) {
        return TaltaTecUrls.homeSectionsWidgets;
    }

    /**
     * Builds a fresh list presenter inside the sections layout, wiring this fragment as view
     * creator and page listener, the home processor, a loading view tied to the progress bar,
     * spacing and the adapter helper. It then reloads from the given URL with load type 3, and
     * results come back through onPageEvent.
     */
    private void loadSections(String url) {
        sectionsLayout.setVisibility(View.VISIBLE);
        SpacingDecoration decoration = new SpacingDecoration(context, 1);
        IntWrapper.unwrap(0);
        ListBuilder listBuilder = new ListBuilder(context, sectionsLayout);
        ListPresenter listPresenter
                = listBuilder.setViewCreator(this)
                .setPageListener(this)
                .setProcessors(feedProcessor)
                .setStateController(new SectionLoadingView(context, sectionsLayout, progressBar))
                .setItemDecoration(decoration)
                .setLayoutManager(adapterHelper)
                .build();

        // Registers the ad item types with the adapter before the first reload, so ad rows can be
        // inflated.
        adapterHelper.setItems(AdTypeRegistry.INSTANCE.getItems());

        FeedPageRequest request
                = new FeedPageRequest.Builder<>(url, CommonListData.class)
                .setLoadType(3)
                .setUrlBuilder(this)
                .build();

        listPresenter.reload(request);
    }

    /**
     * For each coach mark, zeroes its shown count once more than the configured number of days has
     * passed since its stored last update time; a stored time of 0 or less is skipped. With 7
     * reset days the limit is 7 × 86,400,000 = 604,800,000 ms, so a mark last updated 8 days ago
     * is reset. The briefs animation has its shown flag cleared instead.
     */
    private void resetExpiredCoachMarks() {

        long nextUpdateTime;

        long lastUpdateTime = PreferenceUtil.getLong(context, "key_articleshow_coach_mark_last_update_time");
        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime > AppConfig.articleCoachMarkResetDays * 24 * 60 * 60 * 1000L) {
            clearCoachMarkCount("key_articleshow_coach_mark_count");
        }

        lastUpdateTime = PreferenceUtil.getLong(context, "key_photostory_coach_mark_last_update_time");
        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime > AppConfig.photoStoryCoachMarkResetDays * 24 * 60 * 60 * 1000L) {
            clearCoachMarkCount("key_photostory_coach_mark_count");
        }

        lastUpdateTime = PreferenceUtil.getLong(context, "key_photogallery_coach_mark_last_update_time");
        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime > AppConfig.photoGalleryCoachMarkResetDays * 24 * 60 * 60 * 1000L) {
            clearCoachMarkCount("key_photogallery_coach_mark_count");
        }

        nextUpdateTime = AppConfig.briefsAnimationResetDays * 24 * 60 * 60 * 1000L;
        lastUpdateTime = PreferenceUtil.getLong(context, "key_brief_first_time_animation_last_update_time");

        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime > nextUpdateTime)
            PreferenceUtil.putBoolean(context, "key_brief_first_time_animation_shown", false);
    }

    /**
     * Checks the saved city (default 2) and primary language against the values the base class
     * holds, and does a full refresh when either has changed. It then schedules the home feed
     * check every 600,000 ms (10 minutes), repeats the update check once a first page has loaded,
     * and resumes ads that were paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        String primaryLanguage = PreferenceUtil.getString(getActivity(), "location_primary_language_key");
        int currentTopCityId = PreferenceUtil.getInt(getActivity(), "location_city_id_key", 2);

        if (currentTopCityId != cityId
                || (!TextUtils.isEmpty(language) && !primaryLanguage.equals(language))) {

            Log.d("home_fragment", "onResume, city_id : " + currentTopCityId
                    + ", mCityId : " + cityId
                    + ", primary_language : " + primaryLanguage
                    + ", primaryLanugage : " + language);
            cityId = currentTopCityId;

            onRefreshRequested();
        }

        TimerManager.getInstance()
                .scheduleWithId(timeStamp, 600000L, this);

        if (appUpdatePending) {
            checkForAppUpdate(false);
        }

        if (paused) {
            adManager.resume();
        }
    }

    /**
     * Stops the periodic check and detaches the install listener; onResume and the next successful
     * update info lookup restore both.
     */
    @Override
    public void onPause() {
        super.onPause();
        TimerManager.getInstance().cancel(this);
        appUpdateManager.unregisterListener(installStateListener);
    }

    @Override
    public void onDestroy() {
        // Detaches the callback of the in-flight feed request, so a response that arrives later
        // has nothing to call.
        super.onDestroy();
        listItems = null;
        TimerManager.getInstance().cancel(this);
        if (currentFeedParam != null) {
            currentFeedParam.onDataProcessed = null;
            currentFeedParam = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root view and stops foreground and background events, so they no longer reach
        // this fragment once its views are gone.
        rootView = null;
        ETimesApplication.getInstance().removeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        // Keeps the menu for onFirstPageLoaded and the city coach mark; in swipe mode the
        // change-city item starts hidden and is shown after the first page loads.
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        MenuItem item = menu.findItem(R.id.menu_change_city);
        if (item != null) {
            item.setVisible(!AppConfig.swipeEnabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_UPDATE_RESULT_CODE) {
            Log.d("home_fragment", "onActivityResult, APP_UPDATE_RESULT_CODE, resultCode : " + resultCode);
        }
    }

    @Override
    public void onTimerStopped(PeriodicTimer timer) {

    }

    /**
     * Each timer tick checks the home feed for new stories.
     */
    @Override
    public void onTick(PeriodicTimer timer) {
        reloadFeed();
    }

    /**
     * When the app returns to the foreground after a check has found new stories, a full refresh
     * runs; otherwise the feed is checked again.
     */
    @Override
    public void onForeground() {
        if (pendingSectionMode == 1) {
            onRefreshRequested();
            pendingSectionMode = 0;
        } else {
            reloadFeed();
        }
    }

    /**
     * Hides the new-stories banner while in the background; a later check can show it again.
     */
    @Override
    public void onBackground() {
        if (newStoriesView != null) {
            newStoriesView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether a fresh list differs from the shown one: true if the sizes differ, or if the
     * IDs at any position where both are non-null differ ignoring case. An empty fresh list always
     * gives false. Shown [a, b] against fresh [a, c] gives true, and against [A, b] gives false.
     * this.listItems must be non-null.
     */
    private boolean hasListChanged(ArrayList<ListItem> listItems) {
        if (listItems.size() > 0) {
            if (listItems.size() != this.listItems.size()) {
                return true;
            }

            for (int i = 0; i < listItems.size(); i++) {
                if (this.listItems.get(i).getId() != null
                        && listItems.get(i).getId() != null
                        && !listItems.get(i).getId().equalsIgnoreCase(
                                this.listItems.get(i).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks Play for update info and, on success, registers the install listener and acts on the
     * result. A downloaded update offers a restart; an update not yet downloading starts the
     * update flow in the current mode, at most once per checkIntervalMillis by a stored last-check
     * time. userActive gates only the plain available case, so an update the app already started
     * resumes without it.
     */
    private void checkForAppUpdate(boolean userActive) {
        if (updateMode == -1) {
            return;
        }

        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(getActivity());
        }

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        if (appUpdateInfoTask == null) {
            return;
        }

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo == null) {
                    return;
                }

                Log.d("home_fragment", "checkUpdateAvailable, onSuccess,"
                        + " installStatus() : " + appUpdateInfo.installStatus()
                        + ", updateAvailability() : " + appUpdateInfo.updateAvailability());

                appUpdateManager.registerListener(installStateListener);

                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.installStatus()
                            == InstallStatus.DOWNLOADED) {
                        showRestartSnackbar();
                    } else if (appUpdateInfo.installStatus()
                            != InstallStatus.DOWNLOADING && userActive) {
                        // With the default 24-hour interval, a prompt shown 5 hours ago returns
                        // here, while one shown 25 hours ago goes on.
                        long lastCheckTime = PreferenceUtil.getLong(context, "key_in_app_updates_last_check");
                        if (System.currentTimeMillis() - lastCheckTime
                                < checkIntervalMillis) {
                            return;
                        }

                        try {
                            // Clearing the snackbar lets a restart snackbar show again once the
                            // new flow finishes downloading.
                            snackbar = null;
                            if (getActivity() != null
                                    && !getActivity().isFinishing()) {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                        updateMode, getActivity(), APP_UPDATE_RESULT_CODE);
                            }
                            // The last-check time is stored even when the activity is finishing
                            // and no flow was started.
                            PreferenceUtil.putLong(context, "key_in_app_updates_last_check",
                                    System.currentTimeMillis());
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    if (appUpdateInfo.installStatus()
                            == InstallStatus.DOWNLOADED) {
                        showRestartSnackbar();
                    } else if (appUpdateInfo.installStatus()
                            != InstallStatus.DOWNLOADING) {
                        long lastCheckTime = PreferenceUtil.getLong(context, "key_in_app_updates_last_check");
                        if (System.currentTimeMillis() - lastCheckTime
                                < checkIntervalMillis) {
                            return;
                        }

                        try {
                            snackbar = null;
                            if (getActivity() != null
                                    && !getActivity().isFinishing()) {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                        updateMode, getActivity(), APP_UPDATE_RESULT_CODE);
                            }
                            PreferenceUtil.putLong(context, "key_in_app_updates_last_check",
                                    System.currentTimeMillis());
                        } catch (
                                IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches remote config through the shared helper, attaching it first when needed, and uses
     * the config's own minimum fetch interval. On success it activates the values, sets the update
     * interval and coach-mark settings, and picks an update mode, with immediate taking priority
     * over flexible, before running an update check. A failed fetch turns updates off. The
     * fragment's context must be an Activity.
     */
    private void fetchRemoteConfig() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig() == null) {
            RemoteConfigHelper.getInstance().attach(getContext());
        }

        FirebaseRemoteConfig mFirebaseRemoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (mFirebaseRemoteConfig == null) {
            return;
        }

        long minimumFetchIntervalInSeconds = mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .getMinimumFetchIntervalInSeconds();

        // Skips the fetch when the activity is already destroyed, because the completion listener
        // is bound to that activity.
        if (CommonUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        Task<Void> fetchingTask = mFirebaseRemoteConfig.fetch(minimumFetchIntervalInSeconds);
        fetchingTask.addOnCompleteListener((Activity) context,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();

                            checkIntervalMillis = mFirebaseRemoteConfig.getLong("InAppUpdateCheckExpiryTime");
                            checkIntervalMillis = checkIntervalMillis * 60 * 60 * 1000;

                            applyRemoteConfig(mFirebaseRemoteConfig);

                            if (mFirebaseRemoteConfig.getBoolean("InAppUpdateImmediate")) {
                                updateMode = 1;
                                checkForAppUpdate(true);
                            } else if (mFirebaseRemoteConfig.getBoolean("InAppUpdateFlexible")) {
                                updateMode = 0;
                                checkForAppUpdate(true);
                            } else {
                                updateMode = -1;
                            }
                        } else {
                            updateMode = -1;
                        }
                    }
                });
    }

    /**
     * Copies the coach-mark limits and reset periods from remote config into the shared AppConfig
     * fields, narrowing each long to int, then applies the new reset periods straight away.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        AppConfig.articleCoachMarkMaxCount = (int) remoteConfig.getLong("ArticleCoachMarkMaxCount");
        AppConfig.photoGalleryCoachMarkMaxCount = (int) remoteConfig.getLong("PhotoGalleryCoachMarkMaxCount");
        AppConfig.photoStoryCoachMarkMaxCount = (int) remoteConfig.getLong("PhotoStoryCoachMarkMaxCount");
        AppConfig.articleCoachMarkResetDays = (int) remoteConfig.getLong("ArticleCoachMarkResetCountInDays");
        AppConfig.photoStoryCoachMarkResetDays = (int) remoteConfig.getLong("PhotoStoryCoachMarkResetCountInDays");
        AppConfig.photoGalleryCoachMarkResetDays = (int) remoteConfig.getLong("PhotoGalleryCoachMarkResetCountInDays");
        AppConfig.briefsAnimationResetDays = (int) remoteConfig.getLong("BriefsAnimationResetDaysCount");

        resetExpiredCoachMarks();
    }

    /**
     * Receives each list load result: it pauses ads, records the load type and request mode, and
     * works out the page number, falling back to the listable's current page string when the page
     * reports 0. Type 0 with mode 1 is the first load; it starts the remote config work and, for
     * page 1, stores the items, prefetches page 2 and shows the footer ad. Type 1 hides the banner
     * and stores page 1 the same way, and type 2 advances the ad offset.
     */
    @Override
    public boolean onPageEvent(int loadType, Page page, Object requestData) {
        adManager.pause();
        int requestMode = -1;
        if (requestData != null) {
            // When request data is present it must be an Integer, or this cast throws.
            requestMode = (int) requestData;
        }

        this.requestType = loadType;
        this.pendingMode = requestMode;

        int currentPage = 0;

        if (page != null) {
            currentPage = page.getPage();
        }

        if (currentPage == 0 && page != null
                && page.getListable() != null) {
            // Integer.valueOf throws when the current page string is not a number.
            currentPage = Integer.valueOf(((CommonListData) page.getListable()).getCurrentPage());
        }

        switch (loadType) {
            case 0:
                if (requestMode == 1) {
                    onFirstPageLoaded();
                    AnalyticsManager.sendScreenView("Home");
                    AnalyticsManager.logItemEvent("listview", "Home");
                    adOffset = 0;
                    if (currentPage == 1) {
                        CommonListData listData
                                = (CommonListData) page.getListable();
                        nextPageUrl = page.getListable().getNextPageUrl();
                        prefetchNextPage(nextPageUrl, 2);
                        listItems = listData.getArrListItem();
                        updateAdPositions(listItems);
                        if (getActivity() != null) {
                            ((ToolBarActivity) getActivity())
                                    .showFooterAd(listData.getAdsNode());
                        }
                    }
                }

                break;

            case 1:
                newStoriesView.setVisibility(View.GONE);
                loading = false;
                if (requestMode == 0) {
                    AnalyticsManager.sendEvent("refresh", "", "");
                }
                if (requestMode == 1) {
                    adOffset = 0;
                    AnalyticsManager.sendScreenView("Home");
                    if (currentPage == 1) {
                        nextPageUrl = page.getListable().getNextPageUrl();
                        prefetchNextPage(nextPageUrl, 2);
                        CommonListData listData
                                = (CommonListData) page.getListable();
                        listItems = listData.getArrListItem();
                        updateAdPositions(listItems);
                    }
                }

                break;

            case 2:
                if (requestMode == 1) {
                    AnalyticsManager.sendScreenView("Home" + "/" + currentPage);
                    CommonListData listData = (CommonListData) page.getListable();
                    listItems = listData.getList();
                    updateAdPositions(listItems);
                    if (listItems != null) {
                        // Advances the ad offset by the page's item count, so after pages of 20
                        // and 15 items it stands at 35.
                        adOffset += listItems.size();
                    }
                }
                break;

            case 3:
            case 4:
            case 5:
                if (requestMode == 1) {
                    AnalyticsManager.sendScreenView("Home");
                }

                break;
        }

        return true;
    }

    // Shows the change-city menu item and starts the remote config / app update checks
    private void onFirstPageLoaded() {
        // From now on, every resume repeats the update check.
        appUpdatePending = true;
        fetchRemoteConfig();
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.menu_change_city);
            if (item != null) {
                item.setVisible(true);
            }
        }
        showCityCoachMark(optionsMenu);
    }

    /**
     * Every action id from the state view leads to a full refresh.
     */
    @Override
    public void onStateAction(int actionId) {
        onRefreshRequested();
    }

    /**
     * Handles the periodic home feed check. When the fragment is detached it only drops the
     * request's callback. On success it records the first timestamp and takes the feed's items. If
     * a first page is already shown and the IDs differ, it shows the new-stories banner and marks
     * a full refresh as due on the next foreground.
     */
    private void onFeedLoaded(Response response) {
        if (!isAdded()) {
            if (currentFeedParam != null) {
                currentFeedParam.onDataProcessed = null;
                currentFeedParam = null;
            }
            return;
        }

        FeedResponse feedResponse = (FeedResponse) response;
        if (feedResponse.hasSucceeded()) {
            if (timeStamp == null) {
                timeStamp = feedResponse.getTimeStamp();
            }

            CommonListData listData
                    = (CommonListData) feedResponse.getBusinessObj();

            if (listData != null && listData.getArrListItem() != null && listData.getArrListItem().size() > 0) {
                homeItems = listData.getArrListItem();
                // Puts a bubbleSections item carrying the feed's section list at the front, unless
                // the first item already uses that template, so the list matches the shape the
                // home page shows.
                if (!homeItems.get(0).getTemplateName().equalsIgnoreCase(
                        "bubbleSections")
                        && listData.getArrListSectionItems() != null) {
                    ListItem listItem = new ListItem();
                    listItem.setTemplateName("bubbleSections");
                    listItem.setArrListSectionItems(listData.getArrListSectionItems());
                    homeItems.add(0, listItem);
                }

                if (listItems != null && listItems.size() > 0 && hasListChanged(homeItems)) {
                    newStoriesView.setVisibility(View.VISIBLE);
                    pendingSectionMode = 1;
                }
            }
        }
    }

    /**
     * Full refresh: clears both item lists, so the next check has no shown list to compare
     * against, and restarts loading. When views exist it also hides the banner, expands the app
     * bar and clears the pending flag; requireNonNull throws when the fragment has no activity.
     */
    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        listItems = null;
        homeItems = null;
        startLoading();
        if (newStoriesView != null) {
            newStoriesView.setVisibility(View.GONE);
            ((ToolBarActivity) Objects.requireNonNull(getActivity())).getAppBarLayout().setExpanded(true);
            pendingSectionMode = 0;
        }
    }

    private void onNewStoriesClicked(View view) {
        AnalyticsManager.sendEvent("New Stories", "click", "Home");
        onRefreshRequested();
    }

    /**
     * Asks Play Core to install the downloaded update, which restarts the app.
     */
    private void onCompleteUpdateClicked(View view) {
        appUpdateManager.completeUpdate();
    }

    private void showRestartSnackbar() {
        if (snackbar != null) {
            return;
        }
        snackbar = StatusViewUtils.showSnackbarWithAction(rootView, "An update has just been downloaded.",
                "RESTART", this::onCompleteUpdateClicked);
    }

    /**
     * Callback for each prefetched section; adds the byte length of a successful, non-empty
     * response string, encoded in the platform default charset, to totalBytes.
     */
    private void countResponseBytes(Response response) {
        FeedResponse feedResponse = (FeedResponse) response;
        if (feedResponse.hasSucceeded()
                && feedResponse.getBusinessObj() != null
                && !TextUtils.isEmpty(feedResponse.getResonseString())
                && feedResponse.getResonseString().getBytes() != null) {

            int size = feedResponse.getResonseString().getBytes().length;
            totalBytes += size;
        }
    }

    /**
     * Callback for the prefetched next page: it counts the page's bytes, then, for each item with
     * child sections, prefetches the default URL of one child. The child chosen is the first whose
     * name appears in the location preference for the item's autoselection value, or else the
     * first child. For a preference containing "Delhi" and children [Kolkata, Delhi], index 1 is
     * chosen.
     */
    private void prefetchSectionUrls(Response response) {
        FeedResponse feedResponse = (FeedResponse) response;
        if (feedResponse == null || !feedResponse.hasSucceeded()) {
            return;
        }

        if (!TextUtils.isEmpty(feedResponse.getResonseString())
                && feedResponse.getResonseString().getBytes() != null) {

            int size = feedResponse.getResonseString().getBytes().length;
            totalBytes += size;
        }

        CommonListData listData
                = (CommonListData) feedResponse.getBusinessObj();

        ArrayList<ListItem> items = listData.getDataList();

        if (items != null) {
            for (ListItem listItem : items) {
                if (listItem == null) {
                    continue;
                }

                ArrayList<ListSectionItem> children = listItem.getArrListSectionItems();

                if (children == null || children.size() <= 0) {
                    continue;
                }

                int position = 0;
                String preference
                        = SectionOrderUtils.getLocationPreference(listItem.getAutoselection());
                int length = children.size();
                for (int i = 0; i < length; i++) {
                    ListSectionItem sectionItem = children.get(i);
                    boolean matched = !TextUtils.isEmpty(preference)
                            && preference.contains(sectionItem.getName());
                    if (matched) {
                        position = i;
                        break;
                    }
                }

                ListSectionItem item
                        = children.get(position);

                prefetchSection(item.getDefaultUrl());
            }
        }

        if (listData.getPageInfo() != null) {
            TextUtils.isEmpty(listData.getPageInfo().getNextPageUrl());
        }
    }

    @Override
    public void onCityCleared() {

    }

    @Override
    public void onCityChanged(City city) {

    }

    @Override
    public void onClick(View view) {
        // The update button runs a check that counts as user activity, so an available update can
        // prompt.
        switch (view.getId()) {
            case R.id.update_button:
                checkForAppUpdate(true);
                break;
        }
    }

    /**
     * Starts a home feed check whose result goes to onFeedLoaded. Responses may be served from a
     * 10-minute cache, so a check made within that window can return the same data.
     */
    public void reloadFeed() {
        currentFeedParam = null;
        FeedParams.FeedParamBuilder builder
                = new FeedParams.GetParamBuilder(TaltaTecUrls.homeSectionFeed,
                this::onFeedLoaded)
                .setModelClassForJson(CommonListData.class)
                .setCachingTimeInMins(10);

        currentFeedParam = builder.build();
        FeedManager.getInstance().executeRequest(currentFeedParam);
    }

    /**
     * Shows the change-city dialog once, anchored on the change-city item's action view. It shows
     * only in swipe mode with a live activity, and only when the stored flag (default true),
     * favouritesSyncEnabled and cacheEnabled all allow it. Afterwards it resets the launch count
     * and turns off favouritesSyncEnabled, so later calls in this process return early.
     */
    private void showCityCoachMark(Menu menu) {
        if (menu == null || !AppConfig.swipeEnabled
                || CommonUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        final int size = menu.size();

        boolean shouldShowChangeCityCoach
                = PreferenceUtil.getBoolean(context, "key_show_change_city_coachmark", true);
        boolean showChangeCity = shouldShowChangeCityCoach
                && AppConfig.favouritesSyncEnabled;

        if (!showChangeCity || size < 0 || !AppConfig.cacheEnabled) {
            return;
        }

        final View anchor;

        MenuItem item = menu.findItem(R.id.menu_change_city);
        if (item == null || (anchor = item.getActionView().findViewById(app.core.R.id.imageview_favourite)) == null) {
            return;
        }

        // The position is read after the next layout pass so the anchor has real bounds, and the
        // listener removes itself so the dialog opens only once.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                anchor.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);

                // The context must implement ChangeCityDialog.CityChangeListener, or this cast
                // throws.
                new ChangeCityDialog(context,
                        (ChangeCityDialog.CityChangeListener) context)
                        .showAt(rect);

                PreferenceUtil.putInt(context, "key_change_city_app_launch_count", 0);
                AppConfig.favouritesSyncEnabled = false;
            }
        });
    }

    private void clearCoachMarkCount(String key) {
        PreferenceUtil.putInt(context, key, 0);
    }

    private void loadHomeContent() {
        // Reads the city id from preferences (default 2) before loading, so onResume compares
        // against the city actually in use.
        cityId = PreferenceUtil.getInt(getActivity(), "location_city_id_key", 2);

        // Both URLs must be cached, with user placeholders replaced, before loadSections reads
        // TaltaTecUrls.homeSectionFeed.
        cacheHomeFeedUrl();
        cacheSectionsWidgetsUrl();

        loadSections(TaltaTecUrls.homeSectionFeed);
    }

    /**
     * Reads the widgets URL from the app's URL items, fills in user placeholders, and stores it in
     * the shared static field that buildUrl returns.
     */
    private void cacheSectionsWidgetsUrl() {
        String url = ETimesApplication.getInstance().getUrlItems().getHomeSectionsWidgets();

        url = PlaceholderUtils.replaceUserPlaceholders(url);
        TaltaTecUrls.homeSectionsWidgets = url;
    }

    /**
     * Same as cacheSectionsWidgetsUrl, for the home feed URL that loadSections and reloadFeed use.
     */
    private void cacheHomeFeedUrl() {
        String url = ETimesApplication.getInstance().getUrlItems().getHomeSectionFeed();

        url = PlaceholderUtils.replaceUserPlaceholders(url);
        TaltaTecUrls.homeSectionFeed = url;
    }

    /**
     * Flags an auto refresh, so the delayed reload leaves the refresh indicator alone.
     */
    @Override
    public void onListenerRefresh() {
        autoRefreshPending = true;
    }

    /**
     * For see-all taps, builds the section to open together with its parent chain, logs analytics
     * and opens it. A ListItem gets a new section built from its see-all item; that section's
     * parent is this home section when the view's parent-name tag equals the item title, and
     * otherwise a section named by the tag. Any item that is not a ListItem is cast to
     * ListSectionItem.
     */
    @Override
    public void onItemClick(View view, Object item) {
        String tag = null;
        String label = null;
        ListSectionItem sectionItem = null;
        ListItem listItem = null;

        if (item instanceof ListItem) {
            listItem = (ListItem) item;
        } else {
            sectionItem = (ListSectionItem) item;
        }

        switch (view.getId()) {
            case R.id.section_view_all:
            case R.id.see_all_layout:
                tag = (String) view.getTag(R.id.parent_name);
                ListSectionItem listSectionItem = new ListSectionItem();
                if (tag != null) {
                    listSectionItem.setName(tag);
                    listSectionItem.setParent(this.sectionItem);
                }
                if (listItem != null) {
                    sectionItem = new ListSectionItem();
                    sectionItem.setSeeAllUrl(listItem.getSeeAllItem().getRedirectURL());
                    sectionItem.setUseGPS(listItem.getSeeAllItem().useGPS);
                    sectionItem.setDefaultUrl(sectionItem.getSeeAllUrl());
                    sectionItem.setName(listItem.getTitle());
                    sectionItem.setTemplateName(listItem.getSeeAllItem().getTemplateName());
                    if (!TextUtils.isEmpty(tag) && tag.equals(listItem.getTitle())) {
                        sectionItem.setParent(this.sectionItem);
                    } else {
                        sectionItem.setParent(listSectionItem);
                    }
                } else {
                    // An existing section item gets the tag-named section as its parent for
                    // see_all_layout taps, and this home section otherwise.
                    if (view.getId() == R.id.see_all_layout) {
                        sectionItem.setParent(listSectionItem);
                    } else {
                        sectionItem.setParent(this.sectionItem);
                    }
                }

                if (R.id.section_view_all == view.getId()) {
                    // Analytics labels take the form "Home/<tag>" when the home section has its
                    // default name.
                    label = this.sectionItem.getName() + "/" + tag;
                    AnalyticsManager.sendEvent(label, "click", "See_All");
                }

                if (view.getId() == R.id.see_all_layout) {
                    label = this.sectionItem.getName() + "/" + tag;

                    String action;
                    if (sectionItem != null) {
                        action = sectionItem.getName();
                    } else {
                        action = null;
                    }
                    AnalyticsManager.sendEvent(label, action, "See_All");
                }

                SectionNavigator.openSection(context, sectionItem);

                break;
            case R.id.iv_time_back:
                FragmentActivity activity = getActivity();
                // The time-back button is passed to the activity only when it implements
                // ItemCallback.
                if (activity instanceof ItemCallback) {
                    ((ItemCallback) activity).onItemClicked(null);
                }
                break;
        }
    }

    /**
     * Prefetches the given next page with user placeholders filled in, tied to this fragment
     * through its hash as task id, and fetched fresh when the last load type was 1; the result
     * goes to prefetchSectionUrls. An empty URL ends the chain and logs the bytes counted so far.
     */
    private void prefetchNextPage(String prevNextUrl, int pageIndex) {
        if (TextUtils.isEmpty(prevNextUrl)) {
            Log.d("home_fragment", "prefetchNextPageData, total size : " + totalBytes);
        } else {
            boolean refreshEnabled = requestType == 1;

            prevNextUrl = PlaceholderUtils.replaceUserPlaceholders(prevNextUrl);

            FeedParams.GetParamBuilder builder
                    = new FeedParams.GetParamBuilder(prevNextUrl,
                    this::prefetchSectionUrls)
                    .setModelClassForJson(CommonListData.class)
                    .setCachingTimeInMins(10)
                    .setActivityTaskId(hashCode())
                    .isToBeRefreshed(refreshEnabled);

            FeedManager.getInstance().executeRequest(builder.build());
        }
    }

    /**
     * Warms the cache for one section's default URL, parsed as a ListItem and kept for 10 minutes;
     * the response only feeds the byte count. Empty URLs are skipped.
     */
    private void prefetchSection(String seeAllUrl) {
        if (TextUtils.isEmpty(seeAllUrl)) {
            return;
        }

        FeedParams.GetParamBuilder paramBuilder = new FeedParams.GetParamBuilder(seeAllUrl,
                this::countResponseBytes)
                .setModelClassForJson(ListItem.class)
                .setCachingTimeInMins(10);

        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }
}
