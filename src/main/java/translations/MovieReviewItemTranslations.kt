/*
 * Brief translations with three review labels, compared field by field and hashed in the same
 * order.
 */
package translations

import briefs.BriefTranslations

class MovieReviewItemTranslations(val movieReview : String, val criticsReview : String, val readersReview : String) : BriefTranslations() {
    override fun equals(other: Any?): Boolean {
        // All three strings must match; null or another type is unequal.
        return when (other) {
            is MovieReviewItemTranslations -> other.movieReview == this.movieReview && other.criticsReview == this.criticsReview
                    && other.readersReview == this.readersReview
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Example: fields hashing to a, b and c give 31*(31*a+b)+c, and Int overflow wraps
        // silently.
        var result = movieReview.hashCode()
        result = 31 * result + criticsReview.hashCode()
        result = 31 * result + readersReview.hashCode()
        return result
    }

    override fun toString(): String {
        return "MovieReviewItemTranslations(movieReview=$movieReview, criticsReview=$criticsReview, readersReview=$readersReview)"
    }
}
