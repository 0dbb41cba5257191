package in.til.popkorn.eventbus;

import in.til.popkorn.model.favourite.FavouriteTheatre;

/**
 * This Class is used for Getting FavouriteTheatre List in Event handler
 */
public class FavouriteTheatreEvent {

    public final FavouriteTheatre favouriteTheatre;
    public final Message message;
    /**
     * Both arguments are stored unchecked, so favouriteTheatre or message may be null for
     * handlers.
     */
    public FavouriteTheatreEvent(Message message,
                               FavouriteTheatre favouriteTheatre) {
        this.message = message;
        this.favouriteTheatre = favouriteTheatre;
    }

}
