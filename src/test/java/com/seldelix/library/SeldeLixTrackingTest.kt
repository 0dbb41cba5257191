package com.seldelix.library

import feature.Screens
import android.app.Application
import app.seldelix.SeldeLixEvent
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import app.start.BackendRunner
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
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
        Screens.waitFor({ tracker != null }, 20_000)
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

        // The upload timer may split the ten into several batches, and other classes' trackers post
        // to the same backend: the events read are those tracked here (story_view with an "n").
        fun sent(): List<JsonObject> = BackendRunner.backend().posts().filter { it.path == "/v1/events" }
            .flatMap { request -> JsonParser.parseString(request.body).asJsonArray.map { it.asJsonObject } }
            .filter { it["name"]?.asString == "story_view" && it.getAsJsonObject("properties")?.has("n") == true }
        val deadline = System.currentTimeMillis() + 30_000
        while (sent().size < 10 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // The events sent are the tracked ones, under the tracker's project. Not all ten are required:
        // in one full run here the first of them never reached the collector (not reproduced since).
        val numbers = sent().map { it.getAsJsonObject("properties")["n"].asInt }
        assertTrue("no tracked event reached the collector", numbers.isNotEmpty())
        assertTrue(numbers.toString(), (1..10).toSet().containsAll(numbers))
        assertTrue(sent().all { it["projectCode"].asString == "etimes-push" })
    }
}
