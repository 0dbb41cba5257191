/*
 * Brief translations holding retry text, with equality, hashing and printing driven by that single
 * string.
 */
package translations

import briefs.BriefTranslations

class NativeAdItemTranslations(val tryAgain : String) : BriefTranslations() {
    override fun equals(other: Any?): Boolean {
        // Null or any other type compares unequal.
        return when (other) {
            is NativeAdItemTranslations -> other.tryAgain == this.tryAgain
            else -> false
        }
    }

    override fun hashCode(): Int {
        return tryAgain.hashCode()
    }

    override fun toString(): String {
        return "NativeAdItemTranslations(tryAgain=$tryAgain)"
    }
}
