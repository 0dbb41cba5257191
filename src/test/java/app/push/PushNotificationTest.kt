/*
 * Drives the push pipeline from a received Firebase message to a notification posted in
 * Robolectric's NotificationManager, then inspects what was posted: texts, layouts, tap intents,
 * actions, and the state after a button press. Plain pushes go through receive and rich ones
 * through receiveRich or the SDK's own processor. Both helpers build a processor from a new
 * AppComponent, register project p1, and pass a RemoteMessage whose data holds the JSON payload.
 * Messages are handled off the test thread, so every check first polls the shadow manager, for up
 * to 20 seconds. Images and media come from imageServer, which answers any path with one PNG.
 */
package app.push

import feature.Screens
import app.start.BackendRunner
import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import app.di.AppComponent
import app.push.options.PushConfigOptions
import com.google.firebase.messaging.RemoteMessage
import com.ixvevel.etimes.R
import com.seldelix.library.notifications.RichNotificationProxyActivity
import notification.push.PushIntents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.content.Intent
import android.os.Looper
import config.RichPushConfigOptions
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.seldelix.library.SeldeLix
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import resources.LayoutIds
import resources.ViewIds
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.net.Uri
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Because the application is the plain Android one, the program's own Application does not start,
 * so each test wires what it needs through AppComponent or the SDK calls.
 */
@RunWith(BackendRunner::class)
@Config(application = Application::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)

    /**
     * Polls every 50 ms for up to 20 s until at least one notification is posted, then returns
     * them all. On a timeout the list is empty, so a caller's single() fails instead of this
     * method. The wait ends at the first notification, so a later second one would not be seen.
     */
    private fun shownNotifications(): List<Notification> {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && shadowOf(notificationManager).allNotifications.isEmpty()) {
            Thread.sleep(50)
        }
        return shadowOf(notificationManager).allNotifications
    }

    /**
     * The permission is set before processing because the permission test expects a denied
     * permission to bring a broadcast instead of a notification. Only p1 is registered, on a new
     * processor each call, so a payload naming any other project is for an unregistered project.
     * The two drawables are passed as the small and large icons.
     */
    private fun receive(payload: String, granted: Boolean = true) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        else shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val receiver = AppComponent.builder().context(app).errorCallback(null).build().getPushProcessor()
        receiver.registerPushConfig(
            "p1", null,
            PushConfigOptions(R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon)
        )
        receiver.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", payload).build())
    }

    /** A rich push, handed to a fresh push processor as [receive] hands a plain one. */
    private fun receiveRich(payload: String) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val receiver = AppComponent.builder().context(app).errorCallback(null).build().getPushProcessor()
        receiver.registerRichPushConfig(
            "p1", null,
            RichPushConfigOptions(R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon, 0)
        )
        // The payload goes under "rich_message" where receive uses "message", and the tests below
        // expect this to select the rich layouts.
        receiver.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("rich_message", payload).build())
    }

    /** The notification shown under this id, waited for. */
    private fun shown(id: Int): Notification {
        Screens.waitFor({ shadowOf(notificationManager).getNotification(id) != null }, 20_000)
        // If the wait ends without a notification under this id, the !! fails on this line.
        return shadowOf(notificationManager).getNotification(id)!!
    }

    /** A local server that answers every image request with a small PNG. */
    private fun imageServer() = MockWebServer().apply {
        // The path is relative, so it resolves against the test JVM's working directory.
        val png = File("src/main/res/drawable/push_image_placeholder.png").readBytes()
        // A dispatcher is used instead of queued responses because one push may fetch several
        // images in any order, and each fetch must get the PNG.
        dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
        }
        // Started before returning so that url() can be called while the payloads are built.
        start()
    }

    /**
     * The tap is checked through the PendingIntent's saved Intent. It must target the proxy
     * activity with the opened action and carry, under "message", a string that contains the
     * payload's deeplink.
     */
    @Test
    fun pushPayloadBecomesAShownNotificationThatOpensThroughTheProxy() {
        receive(
            """{"contentTitle":"Breaking","contentMessage":"Story body","notificationId":"n1",
               "notificationIdInt":7,"projectId":"p1","deeplink":"etimes://story/1"}"""
        )

        val notification = shownNotifications().single()
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Story body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(RichNotificationProxyActivity::class.java.name, tap.component!!.className)
        assertEquals(PushIntents.ACTION_OPENED, tap.action)
        assertTrue(tap.getStringExtra("message")!!.contains("etimes://story/1"))
    }

    @Test
    fun stickyPushIsShownWithItsOwnLayoutAndATapThatClosesIt() {
        receive(
            """{"contentTitle":"Live score","contentMessage":"IND 120/3","notificationId":"n4",
               "notificationIdInt":11,"projectId":"p1","isstickynotification":"1","closebutton":"1"}"""
        )

        val notification = shownNotifications().single()
        assertEquals(R.layout.rich_notification, notification.contentView.layoutId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PushIntents.ACTION_STICKY_CLOSED, tap.action)
    }

    @Test
    fun unregisteredProjectOrMissingPermissionShowsNothing() {
        // Both messages must be dropped. The first names project "other", which receive never
        // registers; the second is for p1 but arrives with the permission denied.
        receive("""{"contentTitle":"T","contentMessage":"B","notificationId":"n2","notificationIdInt":8,"projectId":"other"}""")
        receive("""{"contentTitle":"T","contentMessage":"B","notificationId":"n3","notificationIdInt":9,"projectId":"p1"}""", granted = false)
        // Each message is handled on its receiver's own thread: the denied one is told by broadcast.
        fun denied() = shadowOf(app).broadcastIntents.any { it.action == PushIntents.ACTION_PERMISSION_DENIED }
        // Only the denied message gives a signal to wait for. Once its broadcast is seen, 500 ms
        // more lets the other message's thread finish, since an absence of notifications cannot be
        // waited on directly.
        val deadline = System.currentTimeMillis() + 20_000
        while (!denied() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(denied())
        Thread.sleep(500)
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }

    @Test
    fun bigPictureWithAShareButtonWhoseTapOpensTheShareChooser() {
        val images = imageServer()
        receive(
            """{"contentTitle":"Trailer","contentMessage":"Out now","notificationId":"n5","notificationIdInt":12,
               "projectId":"p1","style":{"type":"bigPicture","bigPictureUrl":"${images.url("/poster.png")}","summary":"S"},
               "actions":[{"type":"share","shareUrl":"https://etimes.example/t/1","shareMessage":"Watch"}]}"""
        )

        // The big picture is downloaded from the image server, so EXTRA_PICTURE is present only
        // once that fetch worked. 12 is the payload's notificationIdInt.
        val notification = shown(12)
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE))
        val share = notification.actions.single()
        assertEquals(app.getString(R.string.text_share), share.title.toString())

        // Sending the share action and idling the main looper lets it start a chooser. The
        // chooser's inner text joins shareMessage, the words " with Url " and shareUrl. The
        // notification is also cancelled, so nothing is left under id 12.
        share.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Watch with Url https://etimes.example/t/1",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(shadowOf(notificationManager).getNotification(12) == null)
    }

    /**
     * Unlike receiveRich, this test goes through the initialised SDK. It waits until the tracker
     * for p1 is handed back, which sets ready, and only then registers the rich config on the
     * SDK's own processor.
     */
    @Test
    fun richPushesAreShownInTheLayoutOfTheirType() {
        val images = imageServer()
        // Rich pushes go through the started SDK (their broadcasts report to its tracker).
        SeldeLix.initialize(app)
        var ready = false
        SeldeLix.getTracker("p1", object : TrackerCallback {
            override fun setTracker(seldeLixTracker: SeldeLixTracker) {
                ready = true
            }
        })
        Screens.waitFor({ ready }, 20_000)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        SeldeLix.grxPushProcessor.registerRichPushConfig(
            "p1", null,
            RichPushConfigOptions(R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon, 0)
        )
        // Builds one rich payload from an int id, a type and extra JSON spliced in just before the
        // closing brace, so extra must begin with a comma. For example, rich(31, "IMAGE", …) gives
        // notificationId "r31", notificationIdInt 31, image /31.png and a deeplink ending in
        // story/31.
        fun rich(id: Int, type: String, extra: String) = SeldeLix.processFirebasePush(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("rich_message",
            """{"title":"Rich $type","summary":"Body","notificationId":"r$id","notificationIdInt":$id,"projectId":"p1",
               "notificationType":"$type","notificationView":"EXPANDED","image":"${images.url("/$id.png")}",
               "deeplink":"etimes://story/$id"$extra}""").build())
        // Two action buttons are expected to select the two-button image layout.
        rich(31, "IMAGE", ""","action_buttons":[{"btnUrl":"etimes://a","btnText":"Read"},{"btnUrl":"share","btnText":"Share"}]""")
        rich(32, "VIDEO", ""","videoUrl":"${images.url("/v.mp4")}"""")
        rich(33, "AUDIO", ""","audioUrl":"${images.url("/a.mp3")}"""")
        rich(34, "CAROUSEL", ""","carousel":[{"media_type":"IMAGE","title":"One","content":"c1","image":"${images.url("/c1.png")}","deeplink":"etimes://c/1"},
               {"media_type":"IMAGE","title":"Two","content":"c2","image":"${images.url("/c2.png")}","deeplink":"etimes://c/2"}]""")

        assertEquals(LayoutIds.imageNotificationTwoButtons, shown(31).bigContentView.layoutId)
        val video = shown(32)
        assertEquals(LayoutIds.videoNotification, video.bigContentView.layoutId)
        // The video notification's tap carries the SDK's view action, not the proxy's opened
        // action.
        assertEquals("seldelix.intent.action.GRX_SDK_VIEW", shadowOf(video.contentIntent).savedIntent.action)
        val audio = shown(33)
        assertEquals(LayoutIds.audioNotification, audio.bigContentView.layoutId)
        // Its play button goes through AudioBroadcastReceiver, which starts the audio.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, Uri.parse(images.url("/a.mp3").toString())), ShadowMediaPlayer.MediaInfo(60_000, 0)
        )
        // The RemoteViews are applied to a throwaway FrameLayout to get real views; clicking one
        // sends the PendingIntent the notification set on it.
        audio.bigContentView.apply(app, FrameLayout(app)).findViewById<View>(ViewIds.playPauseButton).performClick()
        // Playing shows up as the notification re-posted with FLAG_ONGOING_EVENT, so the condition
        // calls shown(33) each time to read the newest one.
        Screens.waitFor({ shown(33).flags and Notification.FLAG_ONGOING_EVENT != 0 }, 20_000)
        assertTrue(shown(33).flags and Notification.FLAG_ONGOING_EVENT != 0)
        val carousel = shown(34)
        assertEquals(LayoutIds.carouselImage, carousel.bigContentView.layoutId)
        assertTrue(texts(carousel).toString(), texts(carousel).contains("One"))

        // The right arrow goes through CarouselBroadcastReceiver, which shows the next slide.
        carousel.bigContentView.apply(app, FrameLayout(app)).findViewById<View>(ViewIds.rightArrow).performClick()
        // The slide change also shows up only as a re-post, so the expanded view is applied again
        // from the latest notification until "Two" appears.
        Screens.waitFor({ texts(shown(34)).contains("Two") }, 20_000)
        assertTrue(texts(shown(34)).toString(), texts(shown(34)).contains("Two"))
    }

    @Test
    fun videoPushShowsItsImageWithoutTheLoader() {
        val images = imageServer()
        receiveRich(
            """{"title":"Clip","summary":"Body","notificationId":"r41","notificationIdInt":41,"projectId":"p1",
               "notificationType":"VIDEO","notificationView":"EXPANDED","image":"${images.url("/41.png")}",
               "videoUrl":"${images.url("/v.mp4")}","deeplink":"etimes://story/41"}"""
        )

        val video = shownNotifications().single().bigContentView.apply(app, FrameLayout(app))
        // The check runs on the applied expanded view: once the image has arrived, the loading
        // view must be GONE.
        assertEquals(View.GONE, video.findViewById<View>(ViewIds.videoLoadingView).visibility)
    }

    @Test
    fun imagePushThatNamesNoViewIsShownInTheImageLayout() {
        val images = imageServer()
        receiveRich(
            """{"title":"Poster","summary":"Body","notificationId":"r42","notificationIdInt":42,"projectId":"p1",
               "notificationType":"IMAGE","image":"${images.url("/42.png")}","deeplink":"etimes://story/42"}"""
        )

        // The payload names no notificationView, and it must still get the image layout with a
        // small icon set.
        val image = shownNotifications().single()
        assertNotNull(image.smallIcon)
        assertEquals(LayoutIds.imageNotification, image.bigContentView.layoutId)
    }

    /**
     * Walks the applied expanded view depth first and collects, in layout order, the text of each
     * TextView that is itself VISIBLE; a parent's visibility is not checked.
     */
    private fun texts(notification: Notification): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is TextView && view.visibility == View.VISIBLE) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(notification.bigContentView.apply(app, FrameLayout(app)))
        return texts
    }
}
