/*
 * Carries a story title, optional share URL, feed URL and publication details.
 */
package app.brief

data class BriefShare(
    val title: String,
    val shareUrl: String?,
    val feedUrl: String,
    val publicationInfo: PublicationInfo
)
