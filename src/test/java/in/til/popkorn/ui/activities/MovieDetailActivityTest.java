package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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

import feature.Screens;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.moviestatus.MovieStatus;

/** A now-showing movie opens with its info, showtimes and news tabs, from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class, qualifiers = "w360dp-h720dp")
public class MovieDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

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
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Film A", activity.getIntent().getStringExtra("movie_name"));
        // The first-time coach mark lies over the tabs' pager, not below the bottom bar.
        View coachMark = activity.findViewById(R.id.overlay_new);
        Screens.waitFor(() -> coachMark.isShown() && coachMark.getHeight() > 0, 20000);
        int[] mark = new int[2];
        int[] tabs = new int[2];
        coachMark.getLocationInWindow(mark);
        pager.getLocationInWindow(tabs);
        assertTrue(mark[1] <= tabs[1] && mark[1] + coachMark.getHeight() >= tabs[1] + pager.getHeight());
    }

    /** Scrolls the Info tab down to the view once it has a size, as a user would. */
    private static void scrollTo(MovieDetailActivity activity, int id) {
        Screens.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).getHeight() > 0, 20000);
        View view = activity.findViewById(id);
        int y = 0;
        for (View v = view; !(v instanceof NestedScrollView); v = (View) v.getParent()) {
            y += v.getTop();
        }
        activity.findViewById(R.id.sv_movie_info).scrollTo(0, y);
    }

    @Test
    public void infoTabDrawsTheMovie() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        scrollTo(activity, R.id.tv_synopsis);
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "A story about a city."));
    }

    @Test
    public void showtimesTabListsTheCinemasUnderTheFilter() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Screens.waitFor(() -> pager.getAdapter() != null, 20000);
        pager.setCurrentItem(2, false);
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
}
