/*
 * Maps raw feed entries into brief card items. createBriefItem picks a builder from the entry's
 * type string. Each builder fills an ArticleItem from the story's id, domain, image, stripped
 * headline and synopsis. Photo, photostory and video entries then wrap that ArticleItem in their
 * own item type. Each item gets a fresh empty footer-ad holder, the same share subject and a
 * publication info made by the given factory.
 */
package app.brief.mapper

import app.brief.BriefTranslations
import app.brief.item.ArticleItem
import app.brief.item.BriefItem
import app.brief.item.ContentConsumedItem
import app.brief.item.PhotoItem
import app.brief.item.PhotostoryItem
import app.brief.item.VideoItem
import app.factories.SectionItemFactory
import app.home.section.PlaceholderUtils
import app.story.model.Article
import app.story.model.Photo
import app.story.model.PhotoStory
import app.story.model.Video
import brief.consumed.ContentConsumed
import brief.feed.BriefFeedItem
import adinfo.AdInfo
import brief.ads.FooterAdItems
import tab.TabItem
import com.ixvevel.etimes.common.application.ETimesApplication
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls
import com.ixvevel.etimes.common.utils.CommonUtils
import com.ixvevel.etimes.common.utils.ImageUrlUtils
import com.sybezo.reader.app.features.home.brief.model.BriefFeedSection

/**
 * Builds a new FooterAdItems over an empty AdInfo array on every call, so mapped items start with
 * no footer ads and share no instance.
 */
private fun emptyTranslationList() = FooterAdItems(arrayListOf<AdInfo>().toTypedArray())

/**
 * Gives null for null. Any id starting with "http", which covers "https" too, is returned
 * unchanged as a full URL. Any other id is put into the image template in place of "<photoid>" and
 * turned into a portrait cover URL.
 */
private fun buildImageUrl(imageId: String?): String? {
    if (imageId == null) return null
    if (imageId.startsWith("http")) return imageId
    // The default template is tried only when the first replacement gives null.
    val url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.imageUrlTemplate, "<photoid>", imageId)
        ?: PlaceholderUtils.replaceUrlParam(TaltaTecUrls.defaultImageUrlTemplate, "<photoid>", imageId)
    return ImageUrlUtils.buildPortraitCoverUrl(ETimesApplication.getAppContext(), url)
}

/**
 * Same steps as buildImageUrl, but the final step builds a portrait URL with the fixed extra
 * argument "8" instead of a cover URL.
 */
private fun buildThumbnailUrl(imageId: String?): String? {
    if (imageId == null) return null
    if (imageId.startsWith("http")) return imageId
    val url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.imageUrlTemplate, "<photoid>", imageId)
        ?: PlaceholderUtils.replaceUrlParam(TaltaTecUrls.defaultImageUrlTemplate, "<photoid>", imageId)
    return ImageUrlUtils.buildPortraitUrl(ETimesApplication.getAppContext(), url, "8")
}

/**
 * Null gives an empty string. Otherwise the HTML is converted to text and trimmed, so callers
 * never receive null.
 */
private fun String?.stripHtml() = this?.let { CommonUtils.fromHtmlCompat(it).toString().trim() } ?: ""

/**
 * Every mapped item uses this same fixed share subject.
 */
private fun appShareText() = "Download the Newsreader App now: https://links.example/sharestoryplug"

/**
 * Plain news uses the thumbnail URL. fullUrl becomes the section, or "" when absent, and feedUrl,
 * agency and contentStatus are left blank.
 */
private fun Article.newsItem(
    briefTranslations: BriefTranslations,
    tabItem: TabItem,
    position: Int,
    publicationInteractor:SectionItemFactory
): BriefItem =
    ArticleItem(
        uid = id,
        domain = domain,
        imageUrl = buildThumbnailUrl(imageid),
        headLine = headLine.stripHtml(),
        story = synopsis.stripHtml(),
        shareUrl = shareUrl,
        shareSubject = appShareText(),
        footerAdItems = emptyTranslationList(),
        translations = briefTranslations.emptyItemTranslations,
        langCode = tabItem.langCode,
        section = fullUrl ?: "",
        posWithoutAd = position,
        feedUrl = "",
        agency = "",
        contentStatus = null,
        publicationInfo = publicationInteractor.create(headLine.stripHtml())
    )

/**
 * Unlike the other builders, photos use the cover-sized image URL. The inner ArticleItem is then
 * wrapped in a PhotoItem.
 */
fun Photo.photoItem(
    briefTranslations: BriefTranslations,
    tabItem: TabItem,
    position: Int,
    publicationInteractor:SectionItemFactory
): BriefItem = ArticleItem(
    uid = id,
    domain = domain,
    imageUrl = buildImageUrl(imageid),
    headLine = headLine.stripHtml(),
    story = synopsis.stripHtml(),
    shareUrl = shareUrl,
    shareSubject = appShareText(),
    footerAdItems = emptyTranslationList(),
    translations = briefTranslations.emptyItemTranslations,
    langCode = tabItem.langCode,
    section = fullUrl ?: "",
    posWithoutAd = position,
    feedUrl = "",
    agency = "",
    contentStatus = null,
    publicationInfo = publicationInteractor.create(headLine.stripHtml())
).let {
    // The wrapper repeats the inner item's uid, domain and position. A missing totalRecords gives
    // a photo count of 0, and a missing fullUrl gives an empty slideshow URL.
    PhotoItem(
        uid = id,
        domain = domain,
        articleItem = it,
        slideShowUrl = fullUrl ?: "",
        footerAdItems = emptyTranslationList(),
        posWithoutAd = position,
        translations = briefTranslations.photoItemTranslations,
        photoCount = totalRecords ?: 0
    )
}

/**
 * Same as photoItem but with the thumbnail URL and the photostory translations.
 */
fun PhotoStory.photoStoryItem(
    briefTranslations: BriefTranslations,
    tabItem: TabItem,
    position: Int,
    publicationInteractor:SectionItemFactory
): BriefItem = ArticleItem(
    uid = id,
    domain = domain,
    imageUrl = buildThumbnailUrl(imageid),
    headLine = headLine.stripHtml(),
    story = synopsis.stripHtml(),
    shareUrl = shareUrl,
    shareSubject = appShareText(),
    footerAdItems = emptyTranslationList(),
    translations = briefTranslations.emptyItemTranslations,
    langCode = tabItem.langCode,
    section = fullUrl ?: "",
    posWithoutAd = position,
    feedUrl = "",
    agency = "",
    contentStatus = null,
    publicationInfo = publicationInteractor.create(headLine.stripHtml())
).let {
    PhotostoryItem(
        uid = id,
        domain = domain,
        articleItem = it,
        slideShowUrl = fullUrl ?: "",
        footerAdItems = emptyTranslationList(),
        posWithoutAd = position,
        translations = briefTranslations.photoStoryTranslations,
        photoCount = totalRecords ?: 0
    )
}

/**
 * videoUrl is always empty, so playback can only rely on eid and youtubeId.
 */
fun Video.videoItem(
    briefTranslations: BriefTranslations,
    tabItem: TabItem,
    position: Int,
    publicationInteractor:SectionItemFactory
): BriefItem = ArticleItem(
    uid = id,
    domain = domain,
    imageUrl = buildThumbnailUrl(imageid),
    headLine = headLine.stripHtml(),
    story = synopsis.stripHtml(),
    shareUrl = shareUrl,
    shareSubject = appShareText(),
    footerAdItems = emptyTranslationList(),
    translations = briefTranslations.emptyItemTranslations,
    langCode = tabItem.langCode,
    section = fullUrl ?: "",
    posWithoutAd = position,
    feedUrl = "",
    agency = "",
    contentStatus = null,
    publicationInfo = publicationInteractor.create(headLine.stripHtml())
).let {
    // The factory's create is called a second time with the same stripped headline, once for the
    // inner item and once for this wrapper.
    VideoItem(
        uid = id,
        domain = domain,
        articleItem = it,
        videoUrl = "",
        footerAdItems = emptyTranslationList(),
        translations = briefTranslations.oopsTranslations,
        posWithoutAd = position,
        publicationInfo = publicationInteractor.create(headLine.stripHtml()),
        eid = eid,
        youtubeId = youtubeId
    )
}

/**
 * No story fields are used. The section is the tab's language code as a string, and the
 * publication info is created from an empty string.
 */
private fun ContentConsumed.contentConsumedItem(
    briefTranslations: BriefTranslations,
    tabItem: TabItem,
    position: Int,
    publicationInteractor:SectionItemFactory
): BriefItem = ContentConsumedItem(
    uid = id,
    text = "",
    translations = briefTranslations.topNewsTranslations,
    section = tabItem.langCode.toString(),
    footerAdItems = emptyTranslationList(),
    publicationInfo = publicationInteractor.create(""),
    posWithoutAd = position
)

/**
 * Matches type exactly and is case-sensitive. It gives null for any other type, or when the
 * payload for that type is missing. For example, type "news" with a null article gives null.
 */
fun BriefFeedItem.createBriefItem(
    tabItem: TabItem,
    briefFeedSection: BriefFeedSection,
    position: Int,
    translations: BriefTranslations,
    publicationInteractor:SectionItemFactory
): BriefItem? =
     when (type) {
         "photostory"->photoStory?.photoStoryItem(translations, tabItem, position, publicationInteractor)
         "news"->article?.newsItem(translations, tabItem, position, publicationInteractor)
         "photo"->photo?.photoItem(translations, tabItem, position, publicationInteractor)
         "video"->video?.videoItem(translations, tabItem, position, publicationInteractor)
         "contentconsumed"->contentConsumed?.contentConsumedItem(translations, tabItem, position, publicationInteractor)

         else -> null
    }
