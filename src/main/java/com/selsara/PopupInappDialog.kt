package com.selsara

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.DeepLinkNavigator
import app.callback.InAppNotificationListener
import app.callback.ResultCallback
import inapp.ClickData
import inapp.InAppEvent

/**
 * The "Popup" in-app campaign over ProxyInappActivity, across the screen: the campaign's own
 * layout when one is given, else its title, subtitle and button. It reports delivery when shown;
 * a tap reports an action and opens the campaign's link as the app opens its deep links; closing
 * it closes the proxy activity.
 */
class PopupInappDialog(
    private val activity: Activity,
    private val campaign: InAppEvent?,
    private val layoutId: Int,
    private val typeface: Typeface?,
    private val listener: InAppNotificationListener?,
    private val callback: ResultCallback?
) : Dialog(activity) {

    override fun show() {
        val open = View.OnClickListener {
            listener?.actionTaken(ClickData())
            callback?.onResult("NOTI_OPENED", campaign)
            // "link" is parsed into category (CampaignNetworkInteractor)
            campaign?.notification?.category?.let { DeepLinkNavigator().start(activity, it) }
            dismiss()
        }
        val content: View = if (layoutId != 0) {
            layoutInflater.inflate(layoutId, null)
        } else {
            campaignText(activity, campaign, typeface).apply {
                // "buttonText" is parsed into channel
                campaign?.notification?.channel?.let { addView(Button(activity).apply { text = it; setOnClickListener(open) }) }
            }
        }
        content.setOnClickListener(open)
        setContentView(content)
        setCancelable(campaign?.notification?.dismissable ?: true)
        setOnDismissListener {
            listener?.webViewDismiss(null)
            activity.finish()
        }
        super.show()
        callback?.onResult("NOTI_DELIVERED", campaign)
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * The campaign's title over its message, in the campaign's typeface when it has one (as
         * CampaignNetworkInteractor parses a rule's properties, "title" is in primaryButtonText and
         * "message" in clickUrl).
         */
        fun campaignText(activity: Activity, campaign: InAppEvent?, typeface: Typeface?): LinearLayout {
            val box = LinearLayout(activity)
            box.orientation = LinearLayout.VERTICAL
            box.setPadding(32, 32, 32, 32)
            listOf(campaign?.notification?.primaryButtonText, campaign?.notification?.clickUrl).filterNotNull().forEach {
                val text = TextView(activity)
                text.text = it
                if (typeface != null) text.typeface = typeface
                box.addView(text)
            }
            return box
        }
    }
}
