/*
 * Carries the result of posting a review to handlers: a Message status and the ReviewResponse,
 * both fixed once constructed.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.review.ReviewResponse;

/**
 * This Class is used for Post Review
 */
public class PostReviewEvent {

    public final ReviewResponse reviewResponse;
    public final Message message;

    public PostReviewEvent(Message message, ReviewResponse review) {
        this.message = message;
        this.reviewResponse = review;
    }

}
