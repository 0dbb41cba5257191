/*
 * Gives three nullable deep-link strings value semantics: two instances are equal only when all
 * three strings match, with null equal only to null.
 */
package deeplink

class BriefArguments(val deeplinkItemURL: String?, val analyticsSource: String?, val sectionDefaultUrl: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BriefArguments) return false

        if (deeplinkItemURL != other.deeplinkItemURL) return false
        if (analyticsSource != other.analyticsSource) return false
        if (sectionDefaultUrl != other.sectionDefaultUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, and the 31 multiplier makes field order matter, so swapping
        // two values usually changes the hash.
        var result = deeplinkItemURL?.hashCode() ?: 0
        result = 31 * result + (analyticsSource?.hashCode() ?: 0)
        result = 31 * result + (sectionDefaultUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BriefArguments(deeplinkItemURL=$deeplinkItemURL, analyticsSource=$analyticsSource, sectionDefaultUrl=$sectionDefaultUrl)"
    }

}
