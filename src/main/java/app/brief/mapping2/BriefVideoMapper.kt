package app.brief.mapping2

import app.brief.InlineVideoItem
import app.brief.item.VideoItem

class BriefVideoMapper {
    companion object {
        /**
         * The toString field receives the translated oopsSomethingWrong text. Headline and share
         * URL come from the nested articleItem, and the other fields come from the video item
         * itself.
         */
        fun toVideoBrief(item: VideoItem): InlineVideoItem {
            return InlineVideoItem(
                id = item.id.toString(),
                domain = item.domain,
                posWithoutAd = item.posWithoutAd,
                toString = item.translations.oopsSomethingWrong,
                publicationInfo = item.publicationInfo,
                eid = item.eid,
                youtubeId = item.youtubeId,
                headLine = item.articleItem.headLine,
                sectionName = item.sectionName,
                shareUrl = item.articleItem.shareUrl
            )
        }
    }
}
