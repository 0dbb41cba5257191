package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.MoviesData;

/**
 * This Class is used for Getting COmplete Movie Info in Event handler
 */
public class MovieInfoEvent {

    public final Message message;
    public final MoviesData moviesData;

    /**
     * Both arguments are stored without checks; moviesData may be null.
     */
    public MovieInfoEvent(final Message message, final MoviesData moviesData) {
        this.message = message;
        this.moviesData = moviesData;
    }
}
