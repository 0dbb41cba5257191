package com.selsara

import android.app.Application
import android.content.Intent
import app.callback.ResultCallback
import inapp.InAppEvent
import inapp.InAppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProxyInappActivityTest {

    @Test
    fun popupCampaignIsShownOverTheProxyAndReportedDelivered() {
        val results = mutableListOf<String?>()
        val campaign = InAppEvent().apply {
            eventId = "c1"
            notification = InAppNotification().apply { primaryButtonText = "New season"; clickUrl = "Watch the trailer" }
        }
        ProxyInappActivity.setCampaign(campaign)
        ProxyInappActivity.setType("Popup")
        ProxyInappActivity.setLayoutId(0)
        ProxyInappActivity.setCallback(object : ResultCallback {
            override fun onResult(commandId: String?, event: InAppEvent?) {
                results.add(commandId)
            }
        })

        val proxy = Robolectric.buildActivity(
            ProxyInappActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProxyInappActivity::class.java)
        ).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PopupInappDialog && dialog.isShowing)
        assertTrue(ProxyInappActivity.isShowing())
        assertEquals(listOf("NOTI_DELIVERED"), results)
        // The proxy keeps "showing" and the callback in static fields of the shared sandbox: finish clears them.
        proxy.finish()
    }
}
