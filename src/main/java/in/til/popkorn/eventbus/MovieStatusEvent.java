package in.til.popkorn.eventbus;

import in.til.popkorn.model.moviestatus.MovieStatus;

/**
 * This Class is used for knowing is MovieStatus
 */
public class MovieStatusEvent {

    public final Message message;
    /**
     * isRunning holds a MovieStatus object, not a boolean; it may be null.
     */
    public final MovieStatus isRunning;

    public MovieStatusEvent(final Message message, MovieStatus isRunning) {
        this.message = message;
        this.isRunning = isRunning;
    }

}
