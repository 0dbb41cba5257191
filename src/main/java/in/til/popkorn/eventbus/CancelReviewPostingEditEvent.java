package in.til.popkorn.eventbus;

import in.til.popkorn.model.moviereview.MyReview;

/**
 *  new Instance of this class is Posted when Edit/Delete Dialog is Dismiss
 */
public class CancelReviewPostingEditEvent {

    /**
     * The review passed in is kept as is; the constructor does no null check.
     */
    public final MyReview myReview;
    public CancelReviewPostingEditEvent(MyReview myReview) {
        this.myReview = myReview;

    }
}
