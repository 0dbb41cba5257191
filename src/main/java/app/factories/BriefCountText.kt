/*
 * Turns an article count into display text. A count of 1 uses the singular template from
 * TaltaTecUrls, and a larger count uses the plural one, with the count put in place of "<number>".
 * A count of zero or less gives null.
 */
package app.factories

import com.ixvevel.etimes.common.taltatec.TaltaTecUrls

class BriefCountText {
    companion object {
        private const val NUMBER_PLACEHOLDER = "<number>"
    }

    fun formatCount(articlesCount: Int): String? {
        return if (articlesCount <= 0) {
            null
        } else {
            var format: String? = null
            if (articlesCount == 1) {
                format = TaltaTecUrls.singularCountText
            }
            if (articlesCount > 1) {
                format = TaltaTecUrls.pluralCountText
            }
            // A null template stays null. An empty template, or one without the marker, is
            // returned unchanged.
            if (!format.isNullOrEmpty() && format.contains(NUMBER_PLACEHOLDER)) {
                format = format.replace(NUMBER_PLACEHOLDER, articlesCount.toString())
            }
            format
        }
    }
}
