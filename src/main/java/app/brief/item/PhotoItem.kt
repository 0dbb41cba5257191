/*
 * Holds the data for one photo card in a brief feed: the article, a slideshow URL, footer ads,
 * translations and a photo count. It passes BriefItem the Photo template, a single card and the
 * article's section name. equals, hashCode and toString all cover the same eight constructor
 * values, so two items built from equal inputs compare equal and hash alike.
 */
package app.brief.item

import brief.ads.FooterAdItems
import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate
import translations.PhotoItemTranslations

class PhotoItem(
        private val uid: Long,
        val domain: String?,
        val articleItem: ArticleItem,
        val slideShowUrl: String,
        val footerAdItems: FooterAdItems,
        var posWithoutAd: Int,
        private val translations: PhotoItemTranslations,
        val photoCount: Int
) : BriefItem(uid, BriefTemplate.Photo, BriefCardType.SINGLE, articleItem.sectionName) {

    /**
     * Compares every constructor value. posWithoutAd is a var, so two equal items stop being equal
     * once one of them is given a new position.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoItem) return false
        return this.uid == other.uid &&
                this.domain == other.domain &&
                this.articleItem == other.articleItem &&
                this.slideShowUrl == other.slideShowUrl &&
                this.footerAdItems == other.footerAdItems &&
                this.posWithoutAd == other.posWithoutAd &&
                this.translations == other.translations &&
                this.photoCount == other.photoCount
    }

    override fun hashCode(): Int {
        // Starts from uid's Long hash and folds in each field with a multiplier of 31. A null
        // domain adds 0, so uid 1 with a null domain gives 31 after the first two steps.
        var result = uid.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + articleItem.hashCode()
        result = 31 * result + slideShowUrl.hashCode()
        result = 31 * result + footerAdItems.hashCode()
        result = 31 * result + posWithoutAd.hashCode()
        result = 31 * result + translations.hashCode()
        result = 31 * result + photoCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhotoItem(uid=$uid, domain=$domain, articleItem=$articleItem, slideShowUrl=$slideShowUrl, footerAdItems=$footerAdItems, posWithoutAd=$posWithoutAd, translations=$translations, photoCount=$photoCount)"
    }
}
