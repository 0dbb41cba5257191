/*
 * Carries the status flag and message of a post-review request, plus the saved review as a
 * MyReview.
 */
package in.til.popkorn.model.review;

import in.til.popkorn.model.moviereview.MyReview;

/**
 * Answer to posting a review: the review as saved.
 */
public class ReviewResponse {

    private boolean status;
    private String message;
    /**
     * myReview stays null unless set, so check it before use even when status is true.
     */
    private MyReview myReview;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MyReview getMyReview() {
        return myReview;
    }

    public void setMyReview(MyReview myReview) {
        this.myReview = myReview;
    }

}
