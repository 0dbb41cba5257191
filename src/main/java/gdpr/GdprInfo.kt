/*
 * Holds the continent and consent message that Gson maps from the JSON keys named in the
 * annotations, with value equality over both fields.
 */
package gdpr

import com.google.gson.annotations.SerializedName

class GdprInfo(@SerializedName("continent") val continent: String,
               @SerializedName("consentMessage") private val consentMessage: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GdprInfo) return false

        if (continent != other.continent) return false
        if (consentMessage != other.consentMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = continent.hashCode()
        result = 31 * result + consentMessage.hashCode()
        return result
    }

    override fun toString(): String {
        // The consent message is private but still appears in this string and takes part in equals
        // and hashCode.
        return "GDPR(continent=$continent, consentMessage=$consentMessage)"
    }
}
