/*
 * Checks three sign-in network requests end to end against a local MockWebServer. One server
 * serves the whole class: it is started before any test, and its root URL goes into the base-URL
 * system property the Endpoints helpers read. Each test queues one canned response and builds a
 * request whose success and error listeners both store into the same AtomicReference. send runs
 * that request on a real Volley queue until the reference fills. The test then checks what the
 * listener got and what the server recorded: path, body or headers.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.melrodor.library.manager.SSOManagerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.net.support.Endpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInRequestsTest {

    /**
     * Static because the BeforeClass and AfterClass hooks start and stop it once per class. Every
     * test enqueues responses on this one server, and its queue is first in, first out. So each
     * test must take its own request with takeRequest to keep the next test's recorded request
     * aligned.
     */
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        // The base-URL setting points the sign-in endpoints at this machine.
        System.setProperty(Endpoints.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared before shutdown so that nothing later in the same JVM builds a URL for a server
        // that is no longer running.
        System.clearProperty(Endpoints.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /**
     * Runs one request on a fresh Volley queue and polls, for at most 10000 ms, until either
     * listener has stored a value. Volley posts its results to the main looper, and Robolectric
     * does not run that looper on its own. So each 10 ms pause is followed by idling the looper;
     * without that no listener would fire and every call would time out. The queue is stopped
     * either way, and a null outcome fails with "no answer".
     */
    private Object send(Request<JSONObject> request, AtomicReference<Object> outcome) throws InterruptedException {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(request);
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        assertNotNull("no answer", outcome.get());
        return outcome.get();
    }

    @Test
    public void loginRequestPostsItsBodyToTheSetEndpoint() throws Exception {
        // The success listener receives this body parsed as JSON, so the ssoid read back below is
        // the "42" written here.
        server.enqueue(new MockResponse().setBody("{\"status\":\"SUCCESS\",\"ssoid\":\"42\"}"));
        AtomicReference<Object> outcome = new AtomicReference<>();

        Object answer = send(new SsoLoginRequest(Request.Method.POST,
                SsoLoginRequest.buildBody("asha@example.com", null, "123456", null),
                outcome::set, outcome::set), outcome);

        assertEquals("42", ((JSONObject) answer).getString("ssoid"));
        RecordedRequest recorded = server.takeRequest();
        // The path shows that the request itself appends sso/login to the base URL taken from the
        // property.
        assertEquals("/sso/login", recorded.getPath());
        JSONObject sent = new JSONObject(recorded.getBody().readUtf8());
        assertEquals("asha@example.com", sent.getString("email"));
        assertEquals("123456", sent.getString("otp"));
    }

    @Test
    public void headersRequestSendsCallerAndDeviceHeaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SSOManagerFactory.getInstance().init(app);
        server.enqueue(new MockResponse().setBody("{}"));
        Map<String, String> callerHeaders = new HashMap<>();
        callerHeaders.put("ssec", "s1");
        callerHeaders.put("platform", "web");
        AtomicReference<Object> outcome = new AtomicReference<>();

        // The expected headers come from three places. ssec is passed through from the caller's
        // map, and channel arrives as a header although it was only put in the JSON body. platform
        // must read "android" although the caller passed "web", so for that key the request's own
        // value takes the place of the caller's.
        send(new HeadersRequest(Request.Method.POST, new JSONObject().put("channel", "etimes"),
                outcome::set, outcome::set, callerHeaders, Endpoints.STATUS), outcome);

        RecordedRequest recorded = server.takeRequest();
        assertEquals("/status", recorded.getPath());
        assertEquals("s1", recorded.getHeader("ssec"));
        assertEquals("etimes", recorded.getHeader("channel"));
        assertEquals("android", recorded.getHeader("platform"));
    }

    /**
     * A 500 reply reaches the error listener as a VolleyError whose networkResponse keeps the
     * status code.
     */
    @Test
    public void serverErrorReachesTheErrorListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        AtomicReference<Object> outcome = new AtomicReference<>();

        Object answer = send(new LogoutRequest(Request.Method.POST, Endpoints.baseUrl() + "logout",
                new JSONObject(), outcome::set, outcome::set), outcome);

        assertTrue(answer instanceof VolleyError);
        assertEquals(500, ((VolleyError) answer).networkResponse.statusCode);
        // Drains the recorded request so the shared server has nothing left over for the next
        // test's takeRequest.
        server.takeRequest();
    }
}
