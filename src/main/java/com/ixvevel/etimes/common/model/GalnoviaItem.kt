/*
 * Pairs a parsed list item with a slot number.
 */
package com.ixvevel.etimes.common.model

data class GalnoviaItem(
    val listItem: ListItem<CommonListParams>,
    val slotNo: Int
)
