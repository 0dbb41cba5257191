/*
 * Checks the upload path for queued events. Events saved through EventInQueueInteractor are posted
 * as a JSON array by a NetworkInteractor to a MockWebServer. The collector base URL system
 * property is set to that server's URL. Setup starts the server, sets the property, builds the
 * interactor over the queue and the two subjects, and emits STARTED. Teardown emits STOPPED,
 * restores the property and shuts the server down. A 200 reply empties the queue; a 500 leaves all
 * ten events queued.
 */
package com.seldelix.interactor

import android.app.Application
import app.fenvalix.SeldeLixPreferences
import app.seldelix.SeldeLixEventDetailModel
import app.tracking.events.IntEventSubjectHolder
import app.tracking.events.TrackerStateSubjectHolder
import codec.FlatBufferEventSerializer
import com.google.gson.JsonParser
import com.seldelix.entity.keys.TrackerState
import com.seldelix.gatewayimpl.EventNetworkGateway
import com.seldelix.gatewayimpl.EventStore
import com.seldelix.gatewayimpl.ResourceUrlProvider
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventUploadTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Event store built with a null second argument; the queue interactor saves its events into
     * it.
     */
    private val store = EventStore(context, null)
    /**
     * The same subject goes to both the queue and NetworkInteractor, which links the two in this
     * test.
     */
    private val uploadRequests = IntEventSubjectHolder()
    private val queue = EventInQueueInteractor(store, uploadRequests, FlatBufferEventSerializer())
    private val trackerState = TrackerStateSubjectHolder()
    /**
     * The property's value before the test, read at construction so that teardown can restore it,
     * or clear it if it was unset.
     */
    private val collectorBefore: String? = System.getProperty(ResourceUrlProvider.BASE_URL_PROPERTY)

    @Before
    fun startCollector() {
        server.start()
        // Set before the gateway and its ResourceUrlProvider are built below.
        System.setProperty(ResourceUrlProvider.BASE_URL_PROPERTY, server.url("/").toString())
        // Not kept in a variable: the test relies only on what the interactor does once it is
        // built over these shared objects.
        NetworkInteractor(
            Schedulers.trampoline(),
            EventNetworkGateway(ResourceUrlProvider(context), Schedulers.single()),
            queue, uploadRequests, trackerState, SeldeLixPreferences(context)
        )
        // STARTED is emitted only after the interactor exists.
        trackerState.trackerStates.onNext(TrackerState.STARTED)
    }

    @After
    fun stopCollector() {
        // The interactor's upload timer outlives the test: stopped, it sends nothing to a later server.
        trackerState.trackerStates.onNext(TrackerState.STOPPED)
        collectorBefore?.let { System.setProperty(ResourceUrlProvider.BASE_URL_PROPERTY, it) }
            ?: System.clearProperty(ResourceUrlProvider.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Ten events named view_1 to view_10, with createdAt and property n equal to their index and
     * insert ids i1 to i10.
     */
    private fun queueTenEvents() = (1..10).forEach {
        queue.saveEvent(
            SeldeLixEventDetailModel.builder().setName("view_$it").setProjectId("project-1")
                .setCreatedAt(it.toLong()).setProperties(mapOf("n" to it)).setSdkVersion("2.1.5")
                .setEventType("event").setSessionId("s").setInsertId("i$it").setSdkBuild(45)
                .setUserId("").setPlatform("android").setUserUuid("u").setBackgroundEvent(false)
                .build()
        )
    }

    private fun awaitQueueSize(size: Int) {
        // Polls every 20 ms for up to 20 seconds, then asserts, so a timeout fails with the count
        // last seen.
        val deadline = System.currentTimeMillis() + 20_000
        while (queue.eventCount != size && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(size, queue.eventCount)
    }

    @Test
    fun tenthQueuedEventSendsTheBatchToTheCollectorAndEmptiesTheQueue() {
        // One 200 reply queued for the batch.
        server.enqueue(MockResponse().setResponseCode(200))

        queueTenEvents()

        // Waits up to 20 seconds; a null result means no upload arrived and fails the test.
        val request = server.takeRequest(20, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/v1/events", request.path)
        val sent = JsonParser.parseString(request.body.readUtf8()).asJsonArray
        // The batch holds all ten names in the order they were saved, and the project id is sent
        // as projectCode.
        assertEquals((1..10).map { "view_$it" }, sent.map { it.asJsonObject["name"].asString })
        assertEquals("project-1", sent[0].asJsonObject["projectCode"].asString)
        awaitQueueSize(0)
    }

    @Test
    fun batchRefusedByTheCollectorStaysQueued() {
        server.enqueue(MockResponse().setResponseCode(500))

        queueTenEvents()

        server.takeRequest(20, TimeUnit.SECONDS)!!
        // Gives the refused upload time to be handled before checking that all ten events remain.
        Thread.sleep(300)
        awaitQueueSize(10)
    }
}
