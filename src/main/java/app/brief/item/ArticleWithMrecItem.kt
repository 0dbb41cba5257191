/*
 * Pairs an ArticleItem with an optional AdItem as one card, with the ArticleMrec template, SINGLE
 * card type and an empty section name.
 */
package app.brief.item

import brief.ads.AdItem
import com.sybezo.brief.entity.item.BriefTemplate
import com.sybezo.brief.entity.item.BriefCardType
import translations.ArticleWithMrecItemTranslations

data class ArticleWithMrecItem(

    val uid: Long,

    val articleItem: ArticleItem,

    val adItem: AdItem? = null,

    val langCode: Int,

    var posWithoutAd: Int,

    val translations: ArticleWithMrecItemTranslations

    ) : BriefItem(
    uid,
    BriefTemplate.ArticleMrec,
    BriefCardType.SINGLE,
    ""
)
