/*
 * Brief translations holding a quick-update label, which alone decides equality, hashing and
 * printed form.
 */
package translations

import briefs.BriefTranslations

class TextArticleItemTranslations(val quickUpdate : String) : BriefTranslations() {
    override fun equals(other: Any?): Boolean {
        // Null or any other type is unequal.
        return when (other) {
            is TextArticleItemTranslations -> other.quickUpdate == this.quickUpdate
            else -> false
        }
    }

    override fun hashCode(): Int {
        return quickUpdate.hashCode()
    }

    override fun toString(): String {
        return "TextArticleItemTranslations(quickUpdate=$quickUpdate)"
    }
}
