package app.segment

import app.brief.item.BriefItem

internal interface SegmentItemFactory {
    @Throws(IllegalAccessException::class)
    fun createHandler(item: BriefItem): SegmentItemHandler
}
