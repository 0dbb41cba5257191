/*
 * Checks GdprRepository.fetchRegion against the backend's locate feed and against a path the
 * backend does not serve. setUp readies the shared FeedManager. region subscribes a TestObserver
 * and pumps the main looper until a value comes, so each call returns the single continent string
 * the fetch emitted.
 */
package gdpr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.start.BackendRunner;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.library.network.feed.FeedManager;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The region check of the start: the locate feed's continent is what the splash compares with
 * "non-eu", and when the locate call fails the stored continent stands in for it.
 */
@RunWith(BackendRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegionCheckTest {

    private Context context;
    private String base;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Base URL of the backend, read from the etimes.base.url system property; each test
        // appends a feed path to it.
        base = System.getProperty("etimes.base.url");
        FeedManager.getInstance().initDBHelper(context);
        FeedManager.getInstance().setFeedCommunicationListener((url, time, status) -> { });
        FeedManager.getInstance().setGATracker(GoogleAnalytics.getInstance(context).newTracker("test"));
    }

    private String region(String url) throws InterruptedException {
        TestObserver<String> observer = new GdprRepository().fetchRegion(context, url).test();
        long end = System.currentTimeMillis() + 30000;
        // The loop ends at the first value or after 30 seconds of wall time. Idling the paused
        // main looper each round lets results posted there run, and assertValueCount(1) then fails
        // a fetch that emitted nothing.
        while (observer.valueCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    @Test
    public void locateFeedGivesTheContinentAndIsStored() throws InterruptedException {
        assertEquals("non-eu", region(base + "feeds/locate.json"));
        assertEquals("non-eu", PreferenceUtil.getString(context, "CONTINENT"));
    }

    @Test
    public void failedLocateFallsBackToTheStoredContinent() throws InterruptedException {
        // Worked case: with "eu" stored, the failed fetch gives "eu"; once the key is removed, the
        // same failure gives "non-eu".
        PreferenceUtil.putStringSync(context, "CONTINENT", "eu");
        assertEquals("eu", region(base + "feeds/no-such-locate.json"));
        PreferenceUtil.remove(context, "CONTINENT");
        assertEquals("non-eu", region(base + "feeds/no-such-locate.json"));
    }
}
