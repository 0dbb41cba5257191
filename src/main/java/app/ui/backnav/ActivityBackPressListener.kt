/*
 * An ActionCallback whose execute runs the wrapped activity's back-press handling.
 */
package app.ui.backnav

import android.app.Activity
import ui.feed.actions.ActionCallback

class ActivityBackPressListener(private val activity: Activity) : ActionCallback {

    override fun execute() {
        activity.onBackPressed()
    }
}
