package in.til.popkorn.eventbus;

import in.til.popkorn.model.movie.Movies;

/**
 * This Class is used for Getting All the Movie List in Event handler
 */
public class MovieEvent {

    public final Message message;
    public final Movies movies;

    /**
     * Both arguments are stored without checks, so either may be null.
     */
    public MovieEvent(final Message message, final Movies movies) {
        this.message = message;
        this.movies = movies;
    }
}
