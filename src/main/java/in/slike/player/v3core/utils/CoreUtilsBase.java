/*
 * Gathers static helpers that the player modules share across the process. Most methods first call
 * getLastContextUsingReflection, which gets the current Application from the framework's
 * ActivityThread through a cached reflected method. When it finds an application it has not stored
 * yet, setContext stores it and registers lifecycle callbacks that track the latest created or
 * resumed activity and count started activities; getActivity, scanForActivity and isInBackground
 * then read that state. Base URLs, geo values, the player version and session ids are static, so
 * every player in the process sees the same values. Helpers that need a context fall back to
 * system resources, empty strings, zero, false or null instead of throwing.
 */
package in.slike.player.v3core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.Consumer;

import in.slike.player.v3core.IMediaStatus;

/**
 * The SDK's shared helpers: the application context (found through ActivityThread), the current
 * activity, device and network facts, volume, base URLs, session ids and small file/serialisation
 * helpers.
 */
public final class CoreUtilsBase {
    /** The setting (system property) that points the SDK's feeds at another server, as runs and tests do. */
    public static final String BASE_URL_PROPERTY = "slike.base.url";
    /** Base URL of the config, media-info and stream feeds. */
    private static String sAppBaseURL = System.getProperty(BASE_URL_PROPERTY, "https://slike.example/");
    static {
        // Adds a missing trailing slash, because request URLs are built by writing a path such as
        // "api/..." straight after the base; without the slash the host and the path would run
        // together.
        if (!sAppBaseURL.endsWith("/")) sAppBaseURL += "/";
    }
    private static String sAnalyticsBaseURL = "https://sa.slike.example/";
    private static String sJourneyBaseURL = "https://journey.slike.example/";
    /**
     * The base URL fills the first %s and four path segments follow it. getMediaStreamBaseUrl
     * returns the pattern unformatted, so callers do the formatting.
     */
    private static final String MEDIA_STREAM_BASE = "%sapi/mediainfo/%s/%s/%s/%s.json";
    private static String sFeedbackUrl = "";
    private static String sPlayerVersion = "";
    private static String sUsid = "";
    private static String sGeoCountry = "";
    private static String sGeoState = "";
    private static String sGeoCity = "";
    private static boolean sUseSecondary = false;
    private static boolean sIsPrivate = false;
    public static String pfID = "";
    /** Default ms between GIF frames; the config's "gifInterval" overrides it. */
    public static int gifInterval = 5000;
    /** The last measured download speed, in kbps (0 before any measure). */
    public static long networkSpeed = 0;

    /**
     * Maps a media or key id to its session id. It is read and written only inside the
     * synchronized getSSID(String, boolean), and entries are never removed.
     */
    private static final HashMap<String, String> ssids = new HashMap<>();
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long USER_SESSION_INTERVAL = 30 * 60 * 1000L;
    /**
     * Always an Application, and assigned only in setContext.
     */
    private static Context context;
    /**
     * Weak, so a finished activity can still be collected; get() returns null once that has
     * happened.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);
    /**
     * Counts starts minus stops since the callbacks were registered. Activities started before
     * that are missed, which is why the stop handler never lets the count fall below zero.
     */
    private static int startedActivities = 0;
    private static Timer networkSpeedTimer;
    /**
     * Cached after the first lookup, so later calls skip Class.forName and getMethod.
     */
    private static java.lang.reflect.Method currentApplication;

    private CoreUtilsBase() {
    }

    /**
     * Invokes the static currentApplication with a null target. Any failure, such as the hidden
     * method being absent, is swallowed, and the previously stored context, possibly null, is
     * returned. setContext is called only when the application differs from the stored one.
     */
    public static Context getLastContextUsingReflection() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Application app = (Application) currentApplication.invoke(null);
            if (app != null && app != context) setContext(app);
        } catch (Exception ignored) {
        }
        return context;
    }

    /**
     * Synchronized and checked again because two threads can both see a new application at once.
     * Without the check the callbacks would be registered twice and every start would be counted
     * twice. A new application also resets the tracked activity and the counter.
     */
    private static synchronized void setContext(Application app) {
        if (context == app) return;
        context = app;
        lastActivity = new WeakReference<>(null);
        startedActivities = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Creation and resume both update it, so the activity that came forward last wins;
                // pausing leaves it in place.
                lastActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lastActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0) startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one remembered, so destroying an
                // activity in the background keeps the current one.
                if (lastActivity.get() == activity) lastActivity = new WeakReference<>(null);
            }
        });
    }

    /**
     * Refreshes the context first, because the callbacks that set lastActivity exist only once
     * setContext has run. Returns null until an activity is created or resumed after that.
     */
    public static Activity getActivity() {
        getLastContextUsingReflection();
        return lastActivity.get();
    }

    /**
     * Unwraps ContextWrapper layers until it meets an Activity. If the chain ends without one, it
     * falls back to the last tracked activity, which need not be the one ctx came from and may be
     * null.
     */
    public static Activity scanForActivity(Context ctx) {
        while (ctx != null) {
            if (ctx instanceof Activity) return (Activity) ctx;
            if (!(ctx instanceof ContextWrapper)) break;
            Context base = ((ContextWrapper) ctx).getBaseContext();
            // A wrapper whose base is itself would otherwise make this loop run forever.
            if (base == ctx) break;
            ctx = base;
        }
        return getActivity();
    }

    /**
     * True when none of the app's activities is started. Activities started before the SDK's
     * first use are not counted, so with none counted the process importance decides.
     */
    public static boolean isInBackground() {
        // Called so that the lifecycle counter is registered before it is read.
        getLastContextUsingReflection();
        if (startedActivities > 0) return false;
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isServiceRunningInF(Context ctx, Class<?> serviceClass) {
        if (ctx == null) return false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Matches on class name and also requires the foreground flag, so a running service that
        // is not in the foreground gives false.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName()) && info.foreground) return true;
        }
        return false;
    }

    public static boolean checkForPresentationDisplays() {
        Context c = getLastContextUsingReflection();
        if (c == null) return false;
        DisplayManager dm = (DisplayManager) c.getSystemService(Context.DISPLAY_SERVICE);
        return dm != null && dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }

    // ---- messages

    public static String getStrResByID(int id) {
        Context c = getLastContextUsingReflection();
        try {
            // An id with no resource gives "" instead of throwing.
            return c == null ? "" : c.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** The host's text for the message id when it gives one, else the SDK's own string. */
    public static String getMsg(IMediaStatus status, int id) {
        String msg = null;
        if (status != null) msg = status.getMsgForID(id);
        // An empty host text, not only a null one, falls back to the SDK's own string.
        return TextUtils.isEmpty(msg) ? getStrResByID(id) : msg;
    }

    /** The detail appended to an error message: " (code: detail)", or the part that is given. */
    public static String getErrorMsg(String code, String detail) {
        // For code "404" and detail "Not found" the result is " (404: Not found)"; with only the
        // detail "timeout" it is " (timeout)".
        boolean hasCode = !TextUtils.isEmpty(code), hasDetail = !TextUtils.isEmpty(detail);
        if (!hasCode && !hasDetail) return "";
        if (hasCode && hasDetail) return " (" + code + ": " + detail + ")";
        return " (" + (hasCode ? code : detail) + ")";
    }

    public static String decodeHtml(String text) {
        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(text)) return text;
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static String encode(String text) {
        // Null gives "" instead of the text "null".
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    // ---- network

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context ctx) {
        // A null ctx falls back to the application context. With neither there is no network info,
        // which the callers read as offline.
        if (ctx == null) ctx = getLastContextUsingReflection();
        if (ctx == null) return null;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isOnWifi(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 0 none, 1 2G, 2 3G, 3 4G, 4 Wi-Fi or wired, 5 5G. */
    public static int getNetworkType(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        if (info == null || !info.isConnected()) return 0;
        // Any connected type that is not mobile counts as 4, including types other than Wi-Fi and
        // Ethernet.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 4;
        // Subtypes not listed here, such as UMTS or HSPA, go to the default and count as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 2;
        }
    }

    public static int getMobileNetworkType(Context ctx) {
        return getNetworkType(ctx);
    }

    public static boolean is2g(Context ctx) {
        return getNetworkType(ctx) == 1;
    }

    public static int dp2Pixel(int dp) {
        // Rounds dp times density: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * metrics().density);
    }

    public static String getHostName() {
        try {
            // Reads the host from the current app base URL, so it follows setAppBaseURL; a
            // malformed URL gives "".
            return new java.net.URL(sAppBaseURL).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    /** Measures the download speed (networkSpeed, kbps) every second from the app's received bytes, until cancelTimer. */
    public static synchronized void startNetworkSpeedTimer() {
        // Cancels any running timer first, so repeated starts keep a single sampler.
        cancelTimer();
        // An array holds the previous sample so the anonymous TimerTask can update it. It is
        // seeded here, so the first tick measures one second of traffic.
        final long[] last = {android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid())};
        // The timer's thread is a daemon, so it never keeps the process alive by itself.
        networkSpeedTimer = new Timer("slike-network", true);
        networkSpeedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long now = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
                // TrafficStats returns a negative value when the count is unsupported, and such a
                // sample is skipped. Bytes in one second times 8, divided by 1000, give kbps:
                // 250,000 bytes give 2000 kbps.
                if (now >= 0 && last[0] >= 0) networkSpeed = (now - last[0]) * 8 / 1000;
                // Stored even when negative, so the tick after an unsupported reading is skipped
                // as well.
                last[0] = now;
            }
        }, 1000L, 1000L);
    }

    public static synchronized void cancelTimer() {
        if (networkSpeedTimer != null) {
            networkSpeedTimer.cancel();
            networkSpeedTimer = null;
        }
    }

    public static boolean isUseSecondary() {
        return sUseSecondary;
    }

    public static void setUseSecondary(boolean use) {
        sUseSecondary = use;
    }

    // ---- URLs

    public static String getAppBaseURL() {
        return sAppBaseURL;
    }

    public static void setAppBaseURL(String url) {
        // A null or empty url keeps the current base; otherwise a trailing slash is added if
        // missing, as in the static initializer.
        if (!TextUtils.isEmpty(url)) sAppBaseURL = url.endsWith("/") ? url : url + "/";
    }

    public static String getAnalyticsBaseURL() {
        return sAnalyticsBaseURL;
    }

    public static void setAnalyticsBaseURL(String url) {
        if (!TextUtils.isEmpty(url)) sAnalyticsBaseURL = url.endsWith("/") ? url : url + "/";
    }

    public static String getJourneyBaseURL() {
        return sJourneyBaseURL;
    }

    public static String getMediaStreamBaseUrl() {
        return MEDIA_STREAM_BASE;
    }

    public static void setFeedbackUrl(String url) {
        sFeedbackUrl = url == null ? "" : url;
    }

    // ---- device and app

    private static DisplayMetrics metrics() {
        Context c = getLastContextUsingReflection();
        // Without an application context, the system's resources supply the display metrics.
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    /** Screen diagonal in inches. */
    public static double calculateScreenWidthDG() {
        DisplayMetrics dm = metrics();
        // Pixels divided by dots per inch give inches on each axis: 1080x2340 at 400 dpi gives 2.7
        // and 5.85, for a diagonal of about 6.44.
        double x = dm.widthPixels / (double) dm.xdpi, y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    public static String getDeviceSize() {
        return getDeviceWidth() + "x" + getDeviceHeight();
    }

    public static int pxToDP(Resources resources, float px) {
        return Math.round(px / resources.getDisplayMetrics().density);
    }

    public static String getStrCPU() {
        // The first listed ABI is the device's preferred one; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDeviceAndroidID() {
        Context c = getLastContextUsingReflection();
        // Returns "" in private mode or without a context, and never null.
        if (c == null || sIsPrivate) return "";
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppName(Context ctx) {
        if (ctx == null) ctx = getLastContextUsingReflection();
        if (ctx == null) return "";
        // String.valueOf turns the CharSequence label, which may carry styling, into plain text.
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }

    public static String getAppPackageName() {
        Context c = getLastContextUsingReflection();
        return c == null ? "" : c.getPackageName();
    }

    public static String getAppVersion() {
        Context c = getLastContextUsingReflection();
        if (c == null) return "";
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPlayerVersion() {
        return sPlayerVersion;
    }

    public static void setPlayerVersion(String version) {
        sPlayerVersion = version == null ? "" : version;
    }

    public static boolean isPrivate() {
        return sIsPrivate;
    }

    // ---- user and geo (filled by the host)

    public static String getUserAge() {
        return "";
    }

    public static String getGender() {
        return "";
    }

    public static String getLatLong() {
        return "";
    }

    public static String getGeoCountry() {
        return sGeoCountry;
    }

    public static void setGeoCountry(String country) {
        sGeoCountry = country == null ? "" : country;
    }

    public static String getGeoState() {
        return sGeoState;
    }

    public static String getGeoCity() {
        return sGeoCity;
    }

    // ---- sessions and time

    public static long getCurrentTimestampInSec() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getUserSessionInterval() {
        return USER_SESSION_INTERVAL;
    }

    public static void setUsid(String id) {
        sUsid = id == null ? "" : id;
    }

    /** A new session id. */
    public static String getSSID() {
        // The 32 hex digits of a random UUID, with the dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The session id kept for a media (or key) id; renew makes a new one. */
    public static synchronized String getSSID(String id, boolean renew) {
        // HashMap accepts a null key, so all callers that pass a null id share one session id.
        String ss = ssids.get(id);
        if (renew || ss == null) {
            ss = getSSID();
            ssids.put(id, ss);
        }
        return ss;
    }

    public static long measureExecutionTime(Runnable runnable) {
        long start = System.currentTimeMillis();
        runnable.run();
        return System.currentTimeMillis() - start;
    }

    public static void convertToString(StringBuilder sb, Consumer<String> callback) {
        // A null builder or callback makes this do nothing.
        if (sb == null || callback == null) return;
        callback.accept(sb.toString());
    }

    /** The value in arr nearest to target (arr sorted ascending), or -1 for a null or empty arr. */
    public static int findClosest(int[] arr, int target) {
        // A linear scan, so unsorted input works too. Ties keep the earlier value because only a
        // strictly smaller distance replaces the best: for {1, 5, 9} and 7, both 5 and 9 are 2
        // away, so 5 is returned.
        if (arr == null || arr.length == 0) return -1;
        int best = 0;
        for (int i = 1; i < arr.length; i++) {
            if (Math.abs(arr[i] - target) < Math.abs(arr[best] - target)) best = i;
        }
        return arr[best];
    }

    // ---- volume, as a percentage of the music stream's range

    public static int getVolume(AudioManager audioManager) {
        if (audioManager == null) return 0;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) return 0;
        // Current level over max as a truncated percentage: level 7 of 15 gives 46.
        return (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0 / max);
    }

    public static void updateVolume(AudioManager audioManager, int percent) {
        if (audioManager == null || percent < 0) return;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Percentages above 100 are capped and negative ones are ignored. 50 percent of 15 gives
        // round(7.5) = 8, and flags 0 show no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(Math.min(percent, 100) * max / 100f), 0);
    }

    // ---- files

    public static void writeObjectToFile(Context ctx, String name, Serializable object) {
        if (ctx == null || object == null) return;
        // Written to the app's cache directory, which the system may clear; a failed write is
        // dropped silently.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(ctx.getCacheDir(), name)))) {
            out.writeObject(object);
        } catch (Exception ignored) {
        }
    }

    /** The object written under name, or null when there is none or it is older than maxAgeMs. */
    public static Serializable readFromFile(Context ctx, String name, long maxAgeMs) {
        if (ctx == null) return null;
        File file = new File(ctx.getCacheDir(), name);
        // Age comes from the file's modification time, so writing again restarts its lifetime. A
        // file older than maxAgeMs is ignored but not deleted.
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAgeMs) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A missing class or a corrupt file gives null, the same as a missing file.
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getSerializedString(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing before toByteArray flushes buffered data. Any failure, such as a field that
            // cannot be serialized, gives null.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getSerializedObject(byte[] data) {
        if (data == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
