/*
 * Holds one video entry: position, publication info, optional YouTube id, and settable section
 * name and share URL.
 */
package app.brief

data class InlineVideoItem (
    val id: String,

    val domain: String?,

    val pos: Int,

    val oopsSomethingWrong: String,

    val publicationInfo: PublicationInfo,

    val eid: String?,

    val youtubeId: String?,

    val heading: String,

    var sectionName: String?,

    var shareUrl: String?
)
