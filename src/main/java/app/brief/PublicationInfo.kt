/*
 * Holds publication names, codes and image URL; gaTrackerId and bbcUrl default to empty strings,
 * not null.
 */
package app.brief

data class PublicationInfo(
    val name: String,

    val nameEnglish: String,

    val code: Int,

    val pubImageUrl: String,

    val shortName: String,

    val languageCode: Int,

    val loacalData: Boolean,

    val gaTrackerId: String? = "",

    val bbcUrl: String? = "",

)
