/*
 * Holds one article as read by Gson, each property bound to its JSON key by @SerializedName; only
 * id and headLine are non-null types.
 */
package app.story.model

import com.google.gson.annotations.SerializedName

/**
 * Serializable so whole instances can pass through Java serialization.
 */
data class Article(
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
    val domain: String?
) : java.io.Serializable
