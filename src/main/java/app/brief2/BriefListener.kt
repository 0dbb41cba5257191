/*
 * Callback interface through which each BriefItem is handed to a listener.
 */
package app.brief2

import app.brief.item.BriefItem

public interface BriefListener {
    fun onBriefItem(briefItem: BriefItem)
}
