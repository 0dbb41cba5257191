package com.selsara

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.callback.InAppNotificationListener
import app.callback.ResultCallback
import inapp.ClickData
import inapp.InAppEvent

/**
 * The banner in-app campaign: a strip at the bottom of ProxyInappActivity with the campaign's
 * layout (or its title and message). A tap reports the action and closes the proxy activity.
 */
class ChangeNumberFragment(
    private val activity: Activity,
    private val campaign: InAppEvent,
    private val layoutId: Int,
    private val typeface: Typeface?,
    private val listener: InAppNotificationListener?,
    private val callback: ResultCallback?
) {

    fun show() {
        val banner: View = if (layoutId != 0) {
            activity.layoutInflater.inflate(layoutId, null)
        } else {
            PopupInappDialog.campaignText(activity, campaign, typeface)
        }
        banner.setOnClickListener {
            listener?.actionTaken(ClickData())
            callback?.onResult("NOTI_OPENED", campaign)
            activity.finish()
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        activity.addContentView(banner, params)
        callback?.onResult("NOTI_DELIVERED", campaign)
    }
}
