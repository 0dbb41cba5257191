package notification.push

import feature.Screens
import app.start.BackendRunner
import android.app.Application
import app.push.options.PushConfigOptions
import com.ixvevel.etimes.R
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.library.SeldeLix
import com.seldelix.library.notifications.PushMessageCallback
import com.seldelix.library.notifications.RichNotificationProxyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(BackendRunner::class)
@Config(application = Application::class)
class PushTapTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun message(deepLink: String?) = GrxPushMessage(
        "Breaking", "Body", "n1", 7, null, "com.seldelix.library.notifications", null, null, null,
        R.drawable.pushnotification_icon, null, null, deepLink, "tap-project", emptyList(), null, false,
        null, null, null, null, null, null
    )

    @Test
    fun tappingAPushReachesTheAppCallbackThroughTheProxyAndReceiver() {
        val opened = mutableListOf<String?>()
        SeldeLix.initialize(app)
        SeldeLix.registerPushConfiguration(
            "tap-project", null,
            PushConfigOptions(
                R.drawable.pushnotification_icon, R.drawable.pushnotification_large_icon,
                messageCallback = object : PushMessageCallback {
                    override fun onMessageReceived(pushMessage: GrxPushMessage) {}
                    override fun onMessageDisplayed(pushMessage: GrxPushMessage) {
                        opened.add(pushMessage.deepLink)
                    }
                    override fun onMessageDismissed(pushMessage: GrxPushMessage) {}
                }
            )
        )

        Robolectric.buildActivity(
            RichNotificationProxyActivity::class.java,
            PushIntents.contentActivityIntent(app, message("etimes://story/1"))
        ).create()

        Screens.waitFor({ opened.isNotEmpty() }, 20_000)
        assertEquals(listOf<String?>("etimes://story/1"), opened)
    }
}
