/*
 * Runs the launch sequence that decides whether the app may open and where it lands. onCreate sets
 * up Firebase, the feed database and device flags, then loads the root feed through
 * TaltaTecLoader; its callback lets fetchLocation resolve a region, and handleContinent either
 * stops at a blocking dialog or loads home sections. Once sections load, routeNext opens a
 * notification, intent-action or dynamic link, or else HomeActivity, and the splash finishes.
 * Meanwhile remote config is fetched into static AppConfig fields, and launch counters kept in
 * preferences drive the rate-app and change-city flags.
 */
package com.ixvevel.etimes.common.activities;

import app.config.AppConfig;
import remoteconfig.RemoteConfigHelper;
import app.deeplink.DeepLinkNavigator;
import app.feed.state.FeedActionListener;
import gateway.GrowthRxGateway;
import app.home.section.HomeSectionManager;
import app.home.section.NoOpUtils;
import app.taltatec.TaltaTecLoader;
import analytics2.AnalyticsManager;
import analytics2.AppsFlyerTracker;
import gdpr.GdprRepository;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.facebook.device.yearclass.YearClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.library.network.feed.FeedManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.rootfeed.RootFeedItems;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.LocationParams;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.StringObserver;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Set;

public class SplashActivity extends Activity implements FeedActionListener {

    /**
     * Written by SplashActivityInjector; onRootFeedSuccess calls it, so it must be set before the
     * region check passes.
     */
    protected GrowthRxGateway configHelper;
    private Context context;
    private ProgressBar progressBar;
    /**
     * Holds the locate-API observer; onDestroy disposes it so a region reply arriving after the
     * splash is gone does not resume the flow.
     */
    private CompositeDisposable disposables;
    /**
     * Read from "is_first_launch" (true when absent); it chooses deferred versus direct deeplink
     * events and lets store-attribution events fire. The preference is cleared later, but this
     * field keeps the value read at start.
     */
    private boolean firstLaunch;
    /**
     * Sampled once in onCreate; it sets the loadRootFeed flag and must be true before the locate
     * API is tried.
     */
    private boolean networkAvailable = false;
    /**
     * Container that FeedLoaderUtil draws its retry UI into after a root-feed or section failure.
     */
    private LinearLayout layout;

    /**
     * A null link becomes "" so DeepLinkNavigator always gets a string; the splash finishes right
     * after handing off.
     */
    private void openDeeplink(String link) {
        if (link == null) {
            link = "";
        }
        DeepLinkNavigator deepLinkNavigator = new DeepLinkNavigator();
        deepLinkNavigator.start(context, link);
        SplashActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so configHelper is already set whenever the flow below reaches
        // onRootFeedSuccess.
        ETimesApplication.getInstance().getComponent().injectSplashActivity(this);
        super.onCreate(savedInstanceState);
        NoOpUtils.noOp();
        context = this;
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layout = (LinearLayout)findViewById(2131427616);
        AnalyticsManager.sendScreenView("splash launch");
        disposables = new CompositeDisposable();
        // Needs context from the line above; on a build change it may clear FeedManager, which
        // happens before initDBHelper below.
        checkBuildUpgrade();
        FirebaseApp.initializeApp(this);
        RemoteConfigHelper.getInstance().attach(context);
        FeedManager feedManager = FeedManager.getInstance();
        feedManager.initDBHelper(this);
        // YearClass estimates the device's class as a year; saveHighEndFlag stores that raw number
        // synchronously under "IsHighEnd".
        int yearClass = YearClass.get(getApplicationContext());

        saveHighEndFlag(yearClass);
        networkAvailable = CommonUtils.isNetworkConnected(this);
        firstLaunch = PreferenceUtil.getBoolean(this, "is_first_launch", true);
        AppConfig.swipeEnabled = firstLaunch;
        AppConfig.tabletLayoutEnabled = true;
        // The loader's retry flag simply mirrors connectivity: true online, false offline.
        if(networkAvailable){
            loadRootFeed(true);
        }
        else{
            loadRootFeed(false);
        }

        // Saving the default location runs on AsyncTask's background executor, off the main
        // thread, alongside the feed load.
        AsyncTask.execute(() -> {
            initMiscData();
        });
        AppConfig.initCompleted = true;
        // fetchRemoteConfig returns at once and applies values later, so
        // updateChangeCityLaunchCount below still sees the minTagCount from before this fetch;
        // onRemoteConfigFetched recomputes the flag afterwards.
        fetchRemoteConfig();
        updateChangeCityLaunchCount();
    }

    /**
     * Read-increment-write on the counter that isRateAppLaunchDue compares; an absent key counts
     * as 0, so the first call stores 1.
     */
    private void incrementRateAppLaunchCount() {
        final String RATE_APP_LAUNCH_COUNT = "key_rate_app_launch_count";
        int launchCount = PreferenceUtil.getInt(this, RATE_APP_LAUNCH_COUNT, 0);
        PreferenceUtil.putInt(this, RATE_APP_LAUNCH_COUNT, ++launchCount);
    }

    /**
     * Copies remote values into static AppConfig fields by three rules: a reading of exactly zero
     * falls back to a hard default, a non-positive reading leaves the field as it was, or the
     * value is taken as is. Remote config returns 0 for a key it does not have, so a missing key
     * behaves like an explicit zero. With null, nothing changes.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        if (firebaseRemoteConfig == null) {
            return;
        }
        // Each key is read twice and narrowed to int; a reading of 0 gives the default 5 and 7
        // gives 7. The fields below with defaults 180, 9 and 1 work the same way.
        AppConfig.rateAppLaunchThreshold = (int) firebaseRemoteConfig.getLong(AppConfig.rateAppLaunchCountKey) == 0 ?
                5 : (int) firebaseRemoteConfig.getLong(AppConfig.rateAppLaunchCountKey);
        AppConfig.pageTimeoutSeconds = (int) firebaseRemoteConfig.getLong(AppConfig.rateAppShowAgainKey) == 0 ?
                180 : (int) firebaseRemoteConfig.getLong(AppConfig.rateAppShowAgainKey);
        AppConfig.pageCountLimit = (int) firebaseRemoteConfig.getLong(AppConfig.rateAppScreenViewsKey) == 0 ?
                9 : (int) firebaseRemoteConfig.getLong(AppConfig.rateAppScreenViewsKey);
        // Read as a plain boolean; a missing key reads as false, which turns the rate-app check
        // off.
        AppConfig.analyticsEnabled = firebaseRemoteConfig.getBoolean("isRateAppFeatureActive");
        AppConfig.minTagCount = (int) firebaseRemoteConfig.getLong("changeCityAppLaunchMaxCount") == 0 ?
                1 : (int) firebaseRemoteConfig.getLong("changeCityAppLaunchMaxCount");

        // Only a positive value overrides here; zero or negative keeps whatever AppConfig already
        // holds, unlike the zero-to-default fields above. The overrides further down follow the
        // same rule.
        if((int) firebaseRemoteConfig.getLong("swipeCoachmarkAnimationDuration") > 0){
            AppConfig.maxTagCount = (int) firebaseRemoteConfig.getLong("swipeCoachmarkAnimationDuration");
        }

        if((int) firebaseRemoteConfig.getLong("gpsLocationRequestTimeoutDuration") > 0){
            AppConfig.retryLimit = (int) firebaseRemoteConfig.getLong("gpsLocationRequestTimeoutDuration");
        }

        // The threshold defaults to 5 when the remote value is 0. cacheEnabled stays true while
        // the stored coachmark count is at most the threshold: stored 5 with threshold 5 gives
        // true, stored 6 gives false.
        int count = firebaseRemoteConfig.getLong("changeCityCoachmarkMaxCount") != 0 ? (int) firebaseRemoteConfig.getLong("changeCityCoachmarkMaxCount") : 5;
        AppConfig.cacheEnabled = PreferenceUtil.getInt(this, "key_show_change_city_coachmark_count", 0) > count ? false : true;

        int expiryTime  = (int)firebaseRemoteConfig.getLong("locationRequestExpiryTime");

        if(expiryTime > 0){
            AppConfig.cacheExpiryHours = expiryTime;
        }

        int waitFirstTime  = (int)firebaseRemoteConfig.getLong("loadHomeWaitFirstTime");

        if(waitFirstTime > 0){
            AppConfig.sessionTimeoutHours = waitFirstTime;
        }

        int showSwitchLocationDialogExpiryTime  = (int)firebaseRemoteConfig.getLong("showSwitchLocationDialogExpiryTime");

        if(showSwitchLocationDialogExpiryTime > 0){
            AppConfig.refreshIntervalMinutes = showSwitchLocationDialogExpiryTime;
        }

    }

    /**
     * Compares the stored launch count with the threshold and also records the result in
     * AppConfig.debugEnabled. With threshold 5, a count of 4 returns false, so
     * onRemoteConfigFetched still increments it.
     */
    private boolean isRateAppLaunchDue() {
        final String RATE_APP_LAUNCH_COUNT = "key_rate_app_launch_count";
        int launchCount = PreferenceUtil.getInt(this, RATE_APP_LAUNCH_COUNT, 0);
        AppConfig.debugEnabled = launchCount >= AppConfig.rateAppLaunchThreshold;
        return AppConfig.debugEnabled;
    }

    private boolean isRateAppFeatureActive() {
        return AppConfig.analyticsEnabled;
    }

    /**
     * pageTimeoutSeconds is treated here as a number of days: the default 180 becomes 180 ×
     * 86,400,000 = 15,552,000,000 ms. Casting to long before multiplying keeps that product from
     * overflowing int. With no saved rating time the stored 0 makes diff the whole epoch time, so
     * the check passes.
     */
    private boolean isRateAppTimeDue() {
        final String RATE_APP_LAST_RATING_TIME = "key_rate_app_last_rating_time";
        long lastRatingTime = PreferenceUtil.getLongOrDefault(this, RATE_APP_LAST_RATING_TIME, 0);
        long diff = System.currentTimeMillis() - lastRatingTime;
        long lastDisplayThreshold = (long) AppConfig.pageTimeoutSeconds * 24 * 60 * 60 * 1000;
        return diff > lastDisplayThreshold;
    }

    private void initMiscData() {
        LocationParams.saveDefaultLocation(context);
    }

    /**
     * CLEAR_TOP removes whatever sits above an existing HomeActivity in the task; finish then
     * removes the splash.
     */
    private void openHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Decides whether the region must be fetched again. The root feed's cache time is taken as
     * seconds and turned into ms: "3600" gives 3,600,000, so after a hit at time T the API is due
     * again only after T + 3,600,000. A missing hit time reads as 0, which makes the API due.
     */
    private void fetchLocation(boolean isTaltatecLoaded) {

        RootFeedItems rootFeedItems = ETimesApplication.getInstance().getRootFeed();
        long localCacheDuration = CommonUtils.parseIntSafe(rootFeedItems.getLocateCacheTime()) * 1000L;
        String locateURL = rootFeedItems.getLocateURL();
        long lastAPIHitTime = PreferenceUtil.getLongOrDefault(this, "LAST_LOCATE_API_HIT_TIME", 0);
        boolean isLocateAPIRequired = (lastAPIHitTime + localCacheDuration) < System.currentTimeMillis();

        // All three must hold; offline, inside the cache window or without a URL, the saved
        // CONTINENT value is normalized and used instead.
        if (isLocateAPIRequired && networkAvailable && !TextUtils.isEmpty(locateURL)) {
            Log.d("LOCATE", "HIT LOCATE API");
            GdprRepository repo = new GdprRepository();
            StringObserver locationObserver = new StringObserver<String>() {
                @Override
                public void onNext(String continent) {
                    handleContinent(continent);
                }
            };

            // Subscribing and then adding the observer to disposables ties the pending call to
            // this activity's lifetime.
            repo.fetchRegion(this, locateURL).subscribe(locationObserver);
            disposables.add(locationObserver);
        } else {
            Log.d("LOCATE", "saved continent location");
            String continent = PreferenceUtil.getString(this, "CONTINENT");
            continent = new GdprRepository().normalizeRegion(continent);
            handleContinent(continent);
        }
    }

    /**
     * Only the exact string "non-eu" lets startup continue; any other value, including null or an
     * empty string, ends at the blocking dialog.
     */
    private void handleContinent(String continent) {
        if (!"non-eu".equals(continent)) {
            showUnavailableDialog();
        }
        else {
            onRootFeedSuccess();
        }
    }

    /**
     * The stored build defaults to 1, so a fresh install also counts as a change. On any mismatch
     * with 4100 the value is updated, the TALTATEC_AVAILABLE flag is reset and the feed cache is
     * cleared, once per change.
     */
    private void checkBuildUpgrade() {
        int build = PreferenceUtil.getInt(context, "Build", 1);
        if (build != 4100) {
            PreferenceUtil.putInt(context, "Build", 4100);
            PreferenceUtil.putBoolean(context, "TALTATEC_AVAILABLE", false);
            FeedManager.getInstance().clearFeedManager();
        }
    }

    private void logTime(String tag) {
        Log.d("splashTime", tag);
    }

    private void onRootFeedFailed(int responseCode) {
        logTime("Root + Taltatec fail: " + responseCode);
        FeedLoaderUtil.loadFeedWithProgress(context, null, layout, progressBar, attempt -> retryLoad(attempt), "splash");
    }

    /**
     * The attempt number is not used; every retry restarts the full root-feed load with the flag
     * true.
     */
    private void retryLoad(int attempt) {
        loadRootFeed(true);
    }

    /**
     * A null config from a failed fetch leaves AppConfig as it was, but the rest still runs. The
     * rate-app counter grows only while the feature is on, the time window has passed and the
     * count is below the threshold, so it stops at the threshold. Because this callback is
     * delivered after onCreate has run, the stored change-city count already includes this launch.
     */
    private void onRemoteConfigFetched(FirebaseRemoteConfig firebaseRemoteConfig) {
        applyRemoteConfig(firebaseRemoteConfig);
        ETimesApplication.getInstance().setFeedIndex(0);
        if (isRateAppFeatureActive() && isRateAppTimeDue() && !isRateAppLaunchDue()) {
            incrementRateAppLaunchCount();
        }
        AppConfig.favouritesSyncEnabled = PreferenceUtil.getInt(this, "key_change_city_app_launch_count", -1) >= AppConfig.minTagCount;
    }

    /**
     * -1 marks a first run: it stores 1 and enables sync regardless of minTagCount. Otherwise the
     * count grows by one and sync turns on once it reaches minTagCount: with minTagCount 3, stored
     * 1 becomes 2 (off), then 3 (on).
     */
    private void updateChangeCityLaunchCount(){
        final String KEY_CHANGE_CITY_APP_LAUNCH_COUNT = "key_change_city_app_launch_count";
        int launchCount = PreferenceUtil.getInt(this, KEY_CHANGE_CITY_APP_LAUNCH_COUNT, -1);
        if(launchCount == -1){
            AppConfig.favouritesSyncEnabled = true;
            launchCount = 1;
        }else{
            ++launchCount;
            boolean shouldEnableFavouritesSync = launchCount >= AppConfig.minTagCount;
            AppConfig.favouritesSyncEnabled = shouldEnableFavouritesSync;
        }
        PreferenceUtil.putInt(this, KEY_CHANGE_CITY_APP_LAUNCH_COUNT, launchCount);
    }

    private void openHomeFromSplash() {
        openHome();
    }

    @Override
    public void onStateAction(int state) {

    }

    /**
     * Hides the spinner and shows the root feed's CCPA text when present, else the built-in
     * message. The dialog cannot be cancelled and OK finishes the activity, so this path never
     * reaches home.
     */
    private void showUnavailableDialog() {
        RootFeedItems rootFeedItems = ETimesApplication.getInstance().getRootFeed();
        progressBar.setVisibility(View.GONE);
        String message = "We are currently not serving in your region, we will come back soon with our content.";

        if (!TextUtils.isEmpty(rootFeedItems.getCcpaText())) {
            message = rootFeedItems.getCcpaText();
        }
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dismissAndFinish(dialog,which))
                .create().show();
    }

    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Order of precedence: an FCM "from" extra, the urban action, the seldelix action, then the
     * Firebase dynamic link.
     */
    private void routeNext() {
        if (checkFcmDeeplink()) {
            return;
        }
        else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("android.intent.urban.deeplink")) {
            // The action is matched case-insensitively and only when extras exist; a missing
            // "Deeplink value" reaches openDeeplink as null and becomes an empty link.
            String deeplink = getIntent().getExtras().getString("Deeplink value");
            openDeeplink(deeplink);
        }
        else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getAction() != null && "seldelix_source_notification".equalsIgnoreCase(getIntent().getAction())) {
            // Same rule for the seldelix action, reading its own extra key.
            String deeplink = getIntent().getExtras().getString("seldeLix_deeplink_value");
            openDeeplink(deeplink);
        }
        else {
            checkDynamicLink();
        }
    }

    private void saveHighEndFlag(int yearClass) {
        PreferenceUtil.putIntSync(context, "IsHighEnd", yearClass);
    }

    /**
     * Resolves the dynamic link asynchronously; every outcome ends in openDeeplink or
     * openHomeFromSplash, and both finish the splash.
     */
    private void checkDynamicLink() {

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnCompleteListener(new OnCompleteListener<PendingDynamicLinkData>() {
                    @Override
                    public void onComplete(@NonNull Task<PendingDynamicLinkData> task) {
                        boolean openedFromPlayStore = false;

                        // The preference is cleared on completion whether or not the task
                        // succeeded; the firstLaunch field keeps its start value for the analytics
                        // below.
                        if (firstLaunch) {
                            PreferenceUtil.putBoolean(SplashActivity.this, "is_first_launch", false);
                        }
                        Log.d("splash_activity", "checkDynamicLink, onComplete, firstTimeLaunch : " + firstLaunch);

                        if (!task.isSuccessful()) {
                            Log.d("splash_activity", "checkDynamicLink, onComplete, task not successful");
                            openHomeFromSplash();
                            return;
                        }

                        String redirectedURl = "";
                        String fromQuery = "";
                        Intent intent = getIntent();

                        if (intent != null) {
                            Log.d("splash_activity", "checkDynamicLink, intent, dataString : " + intent.getDataString());
                            Log.d("splash_activity", "checkDynamicLink, intent, stringExtra : " + intent.getStringExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"));

                            // Walks the extras one level into nested bundles, logging each pair
                            // and picking up the store-opened flag from an inner bundle.
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                Set<String> keys = bundle.keySet();
                                if (keys != null) {
                                    for (String key : keys) {
                                        Object value = bundle.get(key);
                                        Log.d("splash_activity", "checkDynamicLink, bundle, keySet, key : " + key + ", value : " + value);

                                        if (value != null && value instanceof Bundle) {
                                            Bundle bundleInner = (Bundle) value;
                                            Set<String> keysInner = bundleInner.keySet();
                                            if (keysInner != null) {
                                                for (String keyInner : keysInner) {
                                                    Object valueInner = bundleInner.get(keyInner);

                                                    if ("com.google.android.gms.appinvite.OPENED_FROM_PLAY_STORE".equals(keyInner)) {
                                                        openedFromPlayStore = (boolean) valueInner;
                                                    }
                                                    Log.d("splash_activity", "checkDynamicLink, bundleInner, keySetInner, keyInner : " + keyInner + ", valueInner : " + valueInner);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        PendingDynamicLinkData pendingDynamicLinkData = task.getResult();

                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // Builds authority + path, dropping scheme and query; only "from" is kept.
                        // Authority h with path /a/b and from=wap gives "h/a/b" and "wap".
                        if (deepLink != null) {
                            redirectedURl = deepLink.getPath();
                            redirectedURl = deepLink.getAuthority() + redirectedURl;
                            fromQuery = deepLink.getQueryParameter("from");
                        }

                        Log.d("splash_activity", "checkDynamicLink, onComplete, task successful, uri : " + (deepLink != null ? deepLink.toString() : null) + ", fromQuery : " + fromQuery);

                        // "wap" picks deferred or direct event names by firstLaunch; "wap_get_app"
                        // and "wap_download_app" log only when the link came from the store or on
                        // a first launch. Each case reports to three trackers. Unknown values log
                        // nothing, but routing still goes on.
                        if (!TextUtils.isEmpty(fromQuery)) {

                            if ("wap".equalsIgnoreCase(fromQuery)) {
                                if (firstLaunch) {
                                    AppsFlyerTracker.logEvent("Open_In_App_Deffered");
                                } else {
                                    AppsFlyerTracker.logEvent("Open_In_App_Deeplink");
                                }
                                if (firstLaunch) {
                                    FirebaseAnalytics.getInstance(SplashActivity.this).logEvent("Open_In_App_Deffered", null);
                                } else {
                                    FirebaseAnalytics.getInstance(SplashActivity.this).logEvent("Open_In_App_Deeplink", null);
                                }
                                if (firstLaunch) {
                                    AnalyticsManager.sendEvent("Open_In_App", "Click", "Deffered");
                                } else {
                                    AnalyticsManager.sendEvent("Open_In_App", "Click", "Deeplink");
                                }
                            }

                            if ("wap_get_app".equalsIgnoreCase(fromQuery)) {
                                if (openedFromPlayStore || firstLaunch) {
                                    AppsFlyerTracker.logEvent("Get_App");
                                }
                                if (openedFromPlayStore || firstLaunch) {
                                    FirebaseAnalytics.getInstance(SplashActivity.this).logEvent("Get_App", null);
                                }
                                if (openedFromPlayStore || firstLaunch) {
                                    AnalyticsManager.sendEvent("Get_App", "Click", "");
                                }
                            }

                            if ("wap_download_app".equalsIgnoreCase(fromQuery)) {
                                if (openedFromPlayStore || firstLaunch) {
                                    AppsFlyerTracker.logEvent("Download_App");
                                }
                                if (openedFromPlayStore || firstLaunch) {
                                    FirebaseAnalytics.getInstance(SplashActivity.this).logEvent("Download_App", null);
                                }
                                if (openedFromPlayStore || firstLaunch) {
                                    AnalyticsManager.sendEvent("Download_App", "Click", "");
                                }
                            }
                        }

                        // Without a resolved link redirectedURl stays empty and the user lands on
                        // home.
                        if (!TextUtils.isEmpty(redirectedURl)) {
                            openDeeplink(redirectedURl);

                        } else {
                            openHomeFromSplash();
                        }
                    }
                });
    }

    /**
     * Any non-empty "from" extra claims the intent and returns true, so routeNext stops. A
     * "Deeplink value" of AppStore, in any case, opens this package's store listing in a new
     * cleared task; values containing "http" get a "web/" prefix; a missing value becomes an empty
     * link.
     */
    private boolean checkFcmDeeplink() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String fromQuery = intent.getStringExtra("from");
            Log.d("splash_activity", "checkFCMNotificationDeeplink, from : " + fromQuery);

            if (!TextUtils.isEmpty(fromQuery)) {
                String deeplink = getIntent().getExtras().getString("Deeplink value");
                if (deeplink != null) {
                    if (deeplink.equalsIgnoreCase("AppStore")) {
                        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appStoreIntent);
                        finish();
                        return true;
                    }

                    if (deeplink.contains("http")) {
                        deeplink = "web/" + deeplink;
                    }
                } else {
                    deeplink = "";
                }

                openDeeplink(deeplink);
                return true;
            }
        }
        return false;
    }

    /**
     * Disposing cancels a pending locate call. The first-launch flag is also cleared here so a
     * splash that closes without the dynamic-link callback, such as through a notification link or
     * the region dialog, still records a launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        if (firstLaunch) {
            PreferenceUtil.putBoolean(this, "is_first_launch", false);
        }
    }

    /**
     * Attaches again if the helper has no instance, and returns without fetching if it still has
     * none. The fetch uses the configured minimum fetch interval as its cache expiration.
     * Listeners are bound to this activity, so they are dropped if it stops first.
     */
    private void fetchRemoteConfig() {
        if (RemoteConfigHelper.getInstance().getRemoteConfig() == null) {
            RemoteConfigHelper.getInstance().attach(this);
        }
        final FirebaseRemoteConfig firebaseRemoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (firebaseRemoteConfig == null) {
            return;
        }

        long cacheExpiration = firebaseRemoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds();

        firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(((Activity) context), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // After a successful fetch, activation runs and values are applied
                        // whatever its outcome; a failed fetch applies null.
                        if (task.isSuccessful()) {
                            firebaseRemoteConfig.activate()
                                    .addOnCompleteListener(((Activity) context), activateTask -> onRemoteConfigFetched(firebaseRemoteConfig));
                        } else {
                            onRemoteConfigFetched(null);
                        }
                    }
                });
    }

    /**
     * Success goes onTaltaTecReceived → fetchLocation → handleContinent. A failure shows the
     * retry UI.
     */
    private void loadRootFeed(boolean isRetry) {
        // Progress shows before each load; onRootFeedReceived does nothing, so the flow moves on
        // only through onTaltaTecReceived or onFailure.
        progressBar.setVisibility(View.VISIBLE);
        TaltaTecLoader taltaTecLoader = new TaltaTecLoader();
        taltaTecLoader.loadFeeds(context, isRetry,  new TaltaTecLoader.TaltaTecListener() {
            @Override
            public void onRootFeedReceived() {
            }

            @Override
            public void onFailure(int responseCode) {
                onRootFeedFailed(responseCode);
            }

            @Override
            public void onTaltaTecReceived(boolean isTaltaTecLoaded) {
                fetchLocation(isTaltaTecLoaded);
            }
        });
    }

    /**
     * Reached only after the region check passes. Push is switched off on configHelper, the
     * tracker restarts with false, then home sections load.
     */
    private void onRootFeedSuccess() {
        configHelper.setPushEnabled(false);
        logTime("Root + Taltatec success");
        AppsFlyerTracker.restart(false);
        loadTaltatec(false);
    }

    /**
     * The section list is not used here; success only triggers routing. An error shows the retry
     * UI, whose callback reloads the sections alone, not the root feed or the region.
     */
    private void loadTaltatec(boolean isRetry) {
        HomeSectionManager.getInstance().loadSections(new HomeSectionManager.SectionCallback() {
            @Override
            public void onSectionsLoaded(ArrayList<ListSectionItem> sections) {

                routeNext();
            }

            @Override
            public void onSectionsError(int errorCode) {
                FeedLoaderUtil.loadFeedWithProgress(context, null, layout, progressBar, (FeedActionListener) attempt -> loadTaltatec(true), "splash");
            }
        });
    }
}
