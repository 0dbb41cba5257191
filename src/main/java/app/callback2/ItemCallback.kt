package app.callback2

import app.brief.item.BriefItem

/**
 * Takes a brief item that the screen hands on: handle acts on it when canHandle accepts it. A
 * click is handled when accepted; a long click reports whether the item was accepted.
 */
interface ItemCallback {
    fun handle(briefItem: BriefItem)

    fun canHandle(briefItem: BriefItem): Boolean

    fun onItemClick(briefItem: BriefItem) {
        if (canHandle(briefItem)) handle(briefItem)
    }

    fun onItemLongClick(briefItem: BriefItem): Boolean = canHandle(briefItem)
}
