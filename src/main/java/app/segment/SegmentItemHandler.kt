/*
 * Base list entry that receives a brief item as its arguments and may throw IllegalAccessException
 * while handling it.
 */
package app.segment

import app.brief.item.BriefItem
import app.segment.controllerstate.ListItem2

abstract class SegmentItemHandler : ListItem2 {

    @Throws(IllegalAccessException::class)
    abstract fun handleArgs(args: BriefItem)

}
