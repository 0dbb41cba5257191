package in.til.popkorn.eventbus;

import in.til.popkorn.model.getreview.GetReview;

/**
 * This Class is used for Getting MovieReview List in Event handler
 */
public class GetMyReviewEvent {

    public final Message message;
    public final GetReview getReview;

    /**
     * Neither argument is checked, so message and getReview may both be null.
     */
    public GetMyReviewEvent(Message message, GetReview getReview) {
        this.message = message;
        this.getReview = getReview;
    }
}
