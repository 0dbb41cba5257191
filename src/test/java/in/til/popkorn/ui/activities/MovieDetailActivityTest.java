/*
 * Opens MovieDetailActivity for movie 77, Film A, marked as now showing, on a 360 by 720 dp
 * screen. It checks the tabs, the Info tab's rows, the showtimes filter and dates, and the
 * favourite heart. Every test opens the screen through openFilmA, which keeps the controller so
 * that tearDown can take the screen down. Tests that touch anything beneath the first-visit coach
 * marks touch those marks away first. Views are scrolled into sight first, because ListRows counts
 * only texts drawn with a visible rectangle.
 */
package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import feature.Screens;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.ui.fragments.ShowtimesFragment;

/** A now-showing movie opens with its info, showtimes and news tabs, from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class, qualifiers = "w360dp-h720dp")
public class MovieDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    /**
     * openFilmA sets this field. It stays null in a test that never opens the screen, and tearDown
     * then skips closing.
     */
    private ActivityController<MovieDetailActivity> controller;

    /**
     * Closes the screen, so that its tabs stop listening for the next test's schedule event, and runs
     * what it left on the main looper (the filter spinner's selection).
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The screen reads the movie_id, movie_name and movieStatus extras; the test expects a status
     * of (true, 1) to give three tabs.
     */
    private MovieDetailActivity openFilmA() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("movieStatus", new MovieStatus(true, 1));
        controller = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void nowShowingMovieOpensWithThreeTabs() throws InterruptedException {
        MovieDetailActivity activity = openFilmA();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager gets its adapter only after the movie has loaded, so this polls for up to
        // about 5 s, sleeping and advancing the looper by 50 ms each round.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Film A", activity.getIntent().getStringExtra("movie_name"));
        // The first-time coach mark lies over the tabs' pager, not below the bottom bar.
        View coachMark = activity.findViewById(R.id.overlay_new);
        // The result of this wait is not asserted; the position check below does that.
        Screens.waitFor(() -> coachMark.isShown() && coachMark.getHeight() > 0, 20000);
        int[] mark = new int[2];
        int[] tabs = new int[2];
        coachMark.getLocationInWindow(mark);
        pager.getLocationInWindow(tabs);
        // The mark must start at or above the pager's top and end at or below its bottom. For
        // example, a mark at y 100 with height 600 covers a pager at y 200 with height 400, since
        // 100 ≤ 200 and 700 ≥ 600.
        assertTrue(mark[1] <= tabs[1] && mark[1] + coachMark.getHeight() >= tabs[1] + pager.getHeight());
    }

    /** Turning the device keeps the tab the user was on. */
    @Test
    public void aTurnKeepsTheChosenTab() {
        MovieDetailActivity activity = openFilmA();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager.getAdapter() != null, 20000);
        pager.setCurrentItem(2, false);
        // recreate saves the state, destroys the activity and builds a new one, as a turn does, so
        // the new activity and pager are read from the controller again.
        controller.recreate();
        MovieDetailActivity again = controller.get();
        ViewPager pager2 = again.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager2.getAdapter() != null, 20000);
        // Half a second of looper time lets the restored pager settle on its saved page before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(2, pager2.getCurrentItem());
    }

    /** Scrolls the Info tab down to the view once it has a size, as a user would. */
    private static void scrollTo(MovieDetailActivity activity, int id) {
        // Waits until the view exists and has a height, since a view with no size has no top worth
        // scrolling to.
        Screens.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).getHeight() > 0, 20000);
        View view = activity.findViewById(id);
        int y = 0;
        // Adds each view's top, climbing parents until the NestedScrollView, which gives the
        // view's offset inside the scroll content. For example, a top of 40 inside a block at 300
        // gives 340. The view must sit inside a NestedScrollView.
        for (View v = view; !(v instanceof NestedScrollView); v = (View) v.getParent()) {
            y += v.getTop();
        }
        // Only sv_movie_info is scrolled, so this helper serves views on the Info tab.
        activity.findViewById(R.id.sv_movie_info).scrollTo(0, y);
    }

    @Test
    public void infoTabDrawsTheMovie() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        scrollTo(activity, R.id.tv_synopsis);
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "A story about a city. Over one long night its people"
                + " cross paths: a cab driver, a singer, a night nurse and a thief, each looking for a way home before the morning"
                + " train leaves the station."));
    }

    @Test
    public void showtimesTabListsTheCinemasUnderTheFilter() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager.getAdapter() != null, 20000);
        pager.setCurrentItem(2, false);
        // Waits for Hindi 2D to be drawn, which shows the showtimes tab and its filter are laid
        // out before the spinner is read.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Hindi 2D"));
        // The chosen filter reads white on the dark bar.
        TextView chosen = (TextView) ((Spinner) activity.findViewById(R.id.spinner)).getSelectedView();
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
    }

    @Test
    public void plotSpoilerRowOpensTheSpoiler() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        // The feed's reviewsdata gives the Info tab its plot spoiler row.
        scrollTo(activity, R.id.ll_plot_spoiler);
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Plot Spoiler"));
        activity.findViewById(R.id.ll_plot_spoiler).performClick();
        Intent spoiler = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlotSpoilerActivity.class.getName(), spoiler.getComponent().getClassName());
    }

    /** Touches the page's first-visit coach marks (news, then showtimes) away, as a new user does. */
    private static void touchAwayCoachMarks(MovieDetailActivity activity) {
        View coachMark = activity.findViewById(R.id.overlay_new);
        // Two marks, news then showtimes, each of which must be shown before it is touched; every
        // touch also runs half a second of looper time inside ListRows.touch.
        for (int i = 0; i < 2; i++) {
            assertTrue(Screens.waitFor(coachMark::isShown, 20000));
            ListRows.touch(activity, coachMark);
        }
    }

    /** Laid out with the fonts' real widths, so that the synopsis runs past its lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongSynopsisIsCutAndItsRowOpensIt() {
        // The native graphics mode set on this test gives text real widths, so the synopsis can
        // overflow its lines.
        MovieDetailActivity activity = openFilmA();
        touchAwayCoachMarks(activity);
        scrollTo(activity, R.id.ll_movie_synopsis);
        // The row keeps its click only while the synopsis is cut with an ellipsis.
        ListRows.touch(activity, activity.findViewById(R.id.ll_movie_synopsis));
        // A started MovieSynopsisActivity proves that the row kept its click, which it does only
        // while the synopsis is cut.
        Intent synopsis = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieSynopsisActivity.class.getName(), synopsis.getComponent().getClassName());
    }

    @Test
    public void theHeartMarksTheMovieAFavourite() {
        // Signs the user in for this test only; the finally block deletes the id even when an
        // assertion fails.
        BBApplication.putStringValue("USER_SSO_ID", "u9");
        try {
            MovieDetailActivity activity = openFilmA();
            touchAwayCoachMarks(activity);
            ImageView heart = activity.findViewById(R.id.im_movie_favorite);
            Screens.waitFor(() -> heart.isShown() && heart.getHeight() > 0, 20000);
            ListRows.touch(activity, heart);
            // The heart's drawable is identified by the resource it was created from; it must
            // become the active favourite icon.
            assertTrue(Screens.waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_top_active_fav, 20000));
            // The post's entity_id must be 77, the movie_id that openFilmA passed.
            assertTrue(PopkornBackend.backend().posts().toString(), PopkornBackend.backend().posts().stream()
                    .anyMatch(r -> r.path.equals("/v2/favorite/add") && r.body.contains("entity_id=77")));
        } finally {
            BBApplication.deleteKeyValue("USER_SSO_ID");
        }
    }

    /** Whether the showtimes date with this day is drawn black on the white its box is painted when chosen. */
    private static boolean chosen(LinearLayout dates, String day) {
        // Returns true only if the date whose text equals the day is shown, its box is taller than
        // the text, the text is black, and the box's background is a white ColorDrawable. A day
        // that is not in the bar gives false.
        for (int i = 0; i < dates.getChildCount(); i++) {
            TextView date = dates.getChildAt(i).findViewById(R.id.tv_date);
            View box = (View) date.getParent();
            if (day.equals(date.getText().toString())) {
                return date.isShown() && box.getHeight() > date.getHeight() && date.getCurrentTextColor() == Color.BLACK
                        && box.getBackground() instanceof ColorDrawable && ((ColorDrawable) box.getBackground()).getColor() == Color.WHITE;
            }
        }
        return false;
    }

    @Test
    public void theChosenShowtimeDateReadsAndATouchChoosesAnother() {
        MovieDetailActivity activity = openFilmA();
        touchAwayCoachMarks(activity);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager.getAdapter() != null, 20000);
        pager.setCurrentItem(2, false);
        assertTrue(ListRows.drawn(activity.getWindow().getDecorView(), "Hindi 2D"));
        LinearLayout dates = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ShowtimesFragment) dates = tab.getView().findViewById(R.id.ll_horizontal);
        }
        LinearLayout bar = dates;
        // Day 1 is expected to be the chosen date when the tab first opens.
        assertTrue(Screens.waitFor(() -> chosen(bar, "1"), 20000));
        // Touches the box of the second date, at index 1, which the test expects to read 2.
        ListRows.touch(activity, ((View) bar.getChildAt(1).findViewById(R.id.tv_date).getParent()));
        assertTrue(chosen(bar, "2"));
        // Choosing another date must also clear the first one's chosen look.
        assertFalse(chosen(bar, "1"));
    }
}
