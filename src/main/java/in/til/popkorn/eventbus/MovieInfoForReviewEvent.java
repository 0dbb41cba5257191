package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.MoviesData;

/**
 * This Class is used for Retrieving a Particular Movie Info used for Reviews ONLY on UserProfileFragment
 * because there we can Edit/Delete Review
 */
public class MovieInfoForReviewEvent {

    /**
     * Carries no Message, so handlers get no success flag with this data.
     */
    public final MoviesData moviesData;
    public MovieInfoForReviewEvent(final MoviesData moviesData) {
        this.moviesData = moviesData;
    }
}
