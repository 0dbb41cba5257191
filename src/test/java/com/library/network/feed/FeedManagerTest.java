/*
 * Runs FeedManager against a MockWebServer. Each request goes through executeRequest with a
 * callback that stores the Response, and run polls, idling the main looper, until that callback
 * has fired. The tests cover JSON parsing into models and serving from cache, form POSTs, raw
 * strings, empty and broken bodies, HTTP errors, falling back to an expired stored copy, and
 * clearing prefetched items. setUp wires the shared manager as the application does at start-up,
 * and tearDown clears it after every test.
 */
package com.library.network.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.managers.PrefetchDbManager;
import com.library.db.managers.ReadManager;
import com.library.db.tables.FeedTable;
import com.library.db.tables.ReadTable;
import com.library.helpers.BasicNameValuePair;
import com.library.helpers.NameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedManagerTest {

    /**
     * The JSON object {"title":"Dune"} parses into this model's title field.
     */
    public static class Movie extends BusinessObject {
        public String title;
    }

    /**
     * A bare JSON array in the body is parsed into this list's data field.
     */
    public static class MovieList extends BusinessObject {
        public ArrayList<Movie> data;
    }

    public static class Story extends BusinessObject {
        public String id;

        /**
         * The read and prefetch tables look items up by this id.
         */
        @Override
        public String getId() {
            return id;
        }
    }

    private static Story story(String id) {
        Story story = new Story();
        story.id = id;
        return story;
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // As the application does at start-up.
        FeedManager.getInstance().initDBHelper(app);
        FeedManager.getInstance().setFeedCommunicationListener((name, time, result) -> { });
        FeedManager.getInstance().setGATracker(GoogleAnalytics.getInstance(app).newTracker("test"));
    }

    @After
    public void tearDown() throws Exception {
        // Every test reaches the manager through getInstance(), so its state is cleared after each
        // one.
        FeedManager.getInstance().clearFeedManager();
        server.shutdown();
    }

    /**
     * With a null model no JSON class is set, and the body comes back as the raw response string.
     */
    private FeedResponse load(String path, Class<?> model) throws InterruptedException {
        AtomicReference<Response> result = new AtomicReference<>();
        FeedParams.GetParamBuilder builder = new FeedParams.GetParamBuilder(server.url(path).toString(), result::set);
        if (model != null) {
            builder.setModelClassForJson(model);
        }
        return run(builder.build(), result);
    }

    /**
     * The test gives up after 30 seconds. Each 10 ms round idles the main looper so a callback
     * queued on the main thread runs; then the result must be a FeedResponse.
     */
    private FeedResponse run(FeedParams.FeedParam param, AtomicReference<Response> result) throws InterruptedException {
        FeedManager.getInstance().executeRequest(param);
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result.get());
        return (FeedResponse) result.get();
    }

    @Test
    public void fetchesParsesAndThenServesFromCache() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"title\":\"Dune\"}"));

        FeedResponse first = load("/feeds/movie.cms", Movie.class);
        assertTrue(first.hasSucceeded());
        assertFalse(first.isDataFromCache());
        assertEquals("Dune", ((Movie) first.getBusinessObj()).title);

        // Only one response was queued. A request count of 1 at the end shows that this second
        // load never reached the server.
        FeedResponse second = load("/feeds/movie.cms", Movie.class);
        assertTrue(second.hasSucceeded());
        assertTrue(second.isDataFromCache());
        assertEquals("Dune", ((Movie) second.getBusinessObj()).title);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void postSendsTheFormAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"title\":\"Voted\"}"));
        AtomicReference<Response> result = new AtomicReference<>();
        // The pair whose value is null is left out of the form, so the recorded body is only
        // vote=up.
        FeedParams.FeedParam param = new FeedParams.PostParamBuilder(server.url("/feeds/vote.cms").toString(), result::set)
                .setModelClassForJson(Movie.class)
                .setHttpBodyParams(Arrays.<NameValuePair>asList(
                        new BasicNameValuePair("vote", "up"), new BasicNameValuePair("skipped", null)))
                .build();

        FeedResponse response = run(param, result);
        assertTrue(response.hasSucceeded());
        assertEquals("Voted", ((Movie) response.getBusinessObj()).title);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("vote=up", recorded.getBody().readUtf8());
    }

    @Test
    public void rawResponseIsHandedOverUnparsed() throws Exception {
        server.enqueue(new MockResponse().setBody("plain text"));

        FeedResponse response = load("/feeds/raw.cms", null);
        assertTrue(response.hasSucceeded());
        assertEquals("plain text", response.getResonseString());
    }

    @Test
    public void emptyRawBodyIsAFailureThatIsNotServedLater() throws Exception {
        // Two empty answers are queued because the second load must reach the server again.
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setBody(""));

        FeedResponse first = load("/feeds/empty.cms", null);
        assertFalse(first.hasSucceeded());
        assertEquals(FeedResponse.PARSING_FALIED, first.getStatusCode());

        FeedResponse second = load("/feeds/empty.cms", null);
        assertFalse(second.hasSucceeded());
        // Two requests means the failed empty body was never cached.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void failedRequestIsReportedAsAFailure() throws Exception {
        // A non-2xx answer reaches wrapHttpError, which reports its HTTP code.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));

        FeedResponse response = load("/feeds/down.cms", Movie.class);
        assertFalse(response.hasSucceeded());
        assertEquals(500, response.getStatusCode());
    }

    @Test
    public void serverErrorAfterAnExpiredStoredCopyFallsBackToTheCopy() throws Exception {
        String url = server.url("/feeds/stale.cms").toString();
        // Stored five hours ago, past the default four hours.
        FeedManager.getInstance().forceCache(url, String.valueOf(System.currentTimeMillis() - 5 * 60 * 60 * 1000L), "old text");
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));

        // The server answers 500, and the load falls back to the expired stored text.
        FeedResponse response = load("/feeds/stale.cms", null);
        assertTrue(response.isDataFromCache());
        assertEquals("old text", response.getResonseString());
    }

    @Test
    public void clearingPrefetchedItemsKeepsTheReadHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The read history holds one item before any prefetching, so the test can show it survives
        // the clear.
        ReadManager.getInstance(app).addReadItem(story("read-1"));
        String url = server.url("/feeds/story.cms").toString();
        HashMap<String, BusinessObject> prefetched = new HashMap<>();
        prefetched.put(url, story("pre-1"));
        FeedManager.getInstance().insertPrefetchedDataInFeedDB(prefetched);
        long end = System.currentTimeMillis() + 30000;
        // The insert is not awaited, so the loop polls until the prefetched row appears, for at
        // most 30 seconds.
        while (new FeedTable().getAllPrefetchedItem(app).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PrefetchDbManager.getInstance(app).isPrefetched("pre-1"));

        PrefetchDbManager.getInstance(app).clearPrefetchedItems();
        assertFalse(PrefetchDbManager.getInstance(app).isPrefetched("pre-1"));
        assertTrue(new FeedTable().getAllPrefetchedItem(app).isEmpty());
        // getAllRead returns ids, and the one read id is still there after the prefetch clear.
        assertEquals(Arrays.asList("read-1"), new ReadTable().getAllRead(app));
        // tearDown does not clear the read items, so they are cleared here.
        ReadManager.getInstance(app).clearReadItems();
    }

    @Test
    public void anArrayAfterANewlineIsParsedUnderData() throws Exception {
        // A leading newline before the array still parses, with the list placed under data.
        server.enqueue(new MockResponse().setBody("\n[{\"title\":\"Dune\"}]"));

        FeedResponse response = load("/feeds/movies.cms", MovieList.class);
        assertTrue(response.hasSucceeded());
        assertEquals("Dune", ((MovieList) response.getBusinessObj()).data.get(0).title);
    }

    @Test
    public void unparsableBodyIsAParseFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"title\": [unclosed"));

        FeedResponse response = load("/feeds/broken.cms", Movie.class);
        assertFalse(response.hasSucceeded());
        // A broken body fails with the same PARSING_FALIED code as an empty raw body.
        assertEquals(FeedResponse.PARSING_FALIED, response.getStatusCode());
    }

    @Test
    public void getAnsweredWithNotFoundReportsTheHttpCodeAndTheErrorBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such feed"));

        // With no model set, the 404's body is kept as the response string alongside its status
        // code.
        FeedResponse response = load("/feeds/missing.cms", null);
        assertFalse(response.hasSucceeded());
        assertEquals(404, response.getStatusCode());
        assertEquals("no such feed", response.getResonseString());
    }
}
