package in.til.popkorn.eventbus;

import in.til.popkorn.model.review.Review;

/**
 * This Class is used for Getting PostReview List in Event handler
 */
public class PostReviewSuccessEvent {

    public final Message message;
    public final Review review;

    /**
     * Both arguments are stored unchecked, so review or message may be null.
     */
    public PostReviewSuccessEvent(final Message message,final Review review) {
        this.message = message;
        this.review = review;
    }
}
