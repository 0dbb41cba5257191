/*
 * Collects the brief's localized strings and, on construction, builds one translations object per
 * item kind from them. The derived objects are body properties initialized once from the
 * constructor values, so they are left out of the data class equals, hashCode, toString and copy
 * parameters, while copy() still rebuilds them from the new values.
 */
package app.brief

import translations.ArticleWithMrecItemTranslations
import translations.EmptyItemTranslations
import translations.FullScreenAdItemTranslations
import translations.MovieReviewItemTranslations
import translations.NativeAdItemTranslations
import translations.NoCreditCardTranslations
import translations.OopsTranslations
import translations.PhotoItemTranslations
import translations.PhotoStoryTranslations
import translations.SpecialItemTranslations
import translations.TextArticleItemTranslations
import translations.TopNewsTranslations
import translations2.TabItemTranslations

/**
 * Extends a same-named class from the briefs package, hence the qualified supertype.
 */
data class BriefTranslations(
    val movieReview: String,
    val criticsReview: String,
    val readersReview: String,
    val advertisement: String,
    val tryAgain: String,
    val slideshow: String,
    val noCreditCardRequiredText: String,
    val quickUpdate: String,
    val textGreat: String,
    val textGoToTopNews: String,
    val textReadAllStories: String,
    val oopsSomethingWrong: String,

    ) : briefs.BriefTranslations() {
    val emptyItemTranslations = EmptyItemTranslations()
    val articleWithMrecItemTranslations = ArticleWithMrecItemTranslations(advertisement)
    /**
     * Only the first argument is named; the other two bind by position, so their order must match
     * the constructor.
     */
    val topNewsTranslations =
        TopNewsTranslations(textGoToTopNews = textGoToTopNews, textGreat, textReadAllStories)
    val specialItemTranslations = SpecialItemTranslations()
    val photoStoryTranslations = PhotoStoryTranslations(slideshow)
    val fullScreenAdItemTranslations = FullScreenAdItemTranslations(tryAgain)
    val movieReviewItemTranslations =
        MovieReviewItemTranslations(movieReview, criticsReview, readersReview)
    /**
     * The tryAgain string feeds four wrappers: full-screen ad, native ad, tab item and brief.
     */
    val nativeAdItemTranslations = NativeAdItemTranslations(tryAgain)
    val photoItemTranslations = PhotoItemTranslations(slideshow)
    val noCreditCardTranslations = NoCreditCardTranslations(noCreditCardRequiredText)
    val textArticleItemTranslations = TextArticleItemTranslations(quickUpdate)
    val oopsTranslations = OopsTranslations(oopsSomethingWrong)
    val tabItemTranslations = TabItemTranslations(tryAgain)
    val briefTranslations = translations3.BriefTranslations(tryAgain)
}
