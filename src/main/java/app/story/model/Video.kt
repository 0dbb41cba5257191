/*
 * Holds one video entry read by Gson, sharing Article's fields and adding nullable eid and
 * youtubeId.
 */
package app.story.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "yt" fills youtubeId, so renaming the property leaves parsing unchanged.
 */
data class Video(
    @SerializedName("id")
    val id: Long,

    @SerializedName("headLine")
    val headLine: String,

    @SerializedName("updatedDate")
    val updatedDate: Long?,

    @SerializedName("imageid")
    val imageid: String?,

    @SerializedName("synopsis")
    val synopsis: String?,

    @SerializedName("shareUrl")
    val shareUrl: String?,

    @SerializedName("fullUrl")
    val fullUrl: String?,

    @SerializedName("eid")
    val eid: String?,

    @SerializedName("yt")
    val youtubeId: String?,

    @SerializedName("domain")
    val domain: String?
) : java.io.Serializable
