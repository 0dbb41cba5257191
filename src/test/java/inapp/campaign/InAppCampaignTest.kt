package inapp.campaign

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import app.fenvalix.SeldeLixPreferences
import app.seldelix.SeldeLixEvent
import app.start.BackendRunner
import app.start.HostApplication
import app.start.StartProgram
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.activities.HomeActivity
import com.ixvevel.etimes.common.activities.SplashActivity
import com.selsara.ProxyInappActivity
import com.seldelix.library.SeldeLix
import feature.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import app.tracking.events.TrackerStateSubjectHolder
import com.google.gson.Gson
import com.seldelix.entity.keys.TrackerState
import com.seldelix.gatewayimpl.CampaignValidationGateway
import com.seldelix.gatewayimpl.ResourceUrlProvider
import com.seldelix.interactor.CampaignValidationInteractorFactory
import inapp.FrequencyCap
import inapp.InAppEvent
import inapp.InAppMessage
import inapp.MessageBundle
import inapp.MessageContent
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import app.tracking.events.IntEventSubjectHolder
import codec.FlatBufferEventSerializer
import com.google.gson.JsonParser
import com.seldelix.gatewayimpl.CampaignNetworkGateway
import com.seldelix.gatewayimpl.EventStore
import com.seldelix.interactor.CampaignNetworkInteractorFactory
import com.seldelix.interactor.EventInQueueInteractor
import inapp.MetricsSnapshot

/**
 * The in-app messages job as the program runs it: the app starts SeldeLix (and the user is on Home), which fetches the
 * campaigns from the stand-in backend (src/test/feeds/v1/campaigns) and stores them; an event
 * tracked through the SDK's tracker picks the matching campaign, and InAppCampaignController
 * shows it through ProxyInappActivity: a popup across the screen whose button opens the campaign's
 * link as the app opens its deep links.
 */
@RunWith(BackendRunner::class)
@Config(application = HostApplication::class, qualifiers = "w360dp-h720dp")
@LooperMode(LooperMode.Mode.PAUSED)
class InAppCampaignTest {

    @Test
    fun fetchedCampaignIsShownThroughTheProxyWhenItsEventIsTrackedAndItsButtonOpensItsLinkAndItsDeliveryAndTapAreTracked() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // settle gives up after 3 s of an idle main looper, while the feeds may still be on their way.
        var home: Intent? = null
        Screens.waitFor({ home = home ?: StartProgram.settle(splash); home != null }, 20_000)
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        val preferences = SeldeLixPreferences(app)
        // Fetched when the tracker starts, else at a tick of the SDK's 10 s timer (a response that
        // comes back before the fetch is listened to is lost, and the tick after frees the next fetch).
        assertTrue("no campaigns were fetched and stored",
            Screens.waitFor({ preferences.campaignResponse.isNotEmpty() }, 40_000))

        var tracker: SeldeLixTracker? = null
        SeldeLix.getTracker(app.getString(R.string.growth_rx_push_key), object : TrackerCallback {
            override fun setTracker(seldeLixTracker: SeldeLixTracker) {
                tracker = seldeLixTracker
            }
        })
        Screens.waitFor({ tracker != null }, 20_000)
        tracker!!.trackEvent(SeldeLixEvent.builder().setEventName("story_view").putString("section", "movies").build())

        var proxy: Intent? = null
        Screens.waitFor({
            val next = shadowOf(app).nextStartedActivity
            // Home's notification-permission prompt goes through the same proxy, with an action.
            if (next?.component?.className == ProxyInappActivity::class.java.name && next.getStringExtra("action") == null) proxy = next
            proxy != null
        }, 20_000)
        assertTrue("the campaign did not open ProxyInappActivity", proxy != null)
        val shown = Robolectric.buildActivity(ProxyInappActivity::class.java, proxy).setup().get()
        val text = StartProgram.visibleText(shown)
        assertTrue("shown: $text", text.containsAll(listOf("Movie week", "New trailers every day", "Watch")))

        val popup = ShadowDialog.getLatestDialog()
        assertEquals(shown.window.decorView.width, popup.window!!.decorView.width)
        val button = ArrayList<View>().apply { popup.window!!.decorView.findViewsWithText(this, "Watch", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue(button.width > shown.window.decorView.width / 2)
        Screens.tap(popup, button)
        // The campaign's link, etimes://L1/movies-01, opens its section as the app's deep links do: on Home.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, opened?.component?.className)
        assertEquals("movies-01", opened!!.getStringExtra("left_menu_section_id"))
        assertTrue(shown.isFinishing)

        // The popup's delivery and the tap on it are tracked as the campaign's events: they reach
        // the collector under its id (with its rule's name).
        fun reported(): List<String> = BackendRunner.backend().posts().filter { it.path == "/v1/events" }
            .flatMap { request -> JsonParser.parseString(request.body).asJsonArray.map { it.asJsonObject } }
            .filter { it.getAsJsonObject("properties")?.get("grx_notificationId")?.asString == "movie-week__movie-week-popup" }
            .map { it["name"].asString }
        Screens.waitFor({ reported().size >= 2 }, 40_000)
        assertEquals(listOf("NOTI_DELIVERED", "NOTI_OPENED"), reported())
    }

    // A plain Application: the program's would start the SDK, whose graph keeps this test's
    // preferences (and the fetch time stored here) for the tests after it.
    @Test
    @Config(application = Application::class)
    fun fetchDropsTheCountsOfCampaignsTheBackendNoLongerServes() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = SeldeLixPreferences(app)
        // Counts kept for movie-week, which the stand-in backend serves, and for an older campaign it no longer does.
        preferences.campaignsStatus = Gson().toJson(mapOf("movie-week" to MetricsSnapshot(), "old-offer" to MetricsSnapshot()))
        val network = TestScheduler()
        val trackerStates = TrackerStateSubjectHolder()
        CampaignNetworkInteractorFactory.newInstance(
            Schedulers.trampoline(), CampaignNetworkGateway(ResourceUrlProvider(app), network, preferences), trackerStates,
            EventInQueueInteractor(EventStore(app, null), IntEventSubjectHolder(), FlatBufferEventSerializer()),
            IntEventSubjectHolder(), preferences
        )

        trackerStates.trackerStates.onNext(TrackerState.STARTED)
        network.triggerActions()

        assertTrue(preferences.campaignResponse.contains("movie-week"))
        assertEquals(setOf("movie-week"), JsonParser.parseString(preferences.campaignsStatus).asJsonObject.keySet())
    }

    // A plain Application too: the gateway is all this needs.
    @Test
    @Config(application = Application::class)
    fun campaignHandedToTheValidationGatewayIsCheckedForItsSegmentAndItsResultNamesIt() {
        val app = RuntimeEnvironment.getApplication()
        val gateway = CampaignValidationGateway(ResourceUrlProvider(app), Schedulers.trampoline(), SeldeLixPreferences(app))
        val results = gateway.observeValidationResults().test()
        val campaign = InAppMessage().apply { messageId = "movie-week"; campaignType = "all-users" }

        gateway.validateCampaign(campaign)

        assertSame(campaign, results.values().single().values.single())
        assertTrue(BackendRunner.backend().requests().any {
            it.path == "/v1/campaigns/validate" && it.query.startsWith("segmentId=all-users&gid=")
        })
    }

    @Test
    fun customCampaignIsCountedEachTimeItsEventIsTracked() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = SeldeLixPreferences(app)
        val campaign = InAppMessage().apply {
            messageId = "offer"
            rules.add(InAppEvent().apply { eventId = "offer"; eventName = "custom" })
            contents = mutableListOf(MessageContent().apply { title = "eventName"; ctaLabel = "story_view" })
            frequencyCap = FrequencyCap().apply { maxImpressions = 2 }
        }
        preferences.saveCampaignResponse(Gson().toJson(listOf(MessageBundle().apply { messages.add(campaign) })))
        val trackerStates = TrackerStateSubjectHolder().apply { trackerStates.onNext(TrackerState.STARTED) }
        val interactor = CampaignValidationInteractorFactory.newInstance(
            CampaignValidationGateway(ResourceUrlProvider(app), Schedulers.trampoline(), preferences),
            trackerStates, preferences, Schedulers.trampoline()
        )
        InAppCampaignController(interactor, app).apply { onAppForeground(); startListening(null) }
        val picked = interactor.dismissedSubject.test()

        // Each time the controller takes the custom campaign it counts it; at the cap of 2 it is no longer picked.
        repeat(3) {
            interactor.checkCampaigns(SeldeLixEvent.builder().setEventName("story_view").build())
            shadowOf(Looper.getMainLooper()).idle()
        }
        picked.assertValueCount(2)
    }
}
