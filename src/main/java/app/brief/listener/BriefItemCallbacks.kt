/*
 * An ItemCallback that declines every BriefItem: canHandle always returns false and handle does
 * nothing.
 */
package app.brief.listener

import android.content.Context
import app.brief.item.BriefItem
import app.callback2.ItemCallback

class BriefItemCallbacks(private val context: Context) : ItemCallback {
    override fun handle(briefItem: BriefItem) {
    }

    override fun canHandle(briefItem: BriefItem): Boolean {
        return false
    }
}
