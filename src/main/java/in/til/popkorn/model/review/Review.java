/*
 * Holds a review as four strings: rating, text, date and link. Rating is a string here, unlike the
 * float rate in GetReview, so whoever needs a number must parse it.
 */
package in.til.popkorn.model.review;

/**
 * A review the user posts.
 */
public class Review {

    private String rating;
    private String review;
    /**
     * date is kept as given, with no parsing or format check.
     */
    private String date;
    private String link;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
