package in.til.popkorn.eventbus;

import in.til.popkorn.model.favourite.FavouriteMovie;

/**
 * This Class is used for Getting FavouriteMovie List in Event handler
 */
public class FavouriteMovieEvent {

    public final FavouriteMovie favouriteMovie;
    public final Message message;
    /**
     * Both arguments are stored unchecked, so either field may be null.
     */
    public FavouriteMovieEvent(Message message,
                              FavouriteMovie favouriteMovie) {
        this.message = message;
        this.favouriteMovie = favouriteMovie;
    }

}
