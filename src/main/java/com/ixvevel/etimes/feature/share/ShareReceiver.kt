/*
 * Runs after the user picks a share target and records two user actions. The first is a share
 * tagged with the source_path extra. The second is tagged with the app label of the chosen
 * component's package, which is null if no component came back.
 */
package com.ixvevel.etimes.feature.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import analytics2.DmpUtils
import com.ixvevel.etimes.common.analytics.AnalyticsConstants.DMP_USER_ACTION_TYPE
import com.ixvevel.etimes.common.utils.CommonUtils

class ShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        val sourcePath: String? = intent.getStringExtra("source_path")
        DmpUtils.trackUserAction(DMP_USER_ACTION_TYPE.SHARE, sourcePath)
        DmpUtils.trackUserAction(DMP_USER_ACTION_TYPE.NONE, CommonUtils.getAppLabel(component?.packageName))
    }
}
