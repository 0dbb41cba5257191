package in.til.popkorn.eventbus;

import in.til.popkorn.model.moviereview.MovieReview;

/**
 * This Class is used for Getting MovieReview List in Event handler
 */
public class MovieReviewEvent {

    public final Message message;
    public final MovieReview movieReview;

    /**
     * Both arguments are stored unchecked; handlers may receive a null movieReview or message.
     */
    public MovieReviewEvent(Message message, MovieReview movieReview) {
        this.message = message;
        this.movieReview = movieReview;
    }
}
