/*
 * Starts the program from its launcher intent, opens a briefs section built in code through
 * SectionNavigator, and starts the captured intent as the briefs screen. Each test then waits for
 * feed text to appear before it checks paging, tapping a card, the tab drop-down, layout
 * positions, drawn contrast, video cards or retry. Helpers measure views in window coordinates,
 * render the decor view into a bitmap and compute a contrast ratio from the drawn pixels. The
 * video tests pass the value returned by Screens.useSlikeFeeds back to Screens.dropSlikeFeeds in a
 * finally block, so the reset runs even when an assertion fails.
 */
package sectionaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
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
import org.robolectric.annotation.GraphicsMode;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BriefScreenTest {

    /**
     * Callers pass a feed path without a leading slash, such as feeds/brief/sections.json, which
     * is appended to the backend's base URL; the intent recorded on the application's shadow must
     * name BriefActivity before it is started and returned as the screen.
     */
    static StartProgram.Screen openBriefs(String sections) {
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

        // The screen's path and text are the failure messages, so a wrong screen shows where
        // navigation ended up.
        assertTrue(screen.path.toString(), screen.activity instanceof BriefActivity);
        assertTrue(screen.text.toString(), shows(screen, "Top Briefs") && shows(screen, "Star signs film"));

        // The section pages through its cards: a flip shows the next card (the photo with its count).
        ViewPager2 cards = pager(screen.activity.getWindow().getDecorView());
        // Jumping without smooth scrolling goes straight to page 1, the photo card, whose count
        // must show along with its headline.
        cards.setCurrentItem(1, false);
        assertTrue(Screens.waitFor(() -> StartProgram.visibleText(screen.activity).contains("Red carpet"), 30000));
        assertTrue(StartProgram.visibleText(screen.activity).contains("12"));
        // Going back and waiting for the first headline again makes sure that card is on screen
        // before it is tapped.
        cards.setCurrentItem(0, false);
        assertTrue(Screens.waitFor(() -> StartProgram.findText(screen.activity, "Star signs film") != null, 30000));

        StartProgram.findText(screen.activity, "Star signs film").performClick();
        // Peeking leaves the recorded intent in place, so the following getNextStartedActivity
        // call can still take it and inspect it.
        assertTrue("the tap opens a screen", Screens.waitFor(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPageActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen must get the tapped card, id 101, as NewsItem and a list of four items
        // to page through.
        assertEquals("101", ((ListItem) opened.getParcelableExtra("NewsItem")).getId());
        assertEquals(4, opened.getParcelableArrayListExtra("newsitems").size());

        // The tabs' drop-down marks the tab on screen.
        screen.activity.findViewById(com.ixvevel.etimes.R.id.dividerView).performClick();
        // The drop-down opens as a dialog, so its list is read from the latest dialog rather than
        // from the activity.
        RecyclerView tabs = ShadowDialog.getLatestDialog().findViewById(com.ixvevel.etimes.R.id.dropdown_recyclerview);
        // The list lays out after the dialog shows, hence the wait for two rows; only the first
        // row, the tab on screen, may show its selected mark.
        assertTrue(Screens.waitFor(() -> tabs.getChildCount() == 2, 30000));
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(com.ixvevel.etimes.R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).findViewById(com.ixvevel.etimes.R.id.iv_selected).getVisibility());
    }

    /** Where a view is drawn in the window, its top edge. */
    private static int top(View view) {
        // Uses window coordinates, so the tops of views in different parents can be compared
        // directly.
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
        // The image is searched for only inside the card pager, so a view with the same id
        // elsewhere in the window is not picked up.
        View image = pager(screen.activity.getWindow().getDecorView()).findViewById(com.ixvevel.etimes.R.id.image);
        assertTrue(tab.getHeight() > 0 && headline.getHeight() > 0 && image.getHeight() > 0);
        // Touching edges pass because both checks use <=; any overlap fails.
        assertTrue(top(tab) + tab.getHeight() <= top(image));
        assertTrue(top(image) + image.getHeight() <= top(headline));
    }

    /** Where a view is drawn in the window. */
    static Rect box(View view) {
        // For a 100×40 view drawn at (10, 50), the box is left 10, top 50, right 110, bottom 90.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The window as drawn. */
    private static Bitmap drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already be laid
        // out; drawing real pixels relies on the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        // Each 0–255 channel is scaled to 0–1, and then values up to 0.03928 are divided by 12.92
        // while larger ones go through the 2.4 power curve, which makes the channel linear.
        for (int i = 0; i < 3; i++) c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        // Green weighs most; white gives 1.0 and black gives 0.0.
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /**
     * The contrast ratio of a text as drawn: the colour at its top-left corner (its background)
     * against the drawn colour in its box that differs most from it (its letters).
     */
    private static double drawnContrast(Bitmap drawn, View text) {
        Rect r = box(text);
        // The background is sampled one pixel inside the top-left corner, so the text box must
        // start on background rather than on a letter; letters starts equal to back, so a box of
        // one colour gives a ratio of 1.
        double back = luminance(drawn.getPixel(r.left + 1, r.top + 1)), letters = back;
        for (int x = r.left; x < r.right; x++) {
            for (int y = r.top; y < r.bottom; y++) {
                double l = luminance(drawn.getPixel(x, y));
                // Keeps the pixel whose luminance is farthest from the background; on a tie the
                // earlier pixel stays.
                letters = Math.abs(l - back) > Math.abs(letters - back) ? l : letters;
            }
        }
        // Lighter plus 0.05 over darker plus 0.05: white on black gives 1.05 / 0.05 = 21, and
        // equal colours give 1.
        return (Math.max(back, letters) + 0.05) / (Math.min(back, letters) + 0.05);
    }

    @Test
    public void theFirstCardStartsRightUnderTheHeaderWithNoBarBetween() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
        assertTrue(screen.text.toString(), shows(screen, "Star signs film"));

        View header = screen.activity.findViewById(com.ixvevel.etimes.R.id.headerView);
        View image = pager(screen.activity.getWindow().getDecorView()).findViewById(com.ixvevel.etimes.R.id.image);
        // Exact equality: a one-pixel gap or overlap between the header and the first card's image
        // fails.
        assertEquals(top(header) + header.getHeight(), top(image));
    }

    @Test
    public void thePhotoCardsHeadlineAndCountReadOverItsPhoto() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
        assertTrue(screen.text.toString(), shows(screen, "Star signs film"));
        // Page 1 is the photo card, whose headline and count are drawn over its photo.
        pager(screen.activity.getWindow().getDecorView()).setCurrentItem(1, false);
        assertTrue(shows(screen, "Red carpet") && shows(screen, "12"));

        Bitmap drawn = drawn(screen.activity);
        // 4.5 is the lowest ratio accepted for both texts.
        assertTrue(drawnContrast(drawn, StartProgram.findText(screen.activity, "Red carpet")) >= 4.5);
        assertTrue(drawnContrast(drawn, StartProgram.findText(screen.activity, "12")) >= 4.5);
    }

    @Test
    public void theVideoCardsPlayerCoversItsImageWithOnePlayControl() {
        String slikeBaseUrl = Screens.useSlikeFeeds();
        try {
            StartProgram.Screen screen = openBriefs("feeds/brief/sections.json");
            assertTrue(screen.text.toString(), shows(screen, "Star signs film"));
            // Page 3 is the video card.
            pager(screen.activity.getWindow().getDecorView()).setCurrentItem(3, false);
            assertTrue(shows(screen, "Trailer out"));
            ViewGroup video = screen.activity.findViewById(com.ixvevel.etimes.R.id.videoContainer);
            // the YouTube clip's player view is in the frame
            assertTrue(Screens.waitFor(() -> video.findViewById(com.ixvevel.etimes.R.id.play_btn) != null, 30000));

            // The card image is found through the video container's parent, and the Slike
            // container must cover exactly the same window rectangle, with no offset or size
            // difference.
            View image = ((View) video.getParent()).findViewById(com.ixvevel.etimes.R.id.brief_image);
            assertEquals(box(image), box(video.findViewById(com.ixvevel.etimes.R.id.slike_container)));
            // Counts how many of the three play controls are shown; isShown needs the view and all
            // its ancestors visible, and exactly one may be.
            int shown = 0;
            for (int play : new int[] {com.ixvevel.etimes.R.id.img_play_round, com.ixvevel.etimes.R.id.play_btn,
                    com.ixvevel.etimes.R.id.inline_play}) {
                shown += video.findViewById(play).isShown() ? 1 : 0;
            }
            assertEquals(1, shown);
        } finally {
            Screens.dropSlikeFeeds(slikeBaseUrl);
        }
    }

    @Test
    public void aVideoCardWhoseClipFailsShowsARetryThatReadsBesideItsPlayButton() {
        String slikeBaseUrl = Screens.useSlikeFeeds();
        try {
            StartProgram.Screen screen = openBriefs("feeds/brief/sections-clips.json");
            assertTrue(screen.text.toString(), shows(screen, "Clip fails") && shows(screen, "Retry"));

            View retry = StartProgram.findText(screen.activity, "Retry");
            View play = screen.activity.findViewById(com.ixvevel.etimes.R.id.img_play_round);
            // Rect.intersects treats rectangles that only share an edge as apart, so Retry may
            // touch the play button but not overlap it.
            assertTrue(play.isShown() && !Rect.intersects(box(retry), box(play)));
            assertTrue(drawnContrast(drawn(screen.activity), retry) >= 4.5);
        } finally {
            Screens.dropSlikeFeeds(slikeBaseUrl);
        }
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
            // The play control must be shown and measured before the click.
            assertTrue(Screens.waitFor(() -> play.isShown() && play.getHeight() > 0, 30000));
            play.performClick();
            // The clip counts as started once the Slike player has a media config whose id is
            // yt104; the null check stops getTPID from being called before any media is set.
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
        // The pager's first child is its inner RecyclerView of pages, and a view holder at a
        // position shows that the page was bound.
        RecyclerView pages = (RecyclerView) cards.getChildAt(0);

        for (int page = 1; page < cards.getAdapter().getItemCount(); page++) {
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it.
            int shown = page;
            cards.setCurrentItem(shown, false);
            assertTrue(Screens.waitFor(() -> pages.findViewHolderForAdapterPosition(shown) != null, 30000));
        }
        // After visiting every page, a tap on the first card must still start ShowPageActivity.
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
        // Depth-first search in which a later match replaces an earlier one: the outer tabs' pager
        // is found first and then replaced by the card pager inside it. Among sibling pagers the
        // last one wins, and the result is null if there is none.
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
    static boolean shows(StartProgram.Screen screen, String text) {
        return Screens.waitFor(() -> StartProgram.visibleText(screen.activity).contains(text), 30000);
    }

    private static long requests(String path) {
        // Matches the request path exactly, so the path given here starts with a slash, while
        // openBriefs takes one without.
        return BackendRunner.backend().requests().stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void aSectionWhoseFeedFailsShowsTryAgainWhichLoadsItAgain() {
        StartProgram.Screen screen = openBriefs("feeds/brief/sections-offline.json");
        assertTrue(screen.text.toString(), shows(screen, "Offline Briefs") && shows(screen, "Try Again"));
        // The count is taken before the tap, so any increase proves a new fetch, however often the
        // feed was loaded before.
        long before = requests("/feeds/brief/offline.json");

        StartProgram.findText(screen.activity, "Try Again").performClick();

        assertTrue(Screens.waitFor(() -> requests("/feeds/brief/offline.json") > before, 30000));
    }
}
