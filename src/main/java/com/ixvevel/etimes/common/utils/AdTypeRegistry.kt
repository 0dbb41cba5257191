/*
 * Builds a shared list of preset ads, one per item type, all backed by one list-item adapter.
 */
package com.ixvevel.etimes.common.utils

import android.content.Context
import app.ads.list2.ListItemAdapter
import app.recycler.MultiItemRecycleAdapter
import com.ixvevel.etimes.feature.ads.entity.ItemType

object AdTypeRegistry {

    var items = ArrayList<MultiItemRecycleAdapter.PresetAd>()
        private set

    fun populateItems(context: Context) {
        val listAdapter =
            ListItemAdapter(context)
        // Each call appends one entry per type, keyed by ordinal, without clearing earlier ones.
        for (type in ItemType.values()) {
            items.add(
                MultiItemRecycleAdapter.PresetAd(
                    type.ordinal,
                    listAdapter
                )
            )
        }
    }

}
