/*
 * Wraps an ArticleItem with its footer ads, TextArticleItemTranslations and an ad-free position
 * for a text-article card. Only posWithoutAd has a public setter; the other properties can be set
 * only from within the class. equals, hashCode and toString all cover the same five values.
 */
package app.brief.item

import com.sybezo.brief.entity.item.BriefCardType
import com.sybezo.brief.entity.item.BriefTemplate

import brief.ads.FooterAdItems
import translations.TextArticleItemTranslations

/**
 * BriefItem receives uid 0L, the TextArticle template, a single card and an empty section. equals, hashCode and toString read the lateinit properties,
 * so they throw UninitializedPropertyAccessException until all are assigned.
 */
class TextArticleItem protected constructor() : BriefItem(0L, BriefTemplate.TextArticle, BriefCardType.SINGLE, "") {

    private var uid: Long = 0
    lateinit var articleItem: ArticleItem
        private set
    lateinit var footerAdItems: FooterAdItems
        private set
    lateinit var translations: TextArticleItemTranslations
        private set
    /**
     * A public var that feeds equals and hashCode, so reassigning it changes how the item compares
     * and where it hashes in sets and maps.
     */
    var posWithoutAd: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextArticleItem) return false

        return (this.uid == other.uid
                && this.articleItem == other.articleItem
                && this.footerAdItems == other.footerAdItems
                && this.translations == other.translations
                && this.posWithoutAd == other.posWithoutAd)
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + articleItem.hashCode()
        result = 31 * result + footerAdItems.hashCode()
        result = 31 * result + translations.hashCode()
        // An Int's hash is its own value, so it is added directly. For example, r = 10 and
        // posWithoutAd = 3 give 313.
        result = 31 * result + posWithoutAd
        return result
    }

    override fun toString(): String {
        return "TextArticleItem(" +
                "uid=$uid" +
                ", articleItem=$articleItem" +
                ", footerAdItems=$footerAdItems" +
                ", translations=$translations" +
                ", posWithoutAd=$posWithoutAd" +
                ")"
    }
}
