/*
 * Carries one review's text, sender and star rating; the rating arrives as a string under the
 * "star_rating" key.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

public class ExtraInfoReviewCarouselData {

    @SerializedName("star_rating")
    private String starRatingString;
    private String review;
    private String reviewSender;

    private float starRating;

    public String getStarRatingString() {
        return starRatingString;
    }

    public void setStarRatingString(String starRatingString) {
        this.starRatingString = starRatingString;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReviewSender() {
        return reviewSender;
    }

    public void setReviewSender(String reviewSender) {
        this.reviewSender = reviewSender;
    }

    /**
     * The result is derived from the string alone. Null, empty, "0" or the literal "null" give 0;
     * anything else is parsed, so "3.5" gives 3.5f. Other non-numeric text throws
     * NumberFormatException.
     */
    public float getStarRating() {
        if (starRatingString!=null && !starRatingString.equals("null") && !starRatingString.equals("") && !starRatingString.equals("0")) {
            return Float.valueOf(starRatingString);
        }
        return 0;
    }

    public void setStarRating(float starRating) {
        this.starRating = starRating;
    }
}
