/*
 * Brief translations holding a slideshow label; two instances are equal only when their labels
 * match, and the label alone gives the hash.
 */
package translations

import briefs.BriefTranslations

class PhotoItemTranslations(val slideshow : String) : BriefTranslations() {
    override fun equals(other: Any?): Boolean {
        // Null or any other type fails the is check and is unequal.
        return when (other) {
            is PhotoItemTranslations -> other.slideshow == this.slideshow
            else -> false
        }
    }

    override fun hashCode(): Int {
        return slideshow.hashCode()
    }

    override fun toString(): String {
        return "PhotoItemTranslations(slideshow=$slideshow)"
    }
}
