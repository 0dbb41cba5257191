package in.til.popkorn.eventbus;

import in.til.popkorn.model.movieschedule.MovieScheduleResponse;

/**
 * This Class is used for Getting Single Movie Scheduled in Event handler
 */
public class MovieScheduleEvent {

    public final MovieScheduleResponse moviesData;
    /**
     * time is stored as passed; the constructor does no range or unit check on it.
     */
    public final long time;
    public final Message message;
    public MovieScheduleEvent(final Message message, final MovieScheduleResponse moviesData,final long time) {
        this.message = message;
        this.moviesData = moviesData;
        this.time = time;
    }
}
