package com.seldelix.library

import android.app.Application
import android.os.Looper
import app.seldelix.SeldeLixEvent
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import app.start.BackendRunner
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs in a process of its own (BackendRunner), so the SDK's graph is built here, with the collector
 * URL pointed at the stand-in backend, whichever test class built it before.
 */
@RunWith(BackendRunner::class)
@Config(application = Application::class)
class SeldeLixTrackingTest {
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

        // The SDK also asks the collector for campaigns, and other classes' trackers post to the same
        // backend: the batch read is the one that holds the ten events tracked here.
        var batch: List<JsonObject>? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (batch == null && System.currentTimeMillis() < deadline) {
            batch = BackendRunner.backend().posts().filter { it.path == "/v1/events" }
                .map { request -> JsonParser.parseString(request.body).asJsonArray.map { it.asJsonObject } }
                .firstOrNull { sent -> sent.count { it["name"].asString == "story_view" } >= 10 }
            Thread.sleep(50)
        }
        assertNotNull("no batch of the tracked events reached the collector", batch)
        assertTrue(batch!!.filter { it["name"].asString == "story_view" }.all { it["projectCode"].asString == "etimes-push" })
    }
}
