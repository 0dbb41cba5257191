package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import feature.Screens;
import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.moviestatus.MovieStatus;

/** A now-showing movie opens with its info, showtimes and news tabs, from the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class MovieDetailActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
        BBApplication.setCurrentCity("2", "Mumbai", "19.07", "72.87");
    }

    private static MovieDetailActivity openFilmA() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("movieStatus", new MovieStatus(true, 1));
        return Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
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
    }

    @Test
    public void infoTabDrawsTheMovie() {
        View screen = openFilmA().getWindow().getDecorView();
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
    }

    @Test
    public void plotSpoilerRowOpensTheSpoiler() {
        MovieDetailActivity activity = openFilmA();
        View screen = activity.getWindow().getDecorView();
        // The feed's reviewsData gives the Info tab its plot spoiler row.
        assertTrue(ListRows.drawnTexts(screen).toString(), ListRows.drawn(screen, "Plot Spoiler"));
        activity.findViewById(R.id.ll_plot_spoiler).performClick();
        Intent spoiler = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlotSpoilerActivity.class.getName(), spoiler.getComponent().getClassName());
    }
}
