/*
 * Holds the data for one video card: the article, a video URL, footer ads, OopsTranslations,
 * PublicationInfo, and optional domain, eid and youtubeId. It passes BriefItem the Video template,
 * a single card and the article's section name. equals, hashCode and toString all cover the same
 * ten constructor values, which keeps equality and hashing consistent.
 */
package app.brief.item

import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import app.brief.PublicationInfo
import translations.OopsTranslations

class VideoItem(
        private val uid: Long,
        val domain: String?,
        val articleItem: ArticleItem,
        val videoUrl: String,
        val footerAdItems: FooterAdItems,
        val translations: OopsTranslations,
        var posWithoutAd: Int,
        val publicationInfo: PublicationInfo,
        val eid: String?,
        val youtubeId: String?

) : BriefItem(uid, BriefTemplate.Video, BriefCardType.SINGLE, articleItem.sectionName) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoItem) return false
        // Nullable fields compare with ==, so two nulls match. posWithoutAd is mutable and can
        // make two equal items unequal later.
        return this.uid == other.uid &&
                this.domain == other.domain &&
                this.articleItem == other.articleItem &&
                this.videoUrl == other.videoUrl &&
                this.footerAdItems == other.footerAdItems &&
                this.translations == other.translations &&
                this.posWithoutAd == other.posWithoutAd &&
                this.publicationInfo == other.publicationInfo &&
                this.eid == other.eid &&
                this.youtubeId == other.youtubeId
    }

    override fun hashCode(): Int {
        // Each of the three nullable fields adds 0 when null. With domain, eid and youtubeId all
        // null, only the other seven values change the result.
        var result = uid.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + articleItem.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + footerAdItems.hashCode()
        result = 31 * result + translations.hashCode()
        result = 31 * result + posWithoutAd.hashCode()
        result = 31 * result + publicationInfo.hashCode()
        result = 31 * result + (eid?.hashCode() ?: 0)
        result = 31 * result + (youtubeId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoItem(uid=$uid, domain=$domain, articleItem=$articleItem, videoUrl=$videoUrl, footerAdItems=$footerAdItems, translations=$translations, posWithoutAd=$posWithoutAd, publicationInfo=$publicationInfo, eid=$eid, youtubeId=$youtubeId)"
    }
}
