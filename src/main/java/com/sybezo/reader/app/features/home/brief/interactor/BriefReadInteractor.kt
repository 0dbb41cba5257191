/*
 * Reports whether a brief item counts as read by passing it to the ItemCallback's onItemLongClick
 * and returning that result.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.brief.item.BriefItem
import app.callback2.ItemCallback

class BriefReadInteractor(private val briefReadGateway: ItemCallback) {

    fun isRead(briefItem: BriefItem): Boolean {
        return briefReadGateway.onItemLongClick(briefItem)
    }
}
