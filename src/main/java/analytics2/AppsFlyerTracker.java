/*
 * Wraps the AppsFlyer SDK: init sets up the SDK and starts tracking, restart toggles the SDK's
 * stopped flag, and events are logged with a parameter map. Both init and restart start through
 * startIfNotStopped, which reads the SDK's own stopped state, so setStopped must run first for the
 * flag to take effect.
 */
package analytics2;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixvevel.etimes.common.application.ETimesApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker{

    public static void init() {

        // Clears any earlier stop so the start at the end of init can run.
        setStopped(false);
        // Every callback is empty, so conversion and attribution results are dropped.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override

            public void onConversionDataSuccess(Map<String, Object> conversionData) {}

            @Override

            public void onConversionDataFail(String errorMessage) {}

            @Override

            public void onAppOpenAttribution(Map<String, String> attributionData) {}

            @Override

            public void onAttributionFailure(String errorMessage) {}

        };
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, ETimesApplication.getAppContext());
        startIfNotStopped();
    }

    /**
     * restart(true) stops the SDK and leaves it stopped; restart(false) clears the flag and starts
     * it.
     */
    public static void restart(boolean stop){
        setStopped(stop);
        startIfNotStopped();
    }

    public static void logEvent(String eventName) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        logEventWithParams(eventName, eventValue);
    }

    public static void logEventWithParams(String eventName, Map<String, Object> eventValue) {

        AppsFlyerLib.getInstance().logEvent(ETimesApplication.getAppContext(), eventName,eventValue);
        Log.d("AppsFlyerEvent", eventValue+"");
    }

    public static void setStopped(boolean stop) {
        if (stop)
            AppsFlyerLib.getInstance().stop(true, ETimesApplication.getInstance());
        else
            AppsFlyerLib.getInstance().stop(false, ETimesApplication.getInstance());
    }

    public static void startIfNotStopped() {
        if (!AppsFlyerLib.getInstance().isStopped())
            AppsFlyerLib.getInstance().start(ETimesApplication.getInstance());
    }

}
