package brief.consumed

import com.google.gson.annotations.SerializedName

/** The feed's "you have read everything" card: only its id. */
data class ContentConsumed(
    @SerializedName("id")
    val id: Long
) : java.io.Serializable
