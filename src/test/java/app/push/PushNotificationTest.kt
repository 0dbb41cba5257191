package app.push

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)

    private fun shownNotifications(): List<Notification> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && shadowOf(notificationManager).allNotifications.isEmpty()) {
            Thread.sleep(50)
        }
        return shadowOf(notificationManager).allNotifications
    }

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
    fun unregisteredProjectOrMissingPermissionShowsNothing() {
        receive("""{"contentTitle":"T","contentMessage":"B","notificationId":"n2","notificationIdInt":8,"projectId":"other"}""")
        receive("""{"contentTitle":"T","contentMessage":"B","notificationId":"n3","notificationIdInt":9,"projectId":"p1"}""", granted = false)
        Thread.sleep(1500)
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        val denied = shadowOf(app).broadcastIntents.map { it.action }
        assertTrue(denied.contains(PushIntents.ACTION_PERMISSION_DENIED))
    }
}
