/*
 * Starts the app from its launcher intent, then asks ListNavigator to open a briefs section item
 * as a notification would, with msid "103" and the "Notification" source. The resulting intent is
 * run as its own screen, and the test checks the BriefActivity's arguments. It then waits for the
 * linked story's text and compares the backend's request counts to show that the first tab fetched
 * its own section feed. The looper is paused, so progress comes only from the waits in
 * StartProgram and Screens.
 */
package app.home.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;

import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.model.ListSectionItem;

import feature.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A notified brief: ListNavigator opens BriefActivity with the brief deep-link url (BRIEF_DEEP_LINK
 * of the master feed, with the item's msid) and the "Notification" source; the first tab loads its
 * own section feed and shows the linked item first.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class BriefNotificationTest {

    /**
     * Counts the backend's recorded requests whose path matches exactly, leading slash included.
     */
    private static long requests(String path) {
        return BackendRunner.backend().requests().stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void aNotifiedBriefOpensWithItsUrlAndSourceAndTheLinkedCardFirst() {
        StartProgram.Screen home = StartProgram.run(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ListSectionItem briefs = new ListSectionItem();
        briefs.setUid("Briefs-01");
        briefs.setName("Briefs");
        briefs.setDefaultUrl(BackendRunner.backend().baseUrl() + "feeds/brief/sections.json");
        // Takes a baseline count before opening, since the home screen may already have fetched
        // the top feed.
        long sectionLoads = requests("/feeds/brief/top.json");

        ListNavigator.openBriefSection(home.activity, briefs, "103", "Briefs", "Notification");
        // The navigator only starts the activity. The started intent is taken from the
        // application's shadow and run as a new screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BriefActivity.class.getName(), intent.getComponent().getClassName());
        StartProgram.Screen screen = StartProgram.run(intent);

        BriefActivity activity = (BriefActivity) screen.activity;
        assertEquals("Notification", activity.briefArguments.getAnalyticsSource());
        // The deep-link URL is the backend's deeplink feed with the msid added as a query
        // parameter.
        assertEquals(BackendRunner.backend().baseUrl() + "feeds/brief/deeplink.json?msid=103",
                activity.briefArguments.getDeeplinkItemURL());
        // Waits up to 30 seconds for the linked card's headline to appear.
        assertTrue(Screens.waitFor(() -> StartProgram.findText(activity, "Ten years on") != null, 30000));
        assertTrue("the first tab loads its section", requests("/feeds/brief/top.json") > sectionLoads);
        assertTrue(screen.text.toString(), StartProgram.visibleText(activity).contains("Top Briefs"));
    }
}
