/*
 * Loads the brief tabs through BriefSectionsRepository against a local backend that serves files
 * from a temporary folder. setUp makes the IO scheduler run inline, prepares the FeedManager
 * singleton and writes a sections feed whose URLs contain a ${BASE_URL} placeholder. tearDown
 * clears the singleton, stops the backend and resets the RxJava hooks. load builds a fresh
 * repository for each call and waits for its single response.
 */
package app.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.brief.BriefResponse;
import app.brief.items.BriefItem;
import backend.StandInBackend;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.library.network.feed.FeedManager;
import deeplink.BriefArguments;
import feed.DefaultFeedSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The brief tabs come from the sections feed; a feed that fails gives the tabs' failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BriefSectionsRepositoryTest {

    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // With IO work on trampoline, the repository's IO steps run on the calling thread. Work
        // posted to the main looper still runs only when load idles the looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        // FeedManager is a process-wide singleton. It gets its database helper, a communication
        // listener that does nothing and an analytics tracker before any load, and tearDown clears
        // it again.
        FeedManager.getInstance().initDBHelper(app);
        FeedManager.getInstance().setFeedCommunicationListener((name, time, result) -> { });
        FeedManager.getInstance().setGATracker(GoogleAnalytics.getInstance(app).newTracker("test"));
        // The file lists two sections, top and movies. The ${BASE_URL} in each defaultUrl is
        // expected to become the backend's base URL, which the movies URL assertion checks.
        Files.write(new File(feeds.getRoot(), "sections.json").toPath(),
                ("{\"sections\":[{\"sectionId\":\"top\",\"name\":\"Top\",\"defaultUrl\":\"${BASE_URL}top.json\"},"
                        + "{\"sectionId\":\"movies\",\"name\":\"Movies\",\"defaultUrl\":\"${BASE_URL}movies.json\"}]}")
                        .getBytes(StandardCharsets.UTF_8));
        backend = new StandInBackend(feeds.getRoot()).start(0);
    }

    @After
    public void tearDown() {
        FeedManager.getInstance().clearFeedManager();
        backend.stop();
        RxJavaPlugins.reset();
    }

    private BriefResponse<BriefItem> load(String path) throws InterruptedException {
        BriefSectionsRepository repository = new BriefSectionsRepository(RuntimeEnvironment.getApplication(),
                new DefaultFeedSource(), new TranslationsProvider(), new SectionItemFactory(),
                new CurrentSectionStore(RuntimeEnvironment.getApplication()));
        AtomicReference<BriefResponse<BriefItem>> result = new AtomicReference<>();
        // The result goes into an AtomicReference because the response may arrive on a different
        // thread from the polling loop.
        repository.loadBriefs(new BriefArguments(null, "test", backend.baseUrl() + path)).subscribe(result::set);
        // Polls every 10 ms for up to 30 seconds and idles the main looper each round so posted
        // work runs. If no response has arrived by then, the test fails with "no response".
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no response", result.get());
        return result.get();
    }

    @Test
    public void sectionsFeedBecomesTheTabsAndAMissingFeedFails() throws Exception {
        BriefResponse<BriefItem> loaded = load("sections.json");
        assertTrue(loaded.isSuccess());
        BriefItem tabs = loaded.getData();
        assertEquals(2, tabs.getSections().length);
        // The first section in the feed, "top", becomes the current section.
        assertEquals("top", tabs.getCurrentSectionId());
        assertEquals("Movies", tabs.getSections()[1].getTitle());
        assertEquals(backend.baseUrl() + "movies.json", tabs.getSections()[1].getUrl());

        // A path the backend has no file for gives a failed response whose translations carry "Try
        // Again". Translations of any other type yield null, which fails the check.
        BriefResponse<BriefItem> missing = load("nothing.json");
        assertFalse(missing.isSuccess());
        assertEquals("Try Again", missing.getException().getTranslations() instanceof translations2.TabItemTranslations
                ? ((translations2.TabItemTranslations) missing.getException().getTranslations()).getTryAgain() : null);
    }
}
