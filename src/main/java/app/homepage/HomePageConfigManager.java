/*
 * Derives an integer home-page status from the homePage section of a remote config and tells
 * listeners when that section is available. The constructor registers a one-shot config listener:
 * on success it caches the section, marks the config ready and notifies listeners; on error it
 * only forwards the message. getHomePageStatus checks a debug block, then a cached zero, then
 * matches conditional overrides against this app's package name and a fixed SDK version string.
 */
package app.homepage;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.config.ConfigListener;
import app.config.ConfigManager;

import com.taboola.android.ITBLImpl;
import com.taboola.android.Taboola;
import com.taboola.android.utils.TBLLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageConfigManager {

    private static final String logTag = "d";
    private final int platformId = 2;
    private final String sdkVersion = "4.0.3";
    private final String appId;
    private final ConcurrentLinkedQueue<HomePageListener> listeners;
    private JSONObject homePageConfig;
    private boolean configReady = false;
    /**
     * Stays -1 until getHomePageStatus resolves a status of 0; after that the 0 is returned
     * without reading the config again.
     */
    private int overrideStatus = -1;

    public HomePageConfigManager(final ConfigManager configManager, PackageInfo appInfo) {
        appId = appInfo != null ? appInfo.packageName : null;
        listeners = new ConcurrentLinkedQueue<>();
        configManager.addListener(new ConfigListener() {
            @Override
            public void onReady() {
                TBLLogger.d(logTag, "Config manager is ready, we can retrieve config from cache.");
                // Removing itself here and in onError makes this callback act at most once.
                configManager.removeListener(this);
                homePageConfig = extractHomePage(configManager.getConfig());
                // Set before notifying so that listeners added later get the ready or
                // extraction-error result replayed by addListener; onError leaves it false, so
                // late listeners never see that error.
                configReady = true;
                notifyConfigReady();
            }

            @Override
            public void onError(String error) {
                notifyError(error);
                configManager.removeListener(this);
            }
        });

    }

    /**
     * Both keys set means both must match, one key set checks only that key, and neither set never
     * matches. Example: {"appid": this package name} matches whatever the SDK version, but adding
     * an sdkv other than "4.0.3" makes it fail.
     */
    private boolean matchesCondition(JSONObject conditional) {
        String sdkv = conditional.optString("sdkv");
        String pid = conditional.optString("appid");
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(sdkv)) {
            return sdkv.equals(sdkVersion) && pid.equals(appId);
        } else if (!TextUtils.isEmpty(pid)) {
            return pid.equals(appId);
        } else if (!TextUtils.isEmpty(sdkv)) {
            return sdkv.equals(sdkVersion);
        }
        return false;
    }

    private JSONObject extractHomePage(JSONObject config) {
        try {
            // optJSONObject gives null when the key is missing or not an object; a null config
            // throws here and is caught, also giving null.
            return config.optJSONObject("homePage");
        } catch (Exception e) {
            TBLLogger.e(logTag, "remoteConfig | " + e.getMessage());
        }
        return null;
    }

    /**
     * The first matching conditional wins, even if it lacks homePageStatus, which yields null and
     * later -1. Entries that are not objects are skipped; with no match or no override array, the
     * top-level homePageStatus is used.
     */
    private Object resolveHomePageStatus() {
        if (homePageConfig.opt("conditionalOverride") != null) {
            JSONArray conditionals = homePageConfig.optJSONArray("conditionalOverride");
            if (conditionals == null || conditionals.length() == 0) {
                TBLLogger.w(logTag, "Conditionals are empty, returning default status");
                return homePageConfig.opt("homePageStatus");
            }
            for (int i = 0; i < conditionals.length(); i++) {
                try {
                    JSONObject ci = conditionals.getJSONObject(i);
                    if (matchesCondition(ci)) {
                        TBLLogger.d(logTag, "Found matching condition, override default state");
                        return ci.opt("homePageStatus");
                    }
                } catch (Throwable e) {
                    TBLLogger.w(logTag, "Unable to get conditional checking next one");
                }
            }
        }
        TBLLogger.d(logTag, "unable to get conditional, returning default status");
        return homePageConfig.opt("homePageStatus");
    }

    /**
     * Accepts a numeric string or an Integer; unparsable strings and other types such as Long or
     * Double map to -1. Example: "0" gives 0, "abc" gives -1.
     */
    private int parseStatus(Object sObj) {
        if (sObj == null) {
            return -1;
        }
        if (sObj instanceof String) {
            try {
                return Integer.parseInt((String) sObj);
            } catch (Throwable e) {
                return -1;
            }
        }
        if (sObj instanceof Integer) {
            return (int) sObj;
        }
        return -1;
    }

    private boolean shouldBlockHomePage() {
        ITBLImpl taboolaImpl = Taboola.getTaboolaImpl();
        // True only when the SDK monitor is off and the debug check with argument 0 passes;
        // getHomePageStatus then returns 2 before any config check.
        return !taboolaImpl.getMonitorHelper().isSdkMonitorEnabled() &&
                taboolaImpl.getDebugController().isDebugModeEnabled(0);
    }

    private void notifyError(String error) {
        for (HomePageListener listener : listeners) {
            listener.onError(error);
        }
    }

    private void notifyConfigReady() {
        if (homePageConfig != null) {
            dispatchReady();
        } else {
            notifyError("Unable to extract HomePage config");
        }
    }

    private void dispatchReady() {
        for (HomePageListener listener : listeners) {
            listener.onReady();
        }
    }

    private void dispatchOverrideStatus() {
        if (overrideStatus != -1) {
            for (HomePageListener listener : listeners) {
                listener.onOverrideStatusChanged(overrideStatus);
            }
        }
    }

    public int getHomePageStatus() {
        if (shouldBlockHomePage()) {
            return 2;
        }
        if (overrideStatus == 0) {
            return 0;
        }
        if (homePageConfig == null) {
            return -1;
        }
        Object s = resolveHomePageStatus();
        int status = parseStatus(s);
        // Only 0 is cached; any other status is resolved again on each call.
        if (status == 0) {
            overrideStatus = status;
        }
        return status;
    }

    public void addListener(HomePageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Replays past events to a new listener: the ready or extraction-error result once
            // config has arrived, then any cached override status.
            if (configReady) {
                if (homePageConfig != null) {
                    listener.onReady();
                } else {
                    listener.onError("Unable to extract HomePage config");
                }
            }
            if (overrideStatus != -1) {
                listener.onOverrideStatusChanged(overrideStatus);
            }
        }
    }

    public void removeListener(HomePageListener listener) {
        listeners.remove(listener);
    }

}
