/*
 * Brief translations holding an advertisement label, compared and hashed by that string alone.
 */
package translations

import briefs.BriefTranslations

class ArticleWithMrecItemTranslations(val advertisement : String) : BriefTranslations() {
    override fun equals(other: Any?): Boolean {
        // Null or any object of another type is unequal.
        return when (other) {
            is ArticleWithMrecItemTranslations -> other.advertisement == this.advertisement
            else -> false
        }
    }

    override fun hashCode(): Int {
        return advertisement.hashCode()
    }

    override fun toString(): String {
        return "ArticleWithMrecItemTranslations(advertisement=$advertisement)"
    }
}
