/*
 * Launches the program as a user would, through StartProgram, then reads back what each tracker
 * received. Analytics hits come from the application's tracker, Firebase and AppsFlyer events from
 * Robolectric's captured log, and DMP events from SdkCore. One test starts from the launcher,
 * checks the home screen view, then opens a section from the drawer; the other opens a deep link
 * through the splash activity. The looper is paused, so waitFor drives it while polling for the
 * AppsFlyer event.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;

import com.appsflyer.AppsFlyerLib;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.HomeActivity;
import com.ixvevel.etimes.common.activities.SplashActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import sdk.SdkCore;

/**
 * Screen views and actions as the program makes them, at each tracker the code hands them to:
 * Google Analytics (AnalyticsManager), Firebase Analytics, the DMP (DmpUtils) and AppsFlyer.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackingJobsTest {

    /**
     * Names of the screen views among all hits so far, in the order the tracker holds them; hits
     * of other types are skipped.
     */
    private static List<String> screenViews() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> hit : ETimesApplication.getInstance().getTracker().hits()) {
            if ("screenview".equals(hit.get("&t"))) {
                names.add(hit.get("&cd"));
            }
        }
        return names;
    }

    /**
     * Each event hit is reduced to category, action and label joined by slashes, giving strings
     * such as Open_In_App/Click/Deffered that the assertions compare.
     */
    private static List<String> gaEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> hit : ETimesApplication.getInstance().getTracker().hits()) {
            if ("event".equals(hit.get("&t"))) {
                events.add(hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el"));
            }
        }
        return events;
    }

    private static List<String> firebaseEvents() {
        List<String> events = new ArrayList<>();
        // Firebase events are read from log lines under this tag, so each entry is the whole
        // logged message, and the assertions compare it in full.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 50 ms on each pass. It
     * returns once the condition holds, at the deadline or on interruption, and leaves the
     * caller's assertion to report a miss.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void sectionScreenViewReachesAnalyticsFirebaseAndTheDmp() {
        HomeActivity home = (HomeActivity) StartProgram.run(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).activity;
        assertTrue(screenViews().toString(), screenViews().contains("Home"));
        assertTrue(firebaseEvents().toString(), firebaseEvents().contains("listview Bundle[{item_list_id=Home}]"));

        // A section opened from the drawer: its screen view, list event and the reader's interest.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = home.findViewById(R.id.left_menu_section_listview);
        // The drawer's third attached row is clicked, and the test expects it to open the TV
        // section.
        sections.getChildAt(2).performClick();
        StartProgram.settle(home);

        List<String> views = screenViews();
        // Only the latest screen view is checked, since the home screen view was recorded earlier
        // in the same list.
        assertEquals(views.toString(), "TV", views.get(views.size() - 1));
        assertTrue(firebaseEvents().toString(), firebaseEvents().contains("listview Bundle[{item_list_id=TV}]"));
        // The DMP must have received this exact event string for the opened section.
        assertTrue(SdkCore.getInstance().sentEvents().toString(), SdkCore.getInstance().sentEvents().contains("int=sxn:TV"));
    }

    @Test
    public void openInAppLinkIsCountedByAppsFlyerFirebaseAndAnalytics() {
        // AppsFlyer is served; its log shows the event it takes in (its send fails on the JVM and
        // its servers are out of reach).
        AppsFlyerLib.getInstance().setDebugLog(true);
        StartProgram.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etimes://L1/tv-01?from=wap"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertTrue(gaEvents().toString(), gaEvents().contains("Open_In_App/Click/Deffered"));
        assertTrue(firebaseEvents().toString(), firebaseEvents().contains("Open_In_App_Deffered"));
        // The AppsFlyer event is polled for before the assertion, since it is read from the log
        // rather than from a tracker the test can query.
        waitFor(() -> appsFlyerEvents().contains("Open_In_App_Deffered"));
        assertTrue(appsFlyerEvents().toString(), appsFlyerEvents().contains("Open_In_App_Deffered"));
    }

    private static List<String> appsFlyerEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The null tag is checked first; only lines with the send prefix count, and the prefix
            // is cut off to leave the event name.
            if (item.tag != null && item.tag.startsWith("AppsFlyer_") && item.msg.startsWith("******* sendTrackingWithEvent: ")) {
                events.add(item.msg.substring("******* sendTrackingWithEvent: ".length()));
            }
        }
        return events;
    }
}
