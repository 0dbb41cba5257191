/*
 * Bundles a segment response of item handlers with optional translations and optional new-stories
 * text.
 */
package app.segment

import app.brief.BriefResponse
import app.brief.BriefTranslations

data class BriefSegmentItems(
    val segmentResponse: BriefResponse<List<SegmentItemHandler>>,
    val translations: BriefTranslations?,
    val newStoriesText: String?
)
