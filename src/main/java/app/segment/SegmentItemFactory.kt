/*
 * Maps a brief item to its segment handler; creating it may throw IllegalAccessException.
 */
package app.segment

import app.brief.item.BriefItem

interface SegmentItemFactory {
    @Throws(IllegalAccessException::class)
    fun createHandler(item: BriefItem): SegmentItemHandler
}
