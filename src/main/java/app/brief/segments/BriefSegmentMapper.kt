/*
 * Turns each BriefItem into a SegmentItemHandler through the factory.
 */
package app.brief.segments

import app.brief.item.BriefItem
import app.segment.SegmentItemFactory
import app.segment.SegmentItemHandler

class BriefSegmentMapper(
    private val briefSegmentItemFactory: SegmentItemFactory
) {

    @Throws(IllegalAccessException::class)
    fun createItems(input: Array<BriefItem>): List<SegmentItemHandler> {
        // Order and size follow the input, so an empty array gives an empty list.
        return input.map { briefSegmentItemFactory.createHandler(it) }
    }
}
