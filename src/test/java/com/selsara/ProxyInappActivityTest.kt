/*
 * Launches ProxyInappActivity after setting its campaign, type and callback through static
 * setters, and checks what it shows. For type Popup it shows a PopupInappDialog and reports
 * NOTI_DELIVERED exactly once. For type HTML it loads the campaign's HTML into a WebView inside a
 * full-width interstitial with a visible close button. The setters are called before the activity
 * is built, and each test finishes the activity at its end.
 */
package com.selsara

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProxyInappActivityTest {

    @Test
    fun popupCampaignIsShownOverTheProxyAndReportedDelivered() {
        // Collects each command id that the callback receives.
        val results = mutableListOf<String?>()
        val campaign = InAppEvent().apply {
            eventId = "c1"
            // Primary button text and click URL are set on the notification.
            notification = InAppNotification().apply { primaryButtonText = "New season"; clickUrl = "Watch the trailer" }
        }
        ProxyInappActivity.setCampaign(campaign)
        ProxyInappActivity.setType("Popup")
        // Layout id 0.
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
        // The latest dialog is the popup, and it is showing.
        assertTrue(dialog is PopupInappDialog && dialog.isShowing)
        assertTrue(ProxyInappActivity.isShowing())
        // Exactly one result, NOTI_DELIVERED, was reported while the activity was set up.
        assertEquals(listOf("NOTI_DELIVERED"), results)
        // The proxy keeps "showing" and the callback in static fields of the shared sandbox: finish clears them.
        proxy.finish()
    }

    @Test
    fun htmlCampaignShowsItsInterstitialOverTheProxy() {
        // As InAppCampaignController hands an "html" rule over; its "html" property is parsed into buttonUrl.
        ProxyInappActivity.setCampaign(InAppEvent().apply {
            eventId = "c2"
            // The HTML goes in buttonUrl, and the notification is dismissable; the close button is
            // checked below.
            notification = InAppNotification().apply { buttonUrl = "<p>Premiere night</p>"; dismissable = true }
        })
        // Only campaign and type are set in this test; no callback or layout id.
        ProxyInappActivity.setType("HTML")
        val proxy = Robolectric.buildActivity(
            ProxyInappActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProxyInappActivity::class.java)
        ).setup().get()

        val page = proxy.findViewById<WebView>(theme.R.id.half_interstitial)
        // The campaign's HTML reached the WebView as the data of loadDataWithBaseURL.
        assertEquals("<p>Premiere night</p>", shadowOf(page).lastLoadDataWithBaseURL.data)
        // The web engine has loaded the page (Robolectric has none, and gives a WebView no size): the interstitial shows.
        shadowOf(page).webViewClient.onPageFinished(page, "about:blank")
        val interstitial = proxy.findViewById<View>(theme.R.id.inapp_container)
        // The WebView is shown, and the container spans the window's width with a non-zero height.
        assertTrue(page.isShown && interstitial.width == proxy.window.decorView.width && interstitial.height > 0)
        val close = proxy.findViewById<View>(theme.R.id.close_half_interstitial)
        // The close button is shown with a non-zero width.
        assertTrue(close.isShown && close.width > 0)
        proxy.finish()
    }
}
