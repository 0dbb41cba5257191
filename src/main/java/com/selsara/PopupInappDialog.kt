package com.selsara

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.InAppNotificationListener
import app.callback.ResultCallback
import inapp.ClickData
import inapp.InAppEvent

/**
 * The "Popup" in-app campaign over ProxyInappActivity: the campaign's own layout when one is
 * given, else its title and subtitle. It reports delivery when shown and an action when tapped;
 * closing it closes the proxy activity.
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
        val content: View = if (layoutId != 0) {
            layoutInflater.inflate(layoutId, null)
        } else {
            campaignText(activity, campaign, typeface)
        }
        content.setOnClickListener {
            listener?.actionTaken(ClickData())
            callback?.onResult("NOTI_OPENED", campaign)
            dismiss()
        }
        setContentView(content)
        setCancelable(campaign?.notification?.dismissable ?: true)
        setOnDismissListener {
            listener?.webViewDismiss(null)
            activity.finish()
        }
        super.show()
        callback?.onResult("NOTI_DELIVERED", campaign)
    }

    companion object {
        /**
         * The campaign's title over its message, in the campaign's typeface when it has one (as
         * CampaignNetworkInteractor parses a rule's properties, "title" is in primaryButtonText and
         * "message" in clickUrl).
         */
        fun campaignText(activity: Activity, campaign: InAppEvent?, typeface: Typeface?): View {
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
