/*
 * Maps page templates to screen-type names, builds slash-separated section paths, and sends
 * analytics. Item events go to Firebase Analytics, while events and screen views go to a shared
 * Google Analytics tracker and are echoed to Crashlytics and logcat. The static tracker is filled
 * by the private constructor when the eager INSTANCE is created during class initialisation, so
 * ETimesApplication must already be available the first time any method here runs.
 */
package analytics2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.LinkedList;

public class AnalyticsManager {

    /**
     * Shared by sendEvent and sendScreenView; set only by the constructor.
     */
    private static Tracker tracker;
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsManager() {
        tracker = ETimesApplication.getInstance().getTracker();
    }

    /**
     * Unlisted templates yield an empty string: "movie review-L" gives "movieshow" but "video"
     * gives "". A null template throws from the switch.
     */
    public static String getScreenType(String template) {
        String screenType = "";
        switch (template) {
            case "html":
                screenType = "html";
                break;
            case "boxOffice":
            case "movie detail":
            case "movie-grid":
            case "movie review":
            case "movie review-L":
            case "movie review-M":
            case "movie review-XL":
            case "movie review-S":
            case "searchMovie":
            case "movieshow list":
            case "hsMovie":
                screenType = "movieshow";
                break;
            case "theatre":
            case "theatre_fav":
            case "theatreShowtimes":
                screenType = "theatreshow";
                break;
            case "news":
                screenType = "articleshow";
                break;
            case "photostory":
            case "hsPhotostory":
                screenType = "photostory";
        }
        return screenType;
    }

    /**
     * Turns null into "" so the hit builders and log lines never receive null.
     */
    private static String nonNullOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Walks up the parent chain pushing each name, so the root ends on top and is popped first.
     * For C under B under A the result is "A/B/C", and a null item gives "".
     */
    public static String buildPath(ListSectionItem item) {
        String path = "";
        LinkedList<String> stack = new LinkedList<>();
        ListSectionItem current = item;
        while (current != null) {
            stack.push(current.getName());
            current = current.getParent();
        }

        int count = 0;
        while (!stack.isEmpty()) {
            if (count == 0) {
                path += stack.pop();
            } else {
                path += "/" + stack.pop();
            }
            count++;
        }
        return path;
    }

    /**
     * A numeric id is sent as the int "item_id". Anything unparsable, including null, keeps -1 and
     * is sent as the string "item_list_id": "123" gives item_id 123, and "top-list" gives
     * item_list_id. An id of exactly "-1" also takes the string branch.
     */
    public static void logItemEvent(String actionEvent, String itemId) {
        int itemIdInt = -1;
        try {
            itemIdInt = Integer.parseInt(itemId);
        } catch (NumberFormatException ignored) {
        }

        Bundle bundle = new Bundle();
        if (itemIdInt == -1) {
            bundle.putString("item_list_id", itemId);
        } else {
            bundle.putInt("item_id", itemIdInt);
        }
        FirebaseAnalytics.getInstance(ETimesApplication.getAppContext()).logEvent(actionEvent, bundle);

    }

    public static void sendEvent(String category, String action, String label) {
        String cat = nonNullOrEmpty(category);
        String act = nonNullOrEmpty(action);
        String lab = nonNullOrEmpty(label);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(cat)
                .setAction(act)
                .setLabel(lab)
                .build());

        String logLine = "category = " + cat + ", action = " + act + ", label = " + lab;
        FirebaseCrashlytics.getInstance().log("D/Events: " + logLine);
        Log.d("GAManagerEvents", logLine);
    }

    /**
     * The screen name is set on the shared tracker before sending, so it stays on the tracker for
     * later hits too.
     */
    public static void sendScreenView(String screenView) {
        String s = nonNullOrEmpty(screenView);
        tracker.setScreenName(s);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        FirebaseCrashlytics.getInstance().log("D/ScreenViews: " + s);
        Log.d("GAManagerScreenViews", s);
    }


}
