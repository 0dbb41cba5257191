/*
 * Hands Firebase messages and tokens to FCMNotificationService under Robolectric, then checks
 * three results: what the shadowed NotificationManager shows, what the tap intents carry, and
 * which event bodies BackendRunner's backend receives at /v1/events. deliver builds a fresh
 * service for each message and waits for a notification. posted reads the uploaded events again on
 * every call. awaitUntil leaves room for the uploader's timer. Every test shares the one
 * Application and its notification manager, so notifications from earlier deliveries in the same
 * test stay in the list that deliver returns.
 */
package com.ixvevel.etimes.feature.notification

import feature.Screens
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import app.start.BackendRunner
import app.start.HostApplication
import com.google.firebase.messaging.RemoteMessage
import com.ixvevel.etimes.common.activities.SplashActivity
import com.seldelix.library.notifications.RichNotificationProxyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A message from Firebase, delivered to the program's FCMNotificationService under its own Application. */
@RunWith(BackendRunner::class)
@Config(application = HostApplication::class)
class FcmPushTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of this manager keeps every notification posted during the test, which is what
     * deliver and push read.
     */
    private val notificationManager = app.getSystemService(NotificationManager::class.java)

    /**
     * The returned list is every notification posted so far, not only this message's, and it is
     * read once the wait is over even if nothing was posted.
     */
    private fun deliver(vararg data: Pair<String, String>, waitMs: Long = 30_000): List<Notification> {
        // The permission is granted before the service exists, so posting is allowed from the
        // first message.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(FCMNotificationService::class.java).create().get()
        // mapOf builds the data from the pairs in order, so a key given twice keeps its last
        // value.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
        Screens.waitFor({ shadowOf(notificationManager).allNotifications.isNotEmpty() }, waitMs)
        return shadowOf(notificationManager).allNotifications
    }

    /**
     * Only requests to the events path count; each call reads the backend's posts anew, so it can
     * be polled.
     */
    private fun posted() = BackendRunner.backend().posts().filter { it.path == "/v1/events" }.map { it.body }

    /** SeldeLix uploads its events on a wall-clock timer (first tick 10 s after start, then every 10 s or more): two ticks' room. */
    private fun awaitUntil(condition: () -> Boolean) {
        Screens.waitFor(condition, 45_000)
    }

    @Test
    fun seldeLixMessageReachesTheProcessorAndIsShown() {
        // single() fails the test unless exactly one notification was shown.
        val notification = deliver(
            "source" to "seldeLix",
            "message" to """{"contentTitle":"Box office","contentMessage":"Opening weekend","notificationId":"f1",
                "notificationIdInt":21,"projectId":"etimes-push","deeplink":"etimes://story/9"}"""
        ).single()

        assertEquals("Box office", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the Intent wrapped in the content PendingIntent, read without sending it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(RichNotificationProxyActivity::class.java.name, tap.component!!.className)
        // The deep link is not its own extra here; it travels inside the whole message JSON.
        assertTrue(tap.getStringExtra("message")!!.contains("etimes://story/9"))
    }

    @Test
    fun tappingTheShownPushOpensItsDeepLinkInTheAppAndReportsTheOpen() {
        val notification = deliver(
            "source" to "seldeLix",
            "message" to """{"contentTitle":"Trailer","contentMessage":"Out now","notificationId":"f3",
                "notificationIdInt":23,"projectId":"etimes-push","deeplink":"etimes://L1/tv-01"}"""
        ).single()

        // The tap reaches the proxy activity; the SDK's handler hands the open to the app's callback.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // Only create() is run, which is enough for the proxy to hand the open on.
        Robolectric.buildActivity(RichNotificationProxyActivity::class.java, tap).create()
        var opened: android.content.Intent? = null
        awaitUntil {
            // nextStartedActivity takes the intent off the queue, so the first one seen is kept
            // and later empty reads do not overwrite it.
            opened = opened ?: shadowOf(app).nextStartedActivity
            opened != null
        }
        assertEquals(SplashActivity::class.java.name, opened!!.component!!.className)
        assertEquals("seldelix_source_notification", opened!!.action)
        assertEquals("etimes://L1/tv-01", opened!!.getStringExtra("seldeLix_deeplink_value"))

        awaitUntil { posted().any { it.contains("NOTI_OPENED") && it.contains("f3") } }
        assertTrue(posted().any { it.contains("NOTI_OPENED") && it.contains("f3") })
    }

    @Test
    fun twoShownPushesTappedInTurnEachOpenTheirOwnLink() {
        // Each push uses its id as notificationIdInt and is then looked up by that id. The second
        // deliver returns at once because the first push already filled the list, so it cannot
        // tell whether its own notification arrived.
        fun push(id: Int, link: String): Notification {
            deliver("source" to "seldeLix", "message" to """{"contentTitle":"Push $id","contentMessage":"Body","notificationId":"f$id",
                "notificationIdInt":$id,"projectId":"etimes-push","deeplink":"$link"}""")
            Screens.waitFor({ shadowOf(notificationManager).getNotification(id) != null }, 30_000)
            return shadowOf(notificationManager).getNotification(id)
        }
        val first = push(24, "etimes://br/777")
        val second = push(25, "etimes://L1/tv-01")

        // A tap sends the notification's content intent; the proxy activity it starts hands the open to the app.
        fun tap(notification: Notification): String? {
            // Sending the content intent queues the proxy activity's intent. The next line takes
            // that intent off the queue, so the wait below sees only what the proxy starts.
            notification.contentIntent.send()
            Robolectric.buildActivity(RichNotificationProxyActivity::class.java, shadowOf(app).nextStartedActivity).create()
            var opened: android.content.Intent? = null
            awaitUntil {
                opened = opened ?: shadowOf(app).nextStartedActivity
                opened != null
            }
            return opened!!.getStringExtra("seldeLix_deeplink_value")
        }
        // Taps run in turn, and each one drains its own started intents before the next.
        assertEquals("etimes://br/777", tap(first))
        assertEquals("etimes://L1/tv-01", tap(second))
    }

    @Test
    fun newTokenReachesTheCollectorOnTheBackend() {
        // No message is delivered; the service is only created so its handler can start up.
        val service = Robolectric.buildService(FCMNotificationService::class.java).create().get()
        // The app's gateway has its tracker once SeldeLix has started (a token before that is dropped).
        awaitUntil { service.messageHandler.getUserId().isNotEmpty() }

        service.onNewToken("fcm-token-42")

        // The token goes out twice (profile, then first_app_open): they may reach the collector apart.
        val firstOpen = { posted().any { it.contains("\"first_app_open\"") && it.contains("fcm-token-42") } }
        awaitUntil(firstOpen)
        assertTrue(firstOpen())
    }

    @Test
    fun messagesOfOtherSourcesAreNotShown() {
        // This payload has no deeplink; it is reused for both sources.
        val payload = """{"contentTitle":"T","contentMessage":"B","notificationId":"f2","notificationIdInt":22,"projectId":"etimes-push"}"""
        // The short wait is enough because no notification is expected.
        assertTrue(deliver("source" to "other", "message" to payload, waitMs = 2_000).isEmpty())
        // The af-uinstall-tracking key keeps the message from being shown even though its source
        // is seldeLix. The check also relies on the first call having shown nothing, since the
        // list is cumulative.
        assertTrue(deliver("af-uinstall-tracking" to "1", "source" to "seldeLix", "message" to payload, waitMs = 2_000).isEmpty())
    }
}
