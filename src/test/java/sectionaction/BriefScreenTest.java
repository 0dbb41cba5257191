package sectionaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import app.ui.section.SectionNavigator;

import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;

import feature.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The briefs screen as the program opens it: the Briefs section (uid Briefs-01) from Home goes
 * through SectionNavigator to BriefActivity, which gets its objects from the app component's
 * injector and loads its tabs and their cards from the stand-in backend
 * (src/test/feeds/feeds/brief); a tap on a card opens its detail over the section's cards.
 */
@RunWith(BackendRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class BriefScreenTest {

    private static StartProgram.Screen openBriefs(String sections) {
        StartProgram.Screen home = StartProgram.run(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        ListSectionItem briefs = new ListSectionItem();
        briefs.setUid("Briefs-01");
        briefs.setName("Briefs");
        briefs.setDefaultUrl(BackendRunner.backend().baseUrl() + sections);
        SectionNavigator.openSection(home.activity, briefs);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BriefActivity.class.getName(), intent.getComponent().getClassName());
        return StartProgram.run(intent);
    }

    @Test
    public void briefsOpenWithTheirTabsAndATappedCardOpensItsArticle() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");

        assertTrue(screen.path.toString(), screen.activity instanceof BriefActivity);
        assertTrue(screen.text.toString(), screen.text.contains("Top Briefs"));
        assertTrue(screen.text.toString(), screen.text.contains("Star signs film"));

        StartProgram.findText(screen.activity, "Star signs film").performClick();
        assertTrue("the tap opens a screen", Screens.waitFor(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((ListItem) opened.getParcelableExtra("NewsItem")).getId());
        assertEquals(4, opened.getParcelableArrayListExtra("newsitems").size());
    }

    private static long requests(String path) {
        return BackendRunner.backend().requests().stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void aSectionWhoseFeedFailsShowsTryAgainWhichLoadsItAgain() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections-offline.json");
        assertTrue(screen.text.toString(), screen.text.contains("Offline Briefs"));
        assertTrue(screen.text.toString(), screen.text.contains("Try Again"));
        long before = requests("/feeds/brief/offline.json");

        StartProgram.findText(screen.activity, "Try Again").performClick();

        assertTrue(Screens.waitFor(() -> requests("/feeds/brief/offline.json") > before, 10000));
    }
}
