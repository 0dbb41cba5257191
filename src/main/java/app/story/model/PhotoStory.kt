/*
 * Holds one photo story read by Gson, with exactly the same fields and JSON keys as Photo,
 * including the nullable totalRecords.
 */
package app.story.model

import com.google.gson.annotations.SerializedName

/**
 * Serializable, like the other story models.
 */
data class PhotoStory(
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

    @SerializedName("domain")
    val domain: String?,

    @SerializedName("totalRecords")
    val totalRecords: Int?
) : java.io.Serializable
