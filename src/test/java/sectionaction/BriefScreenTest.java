package sectionaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.start.BackendRunner;
import app.start.HostApplication;
import app.start.StartProgram;
import app.ui.section.SectionNavigator;

import com.ixvevel.etimes.common.activities.BriefActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.feature.showpage.core.ShowPageActivity;

import feature.Screens;

import in.slike.player.v3.SlikePlayer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The briefs screen as the program opens it: the Briefs section (uid Briefs-01) from Home goes
 * through SectionNavigator to BriefActivity, which gets its objects from the app component's
 * injector and loads its tabs and their cards from the stand-in backend
 * (src/test/feeds/feeds/brief); the section pages through its cards, and a tap on a card opens its
 * detail over the section's cards.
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
        assertTrue(screen.text.toString(), shows(screen, "Top Briefs") && shows(screen, "Star signs film"));

        // The section pages through its cards: a flip shows the next card (the photo with its count).
        ViewPager2 cards = pager(screen.activity.getWindow().getDecorView());
        cards.setCurrentItem(1, false);
        assertTrue(Screens.waitFor(() -> StartProgram.visibleText(screen.activity).contains("Red carpet"), 30000));
        assertTrue(StartProgram.visibleText(screen.activity).contains("12"));
        cards.setCurrentItem(0, false);
        assertTrue(Screens.waitFor(() -> StartProgram.findText(screen.activity, "Star signs film") != null, 30000));

        StartProgram.findText(screen.activity, "Star signs film").performClick();
        assertTrue("the tap opens a screen", Screens.waitFor(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((ListItem) opened.getParcelableExtra("NewsItem")).getId());
        assertEquals(4, opened.getParcelableArrayListExtra("newsitems").size());

        // The tabs' drop-down marks the tab on screen.
        screen.activity.findViewById(com.ixvevel.etimes.R.id.dividerView).performClick();
        RecyclerView tabs = ShadowDialog.getLatestDialog().findViewById(com.ixvevel.etimes.R.id.dropdown_recyclerview);
        assertTrue(Screens.waitFor(() -> tabs.getChildCount() == 2, 30000));
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(com.ixvevel.etimes.R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).findViewById(com.ixvevel.etimes.R.id.iv_selected).getVisibility());
    }

    /** Where a view is drawn in the window, its top edge. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theTabsNameSitsAboveTheCardAndTheCardsImageAboveItsHeadline() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
        assertTrue(screen.text.toString(), shows(screen, "Top Briefs") && shows(screen, "Star signs film"));

        View tab = StartProgram.findText(screen.activity, "Top Briefs");
        View headline = StartProgram.findText(screen.activity, "Star signs film");
        View image = pager(screen.activity.getWindow().getDecorView()).findViewById(com.ixvevel.etimes.R.id.image);
        assertTrue(tab.getHeight() > 0 && headline.getHeight() > 0 && image.getHeight() > 0);
        assertTrue(top(tab) + tab.getHeight() <= top(image));
        assertTrue(top(image) + image.getHeight() <= top(headline));
    }

    @Test
    public void theVideoCardShowsAndItsPlayTapPlaysTheClip() {
        String slikeBaseUrl = Screens.useSlikeFeeds();
        try {
            StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
            assertTrue(screen.text.toString(), shows(screen, "Star signs film"));

            pager(screen.activity.getWindow().getDecorView()).setCurrentItem(3, false);
            assertTrue(shows(screen, "Trailer out"));
            View play = screen.activity.findViewById(com.ixvevel.etimes.R.id.img_play_round);
            assertTrue(Screens.waitFor(() -> play.isShown() && play.getHeight() > 0, 30000));
            play.performClick();
            assertTrue(Screens.waitFor(() -> SlikePlayer2.get().getMediaConfig() != null
                    && "yt104".equals(SlikePlayer2.get().getMediaConfig().getTPID()), 30000));
        } finally {
            Screens.dropSlikeFeeds(slikeBaseUrl);
        }
    }

    @Test
    public void aTapStillOpensTheFirstCardAfterPagingToTheLastAndBack() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
        assertTrue(screen.text.toString(), shows(screen, "Star signs film"));
        ViewPager2 cards = pager(screen.activity.getWindow().getDecorView());
        RecyclerView pages = (RecyclerView) cards.getChildAt(0);

        for (int page = 1; page < cards.getAdapter().getItemCount(); page++) {
            int shown = page;
            cards.setCurrentItem(shown, false);
            assertTrue(Screens.waitFor(() -> pages.findViewHolderForAdapterPosition(shown) != null, 30000));
        }
        cards.setCurrentItem(0, false);
        assertTrue(Screens.waitFor(() -> StartProgram.findText(screen.activity, "Star signs film") != null, 30000));

        StartProgram.findText(screen.activity, "Star signs film").performClick();
        assertTrue("the tap opens a screen", Screens.waitFor(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        assertEquals(ShowPageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The section's card pager (the tabs' pager holds it). */
    private static ViewPager2 pager(View view) {
        ViewPager2 found = view instanceof ViewPager2 ? (ViewPager2) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager2 inner = pager(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Waits, running the main looper, until the screen shows the text (its feeds come from the backend). */
    private static boolean shows(StartProgram.Screen screen, String text) {
        return Screens.waitFor(() -> StartProgram.visibleText(screen.activity).contains(text), 30000);
    }

    private static long requests(String path) {
        return BackendRunner.backend().requests().stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void aSectionWhoseFeedFailsShowsTryAgainWhichLoadsItAgain() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections-offline.json");
        assertTrue(screen.text.toString(), shows(screen, "Offline Briefs") && shows(screen, "Try Again"));
        long before = requests("/feeds/brief/offline.json");

        StartProgram.findText(screen.activity, "Try Again").performClick();

        assertTrue(Screens.waitFor(() -> requests("/feeds/brief/offline.json") > before, 30000));
    }
}
