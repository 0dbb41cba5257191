package com.seldelix.library

import android.app.Application
import android.os.Looper
import app.seldelix.SeldeLixEvent
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
    private val server = TestCollector.use()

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
        SeldeLix.initialize(RuntimeEnvironment.getApplication())

        val tracker = awaitTracker("etimes-push")
        tracker.startTracker()
        (1..10).forEach {
            tracker.trackEvent(SeldeLixEvent.builder().setEventName("story_view").putInt("n", it).build())
        }

        // The SDK also asks the collector for campaigns; other tests' batches may come first.
        var batch: List<JsonObject>? = null
        while (batch == null) {
            val request = server.takeRequest(10, TimeUnit.SECONDS) ?: break
            if (request.path != "/v1/events") continue
            val sent = JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asJsonObject }
            if (sent.any { it["name"].asString == "story_view" }) batch = sent
        }
        assertNotNull("no batch of the tracked events reached the collector", batch)
        assertTrue(batch!!.filter { it["name"].asString == "story_view" }.all { it["projectCode"].asString == "etimes-push" })
    }
}
