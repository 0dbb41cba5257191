package app.brief.mapping2

import app.brief.InlineVideoItem
import app.brief.item.VideoItem

class BriefVideoMapper {
    companion object {
        /**
         * oopsSomethingWrong carries the translated error text. Heading and share
         * URL come from the nested articleItem, and the other fields come from the video item
         * itself.
         */
        fun toVideoBrief(item: VideoItem): InlineVideoItem {
            return InlineVideoItem(
                id = item.id.toString(),
                domain = item.domain,
                pos = item.posWithoutAd,
                oopsSomethingWrong = item.translations.oopsSomethingWrong,
                publicationInfo = item.publicationInfo,
                eid = item.eid,
                youtubeId = item.youtubeId,
                heading = item.articleItem.headLine,
                sectionName = item.sectionName,
                shareUrl = item.articleItem.shareUrl
            )
        }
    }
}
