package tab

import app.brief.PublicationInfo

/**
 * One brief section tab. The section id gives the tab's id and name (the key the tabs view selects
 * by and compares with the selected section id), the header its section name and the translated
 * header its title; the url is the section's news url (the page's feed), and updatedUrl the deep-linked item
 * url that the first tab carries when the screen was opened with one.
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
        get() = sectionId

    val sectionName: String
        get() = header

    val title: String
        get() = translatedHeader

    val url: String?
        get() = newsItemUrl

    val langCode: Int
        get() = publicationInfo.languageCode
}
