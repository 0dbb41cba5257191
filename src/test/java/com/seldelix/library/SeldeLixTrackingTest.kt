package com.seldelix.library

import android.app.Application
import android.os.Looper
import app.seldelix.SeldeLixEvent
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.google.gson.JsonParser
import com.seldelix.gatewayimpl.ResourceUrlProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeldeLixTrackingTest {
    private val server = MockWebServer()

    @Before
    fun startCollector() {
        server.start()
        System.setProperty(ResourceUrlProvider.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun stopCollector() {
        System.clearProperty(ResourceUrlProvider.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun awaitTracker(projectId: String): SeldeLixTracker {
        var tracker: SeldeLixTracker? = null
        SeldeLix.getTracker(projectId, object : TrackerCallback {
            override fun setTracker(seldeLixTracker: SeldeLixTracker) {
                tracker = seldeLixTracker
            }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (tracker == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return tracker!!
    }

    @Test
    fun eventsTrackedThroughTheInitialisedSdkReachTheCollector() {
        // The collector answers every call; the SDK also asks it for campaigns when the tracker starts.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(200).setBody("[]")
        }
        SeldeLix.initialize(RuntimeEnvironment.getApplication())

        val tracker = awaitTracker("etimes-push")
        tracker.startTracker()
        (1..10).forEach {
            tracker.trackEvent(SeldeLixEvent.builder().setEventName("story_view").putInt("n", it).build())
        }

        var request: RecordedRequest? = server.takeRequest(10, TimeUnit.SECONDS)
        while (request != null && request.path != "/v1/events") request = server.takeRequest(10, TimeUnit.SECONDS)
        assertNotNull("no event batch reached the collector", request)
        val sent = JsonParser.parseString(request!!.body.readUtf8()).asJsonArray.map { it.asJsonObject }
        assertTrue(sent.any { it["name"].asString == "story_view" })
        assertTrue(sent.all { it["projectCode"].asString == "etimes-push" })
    }
}
