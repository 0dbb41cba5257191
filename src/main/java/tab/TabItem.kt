package tab

import app.brief.PublicationInfo

/**
 * One brief section tab. The section id, header and translated header give the tab's id, name and
 * title; the url is the deep-linked item url when there is one, else the section's news url, and
 * null when the tab has neither.
 */
data class TabItem(
    val bindingId: Int,
    val header: String,
    val translatedHeader: String,
    val primeShowConfig: Int,
    val sectionId: String,
    val titleSize: Int,
    val publicationInfo: PublicationInfo,
    val newsItemUrl: String?,
    val updatedUrl: String?,
    val position: Int = 0,
    val layoutType: Int = 1
) {
    val id: String
        get() = sectionId

    val name: String
        get() = header

    val sectionName: String
        get() = header

    val title: String
        get() = translatedHeader

    val url: String?
        get() = updatedUrl ?: newsItemUrl

    val langCode: Int
        get() = publicationInfo.languageCode
}
