package in.til.popkorn.eventbus;

import in.til.popkorn.model.moviestatus.MovieStatus;

/**
 * This Class is used for knowing is MovieStatus
 */
public class MovieStatusEvent {

    public final Message message;
    /**
     * movieStatus may be null.
     */
    public final MovieStatus movieStatus;

    public MovieStatusEvent(final Message message, MovieStatus movieStatus) {
        this.message = message;
        this.movieStatus = movieStatus;
    }

}
