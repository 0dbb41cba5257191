/*
 * Process-wide application object that builds shared services at startup and holds app state for
 * the rest of the code. onCreate runs a fixed sequence: it assigns the dependency component, then
 * sets up lifecycle observation, ads, analytics, crash reporting, the feed manager and several
 * SDKs, fonts and continent filtering, and finishes with push registration. Configuration objects
 * (URLs, strings, info, domains, root feed) are kept in fields, either set by their setters or
 * loaded lazily from stored preferences on first get. Process start and stop events are fanned out
 * to registered AppLifecycleListener instances, and recent feed events are kept in a bounded
 * queue.
 */
package com.ixvevel.etimes.common.application;

import app.ads.sdk.AdsSdk;
import app.auth.SdkInitializer;
import app.config.SearchConfig;
import app.di.providers.CustomFontApplier;
import app.design.DesignComponentHolder;
import app.di4.AppComponent;
import app.di4.AppComponentImpl;
import fontcomponent.FontComponentBuilder;
import resources.fonts.DefaultValueProvider;
import resources.fonts.FontLoader;
import resources.fonts.TextStyleResourceProvider;
import app.home.section.NoOpUtils;
import app.di.factory.PushEventListener;
import app.di.factory.PushNotificationBuilder;
import gateway.GrowthRxGateway;
import app.pushconfig.PushConfigOptions;
import app.startup.SdkBootstrap;
import analytics2.AppsFlyerTracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.library.FeedCommunication;
import com.library.network.feed.FeedManager;
import com.library.utils.DeviceResourceManager;
import com.ixvevel.colombia.dmp.android.DmpManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecItems.InfoItems;
import com.ixvevel.etimes.common.taltatec.TaltaTecItems.StringItems;
import com.ixvevel.etimes.common.taltatec.TaltaTecItems.UrlItems;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.model.FeedDataEvent;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.rootfeed.RootFeedItems;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import dagger.android.support.DaggerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ETimesApplication extends in.til.app.BBApplication implements FeedCommunication, LifecycleObserver {
    /**
     * Set in the constructor, so getInstance returns this object as soon as the process creates
     * it, even before onCreate; appContext, by contrast, is only set during onCreate.
     */
    private static ETimesApplication instance;
    private static Context appContext;
    /**
     * Package-visible so ApplicationFieldInjector can fill them; initPushNotifications and
     * createPushConfig read them without null checks.
     */
    GrowthRxGateway notificationHandler;
    PushNotificationBuilder pushProvider;
    PushEventListener pushAdapter;

    private AppComponent appComponent;
    private CustomFontApplier feedComponent;

    private UrlItems urlItems;
    private StringItems stringItems;
    private DeviceResourceManager deviceResources;
    /**
     * Created on the first putDoubleValue; getDoubleValue treats a null map as having no keys.
     */
    private HashMap<String, Double> doubleValues;

    private RootFeedItems rootFeed;

    private InfoItems infoItems;
    private ArrayList<DomainItem> domainItems;
    private ListSectionItem currentSection;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Bounded to ten entries by addFeedEvent and null until the first event arrives, so
     * getRecentFeedEvents can return null.
     */
    private LinkedList<FeedDataEvent> recentFeedEvents;
    public float density = 1.0f;
    private int feedIndex = 0;
    /**
     * False until checkContinent runs in onCreate.
     */
    private boolean continentAllowed = false;
    /** Article screens viewed in this process, towards the rate-app prompt. */
    private int rateAppCount;
    /**
     * Kept without duplicates by addListener; the foreground and background loops iterate it
     * directly, so a listener must not add or remove listeners from inside its callback or the
     * ArrayList iterator throws ConcurrentModificationException.
     */
    private final ArrayList<AppLifecycleListener> listeners = new ArrayList<>();
    public ETimesApplication() {
        instance = this;
    }

    private void initLibraries() {
        AdsSdk adsSdk = AdsSdk.INSTANCE;
        adsSdk.init(this);
        adsSdk.getAdsConfig().setEnabled(false);
        adsSdk.getDfpSetup().setup();
    }

    private void initComponent() {
        // Builds the font and text-style component from default values, style resources and a
        // loader on the application context, then installs its subcomponent in
        // DesignComponentHolder so design code can obtain it.
        feedComponent = FontComponentBuilder.newBuilder()
                .withFontDefaults(new DefaultValueProvider())
                .withTextStyles(new TextStyleResourceProvider())
                .withFontLoader(new FontLoader(getApplicationContext()))
                .withContext(getApplicationContext())
                .build()
                .createSubcomponent()
                .build();
        DesignComponentHolder.INSTANCE.installDesignComponent(feedComponent);
    }

    private void initPushNotifications() {
        // The push config is registered before the token request starts, so the gateway already
        // has its settings when the asynchronous token callback arrives.
        notificationHandler.registerPushConfig(createPushConfig());
        registerFcmToken(this, notificationHandler);
    }

    /**
     * Matches case-insensitively against SearchConfig.REGIONS and returns false when nothing
     * matches.
     */
    private static boolean matchesAllowedContinent(String continent) {
        // Comparison ignores case, so a stored "europe" would match an entry spelled "EUROPE"; an
        // empty REGIONS array makes every value fail.
        String[] regionCodes = SearchConfig.REGIONS;
        for (String allowed : regionCodes) {
            if (allowed.equalsIgnoreCase(continent)) {
                return true;
            }
        }
        return false;
    }


    private void checkContinent() {
        String continent = PreferenceUtil.getString(this, "CONTINENT");
        // A missing or empty stored continent counts as not allowed.
        if (TextUtils.isEmpty(continent)) {
            continentAllowed = false;
        } else {
            continentAllowed = matchesAllowedContinent(continent);
        }
    }

    private static void registerFcmToken(Context context, GrowthRxGateway notificationHandler) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token request is dropped without retry or logging; only success
                        // passes the token to the gateway, and the token itself is never logged.
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            Log.v("FCM:ApplicationClass", " token received");
                            notificationHandler.onTokenRefresh(token);
                        }
                    }
                });
    }

    public static AppComponent getAppComponent(Context application) {
        // Throws ClassCastException if the given context's application context is not an
        // ETimesApplication; otherwise returns the same component that onCreate assigns.
        return ((ETimesApplication) application.getApplicationContext()).applicationInjector();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The opt-out flag is read from preferences each time, so a later change is seen by the next
     * config built; isPushEnabled reports its inverse.
     */
    public PushConfigOptions createPushConfig() {
        boolean isOptOut = PreferenceUtil.getBoolean(this.getApplicationContext(), "KEY_IS_NOTIFICATION_OPT_OUT", false);
        return new PushConfigOptions(
                R.drawable.push_silhouette_large,
                R.drawable.push_silhouette_small,
                pushProvider,
                pushAdapter,
                isOptOut
        );
    }

    public interface AppLifecycleListener {
        void onForeground();

        void onBackground();
    }

    public static ETimesApplication getInstance() {
        return instance;
    }

    public boolean isContinentAllowed() {
        return continentAllowed;
    }

    /**
     * Push stays enabled unless the user has opted out (the same preference createPushConfig
     * reads).
     */
    public boolean isPushEnabled() {
        return !PreferenceUtil.getBoolean(getApplicationContext(), "KEY_IS_NOTIFICATION_OPT_OUT", false);
    }

    public void removeListener(ETimesApplication.AppLifecycleListener appStatusListener) {
        listeners.remove(appStatusListener);
    }

    public void setCurrentSection(ListSectionItem sectionItem) {
        if (sectionItem == null)
            return;
        // A section whose id equals the current one, ignoring case, leaves the stored object
        // unchanged; a null argument is ignored, so the current section can never be cleared
        // through this setter.
        if (currentSection != null && sectionItem.getSectionId().equalsIgnoreCase(currentSection.getSectionId())) {
            return;
        }
        currentSection = sectionItem;
    }

    public void setDomainItems(ArrayList<DomainItem> domainItems) {
        this.domainItems = domainItems;
    }

    public void setInfoItems(InfoItems infoItems) {
        this.infoItems = infoItems;
    }

    public void setRootFeed(RootFeedItems rootFeed) {
        this.rootFeed = rootFeed;
    }

    public void setFeedIndex(int feedIndex) {
        this.feedIndex = feedIndex;
    }

    public void setStringItems(StringItems stringItems) {
        this.stringItems = stringItems;
    }

    public void setUrlItems(UrlItems urlItems) {
        this.urlItems = urlItems;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load during startup.
        MultiDex.install(this);
    }

    // Keeps only the 10 most recent feed events
    public void addFeedEvent(FeedDataEvent event) {
        if (recentFeedEvents == null) {
            recentFeedEvents = new LinkedList<>();
        }


        // Example: with ten events stored, the eleventh removes the oldest first, so the size
        // stays at ten.
        if (recentFeedEvents.size() < 10) {
            recentFeedEvents.add(event);
        } else {
            recentFeedEvents.removeFirst();
            recentFeedEvents.add(event);
        }
    }

    public void addListener(ETimesApplication.AppLifecycleListener appStatusListener) {
        // Uses equals, so the same listener registered twice is still notified only once.
        if (!listeners.contains(appStatusListener)) {
            listeners.add(appStatusListener);
        }
    }

    public void putDoubleValue(String key, Double value) {
        if (doubleValues == null)
            doubleValues = new HashMap<>();
        doubleValues.put(key, value);
    }

    @Override
    public AppComponent applicationInjector() {
        return appComponent;
    }

    /** The app's component, which injects the splash screen and the push service. */
    public AppComponent getComponent() {
        return appComponent;
    }

    /** The app's component, which injects the activities. */
    public AppComponent getActivityInjector() {
        return appComponent;
    }


    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // analytics is static and is set by onCreate just before its first call here, so
            // calling this earlier would fail; once created, the tracker is shared by every
            // caller, including the campaign receiver.
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Runs on the process lifecycle's ON_STOP, when the app as a whole leaves the foreground,
        // not when a single activity stops.
        if (listeners != null && listeners.size() > 0) {
            for (ETimesApplication.AppLifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        if (listeners != null && listeners.size() > 0) {
            for (ETimesApplication.AppLifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so applicationInjector() already returns it while the superclass runs.
        appComponent = AppComponentImpl.builder().application(this);
        super.onCreate();
        NoOpUtils.noOp();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appContext = getApplicationContext();
        initLibraries();
        analytics = GoogleAnalytics.getInstance(this);
        String userId = CommonUtils.getAndroidId(appContext);
        // Crash reports get the device's Android ID as user id only when one is available.
        if (userId != null) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        }
        deviceResources = new DeviceResourceManager(this);
        density = getResources().getDisplayMetrics().density;
        FeedManager.getInstance().initDBHelper(this);
        // The feed manager reports feed data back through sendFeedData, which records it with
        // addFeedEvent.
        FeedManager.getInstance().setFeedCommunicationListener(this);
        // This is the first getTracker call, so the shared tracker is created here from the
        // analytics instance assigned above.
        FeedManager.getInstance().setGATracker(getTracker());
        SdkInitializer.initSdk();
        AppsFlyerTracker.init();
        FontUtil.initialize(this);
        DmpManager.disablePersona(this);
        DmpManager.initialize(this);
        initComponent();
        SdkBootstrap.init(getApplicationContext());
        checkContinent();
        // Push setup comes last and depends on the injected push fields being set by this point.
        initPushNotifications();
    }

    public ArrayList<DomainItem> getDomainItems() {
        if (domainItems == null) {
            // Loaded from preferences on first use; if nothing is stored the field stays null and
            // the lookup repeats on each call. The root feed, string items and URL items follow
            // the same pattern.
            domainItems = (ArrayList<DomainItem>) PreferenceUtil.getObject(this, "DATA_DOMAINS_LIST");
        }
        return domainItems;
    }


    public LinkedList<FeedDataEvent> getRecentFeedEvents() {
        return recentFeedEvents;
    }

    public InfoItems getInfoItems() {
        if (infoItems == null) {
            // Unlike getDomainItems and the other lazy getters, this never returns null, and each
            // call without stored data repeats the preference lookup.
            infoItems = (InfoItems) PreferenceUtil.getObject(this, "DATA_INFO");
            if (infoItems == null) {
                // Empty fallback is returned without being cached
                return new InfoItems();
            }
        }

        return infoItems;
    }

    @Override
    public void sendFeedData(String source, String type, String action) {
        // Each call adds one event, even when the same source, type and action repeat.
        com.ixvevel.etimes.common.model.FeedDataEvent event = new FeedDataEvent();
        event.setAction(action);
        event.setType(type);
        event.setSource(source);
        addFeedEvent(event);
    }

    public RootFeedItems getRootFeed() {
        if (rootFeed == null) {
            rootFeed = (RootFeedItems) PreferenceUtil.getObject(this, "ROOT_FEED");
        }
        return rootFeed;
    }

    public float getDensity() {
        return density;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getRateAppCount() {
        return rateAppCount;
    }

    public void setRateAppCount(int rateAppCount) {
        this.rateAppCount = rateAppCount;
    }

    public int getFeedIndex() {
        return feedIndex;
    }

    public StringItems getStringItems() {
        if (stringItems == null) {
            stringItems = (StringItems) PreferenceUtil.getObject(this, "DATA_STRING_ITEMS");
        }
        return stringItems;
    }

    public UrlItems getUrlItems() {
        if (urlItems == null) {
            urlItems = (UrlItems) PreferenceUtil.getObject(this, "DATA_URLS");
        }
        return urlItems;
    }

    public Double getDoubleValue(String key) {

        // A missing key, or no map yet, gives a default of 20.0; a key stored with a null value
        // returns null, because containsKey is true.
        if (doubleValues != null && doubleValues.containsKey(key)) {
            return doubleValues.get(key);
        } else {
            return 20.0;
        }
    }
}
