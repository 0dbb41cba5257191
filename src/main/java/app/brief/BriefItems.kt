/*
 * Holds brief content items, their translations and optional new-stories text.
 */
package app.brief

import app.brief.item.BriefItem
import app.brief.BriefTranslations

data class BriefItems(
    val contentItems: Array<BriefItem>,
    val translations: BriefTranslations,
    val newStoriesText: String?,
)
