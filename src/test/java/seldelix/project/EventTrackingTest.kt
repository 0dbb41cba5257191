/*
 * Wires the event pipeline by hand: an event creator with user id, session, client and
 * common-property sources and two property filters; an in-queue interactor that serialises events
 * into an EventStore; and ProjectEventHandler on top. Every part gets the trampoline scheduler, so
 * work runs on the calling thread and queued() sees an event straight after the call that tracked
 * it. The tests decode the stored batches back into event models to check what was queued. They
 * cover session, device and common properties, the removal of device properties for EU users,
 * dropped events once opted out, and an install followed by an update.
 */
package seldelix.project

import analytics.filter.EventPropertiesFilter
import analytics.filter.SeldeLixEventModelFilter
import analytics.filter.SeldeLixEventModelFilterCopy
import android.app.Application
import app.analytics.InstallationEventSource
import app.fenvalix.SeldeLixPreferences
import app.seldelix.SeldeLixEvent
import app.tracking.events.IntEventSubjectHolder
import app.tracking.events.SessionEventThrottle
import app.tracking.events.StringEventSubjectHolder
import codec.FlatBufferEventSerializer
import com.seldelix.entity.keys.EventProperties
import com.seldelix.entity.keys.InstallationEventType
import com.seldelix.entity.keys.SeldeLixEventTypes
import com.seldelix.gatewayimpl.AdvertisingIdGateway
import com.seldelix.gatewayimpl.ClientInfoProvider
import com.seldelix.gatewayimpl.ConnectionInfoProvider
import com.seldelix.gatewayimpl.EventStore
import com.seldelix.gatewayimpl.LocationProvider
import com.seldelix.gatewayimpl.TimeAndIdProvider
import com.seldelix.interactor.AppLaunchEventInteractor
import com.seldelix.interactor.CommonEventPropertiesInteractor
import com.seldelix.interactor.EventInQueueInteractor
import com.seldelix.interactor.PreferenceFlagInteractor
import com.seldelix.interactor.SeldeLixEventCreator
import com.seldelix.interactor.SessionIdManager
import com.seldelix.interactor.UserIdCreationInteractor
import events.EventBatch
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import seldelix.AppInstallTracker

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTrackingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This single trampoline scheduler is handed to the location source, the advertising-id
     * source, the common-property interactor and the handler.
     */
    private val scheduler = Schedulers.trampoline()
    private val preferences = SeldeLixPreferences(context)
    private val store = EventStore(context, null)
    private val handler: ProjectEventHandler
    private val creator: SeldeLixEventCreator
    private val queue: EventInQueueInteractor

    init {
        // One TimeAndIdProvider serves the user id, the session manager and the creator.
        val ids = TimeAndIdProvider()
        creator = SeldeLixEventCreator(
            UserIdCreationInteractor(preferences, ids, StringEventSubjectHolder()),
            SessionIdManager(preferences, SessionEventThrottle(), ids),
            ClientInfoProvider(context),
            ids,
            CommonEventPropertiesInteractor(
                ClientInfoProvider(context), ConnectionInfoProvider(context),
                LocationProvider(context, scheduler), AdvertisingIdGateway(context, scheduler), scheduler
            ),
            SeldeLixEventModelFilterCopy(EventPropertiesFilter()),
            SeldeLixEventModelFilter(EventPropertiesFilter()),
            preferences
        )
        // The queue is shared by the handler and, in the install test, by the launch interactor,
        // so both write to the store that queued() reads.
        queue = EventInQueueInteractor(store, IntEventSubjectHolder(), FlatBufferEventSerializer())
        handler = ProjectEventHandler(scheduler, PreferenceFlagInteractor(preferences), queue, creator)
    }

    /**
     * Each tracked event carries project-1, the custom property section=movies and the type EVENT,
     * which the stored model reports as "event".
     */
    private fun track(name: String) = handler.trackEvent(
        "project-1",
        SeldeLixEvent.builder().setEventName(name).putString("section", "movies").build(),
        SeldeLixEventTypes.EVENT
    )

    /**
     * A null decode result or a null data list both become an empty list, so a dropped event shows
     * up as a smaller count rather than an exception.
     */
    private fun queued() = EventBatch.transformByteArrayToEventModel(store.getBatches())?.dataList.orEmpty()

    @Test
    fun trackedEventIsQueuedWithItsSessionUserAndCommonProperties() {
        track("article_view")

        // single() fails unless exactly one event was queued.
        val event = queued().single()
        assertEquals("article_view", event.eventName)
        assertEquals("project-1", event.projectId)
        assertEquals("event", event.eventType)
        assertTrue(event.sessionId!!.isNotEmpty())
        assertTrue(event.deviceUUID!!.isNotEmpty())
        val properties = event.properties!!
        assertEquals("movies", properties["section"].asString)
        // Without the GDPR flag, the EU flag is stored as the string "false".
        assertEquals("false", properties[EventProperties.EU_USER.key].asString)
        assertTrue(properties.has(EventProperties.DEVICE_TIMEZONE.key))
    }

    @Test
    fun euUserLosesDeviceAndLocationPropertiesAndOptedOutUserIsNotTracked() {
        // With the flag set, the EU property reads "true" and the device timezone is dropped,
        // while the custom section property stays.
        preferences.isGdprCompliant = true
        track("article_view")
        val properties = queued().single().properties!!
        assertEquals("true", properties[EventProperties.EU_USER.key].asString)
        assertFalse(properties.has(EventProperties.DEVICE_TIMEZONE.key))
        assertEquals("movies", properties["section"].asString)

        // Once opted out, the second track adds nothing and the count stays at 1.
        preferences.optedOut = true
        track("second_view")
        assertEquals(1, queued().size)
    }

    @Test
    fun anUpdateAfterATrackedInstallSendsTheAppUpdatedEventWithBothVersions() {
        // The anonymous source reads these vars through getters on every call, so changing them
        // between submissions changes what the tracker sees; eventName returns the version string.
        var type = InstallationEventType.APP_INSTALL
        var version = "1.0"
        val source = object : InstallationEventSource {
            override val eventType get() = type
            override val eventName get() = version
        }
        val flags = PreferenceFlagInteractor(preferences)
        val installs = AppInstallTracker(
            scheduler, AppLaunchEventInteractor(scheduler, flags, queue, creator, SessionEventThrottle()),
            flags, source, preferences
        )

        // The first submission, an install at 1.0, queues "install"; the second, an update at 1.1,
        // must queue "app_updated" whose new version is 1.1 and whose old version is the 1.0 seen
        // at the first submission.
        installs.submitProjectCode("project-1")
        type = InstallationEventType.APP_UPDATE
        version = "1.1"
        installs.submitProjectCode("project-1")

        val events = queued()
        assertEquals(listOf("install", "app_updated"), events.map { it.eventName })
        assertEquals("1.1", events[1].properties!![EventProperties.NEW_VERSION_NAME.key].asString)
        assertEquals("1.0", events[1].properties!![EventProperties.OLD_VERSION_NAME.key].asString)
    }
}
