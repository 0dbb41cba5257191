/*
 * Passes every brief item it receives straight to the gateway's onItemClick, adding no logic of
 * its own.
 */
package com.sybezo.reader.app.features.home.brief.interactor

import app.callback2.ItemCallback
import app.brief.item.BriefItem
import app.brief2.BriefListener

class BriefItemStoreImpl(private val briefReadGateway: ItemCallback) : BriefListener {
    override fun onBriefItem(briefItem: BriefItem) {
        briefReadGateway.onItemClick(briefItem)
    }
}
