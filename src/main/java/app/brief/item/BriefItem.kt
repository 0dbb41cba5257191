/*
 * Base type of the card models; subclasses choose the template and card type in its constructor.
 */
package app.brief.item

import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate

abstract class BriefItem(
    val id: Long,
    val template: BriefTemplate,
    val cardType: BriefCardType,
    val sectionName: String
) {
}
