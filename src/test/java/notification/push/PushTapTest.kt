/*
 * Robolectric tests that feed push messages through the library's tap path and check which app
 * callbacks run. A plain push's content intent, built by PushIntents, is given to
 * RichNotificationProxyActivity, and the test waits until the registered PushMessageCallback
 * records the message's deep link. A rich push is given delivered, open and delete events through
 * BaseBroadcastReceiver and the proxy activity, and the test checks which RichNotificationCallback
 * methods ran and in what order. Every test calls SeldeLix.initialize first, and the two tests
 * that register a configuration do so before sending anything. Each test then polls its condition
 * through Screens.waitFor with a 20,000 ms limit.
 */
package notification.push

import feature.Screens
import app.start.BackendRunner
import android.app.Application
import android.content.Intent
import app.push.options.PushConfigOptions
import config.RichPushConfigOptions
import com.ixvevel.etimes.R
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.SeldeLix
import com.seldelix.library.notifications.BaseBroadcastReceiver
import com.seldelix.library.notifications.PushMessageCallback
import com.seldelix.library.notifications.RichNotificationCallback
import com.seldelix.library.notifications.RichNotificationProxyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(BackendRunner::class)
@Config(application = Application::class)
class PushTapTest {
    /**
     * The Robolectric application of the running test, used as the context for every intent,
     * receiver call and registration below.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the deep link varies between calls; the project string "tap-project" is the same name
     * the first test registers its configuration under.
     */
    private fun message(deepLink: String?) = GrxPushMessage(
        "Breaking", "Body", "n1", 7, null, "com.seldelix.library.notifications", null, null, null,
        R.drawable.pushnotification_icon, null, null, deepLink, "tap-project", emptyList(), null, false,
        null, null, null, null, null, null
    )

    @Test
    fun tappingAPushReachesTheAppCallbackThroughTheProxyAndReceiver() {
        // Collects the deep link of each onMessageDisplayed call; the final assertion wants
        // exactly one entry, so a second display would fail the test.
        val opened = mutableListOf<String?>()
        // initialize runs before registerPushConfiguration, the same order every test here keeps.
        SeldeLix.initialize(app)
        SeldeLix.registerPushConfiguration(
            "tap-project", null,
            PushConfigOptions(
                R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon,
                messageCallback = object : PushMessageCallback {
                    override fun onMessageReceived(pushMessage: GrxPushMessage) {}
                    // Only the display callback records anything, so the test passes on display
                    // alone; receipt and dismissal are ignored.
                    override fun onMessageDisplayed(pushMessage: GrxPushMessage) {
                        opened.add(pushMessage.deepLink)
                    }
                    override fun onMessageDismissed(pushMessage: GrxPushMessage) {}
                }
            )
        )

        // Creating the proxy activity with the content intent stands for the user's tap; create()
        // runs onCreate and nothing later in the lifecycle.
        Robolectric.buildActivity(
            RichNotificationProxyActivity::class.java,
            PushIntents.contentActivityIntent(app, message("etimes://story/1"))
        ).create()

        // Polls until a deep link arrives or 20,000 ms pass; the exact-list assertion then also
        // rules out extra or null entries.
        Screens.waitFor({ opened.isNotEmpty() }, 20_000)
        assertEquals(listOf<String?>("etimes://story/1"), opened)
    }

    @Test
    fun aRichPushTellsTheAppCallbackOfItsOpenAndCloseButNotOfItsDelivery() {
        // Records which RichNotificationCallback methods ran, in order; the expected list has no
        // entry for either delivery broadcast.
        val told = mutableListOf<String>()
        SeldeLix.initialize(app)
        // Rich configurations are registered through grxPushProcessor, under the same project name
        // the message below carries.
        SeldeLix.grxPushProcessor.registerRichPushConfig(
            "rich-tap-project", null,
            RichPushConfigOptions(
                R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon, 0,
                richMessageCallback = object : RichNotificationCallback {
                    override fun onOpened(grxPushMessage: GrxRichPushMessage) { told.add("opened") }
                    override fun onDismissed(grxPushMessage: GrxRichPushMessage) { told.add("dismissed") }
                    override fun onCancelled(grxPushMessage: GrxRichPushMessage) { told.add("closed") }
                    override fun onButtonClicked(index: Int, grxPushMessage: GrxRichPushMessage) {}
                    override fun onButtonAction(index: Int, grxPushMessage: GrxRichPushMessage) {}
                    override fun onPlaybackStateChanged(isPlaying: Boolean, grxPushMessage: GrxRichPushMessage) {}
                }
            )
        )
        val message = GrxRichPushMessage(
            "Rich", "Body", null, "r8", 8, null, "com.seldelix.library.notifications", null,
            R.drawable.pushnotification_icon, null, null, "etimes://story/2", "rich-tap-project", "IMAGE", null,
            null, null, null, null, emptyList(), null, false, null
        )

        // Delivered, tapped, delivered again and swiped away: the SDK hands these on in this order.
        BaseBroadcastReceiver().onReceive(app, Intent("com.seldelix.library.NOTIFICATION_DELIVERED").putExtra("message", message))
        // The "open" event goes through the proxy activity, as a tap would.
        Robolectric.buildActivity(
            RichNotificationProxyActivity::class.java,
            Intent(app, RichNotificationProxyActivity::class.java).putExtra("message", message).putExtra("event", "open")
        ).create()
        BaseBroadcastReceiver().onReceive(app, Intent("com.seldelix.library.NOTIFICATION_DELIVERED").putExtra("message", message))
        // This intent has no action, only the message and an "event" extra of "delete".
        BaseBroadcastReceiver().onReceive(app, Intent().putExtra("message", message).putExtra("event", "delete"))

        Screens.waitFor({ "closed" in told }, 20_000)
        // The delete event must come back as onCancelled ("closed"), not onDismissed, and nothing
        // may follow or precede the open besides it.
        assertEquals(listOf("opened", "closed"), told)
    }

    @Test
    fun aRichPushWithoutADeepLinkTappedInTheTrayOpensTheProxyActivity() {
        SeldeLix.initialize(app)
        // No deep link, and no configuration is registered for "rich-open-project" in this test.
        val message = GrxRichPushMessage(
            "Rich", "Body", null, "r9", 9, null, "com.seldelix.library.notifications", null,
            R.drawable.pushnotification_icon, null, null, null, "rich-open-project", "IMAGE", null,
            null, null, null, null, emptyList(), null, false, null
        )

        // The tray's tap reaches the receiver with the application context, not an activity.
        BaseBroadcastReceiver().onReceive(app, Intent().putExtra("message", message).putExtra("event", "open"))

        val started = mutableListOf<String?>()
        // Each poll drains every start recorded so far, because nextStartedActivity returns null
        // once the queue is empty; started keeps its entries across polls and the wait ends at
        // two.
        Screens.waitFor({ generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it.action) }; started.size >= 2 }, 20_000)
        // Robolectric hands back the newest start first.
        assertEquals(listOf("com.seldelix.library.NOTIFICATION_ACTIVITY", "seldelix.intent.action.GRX_SDK_VIEW"), started)
    }
}
