package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    @Test
    public void nowShowingMovieOpensWithThreeTabs() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        intent.putExtra("movie_id", "77");
        intent.putExtra("movie_name", "Film A");
        intent.putExtra("movieStatus", new MovieStatus(true, 1));
        MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Film A", activity.getIntent().getStringExtra("movie_name"));
    }
}
