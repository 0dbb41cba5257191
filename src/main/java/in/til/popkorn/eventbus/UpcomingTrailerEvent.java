package in.til.popkorn.eventbus;

import in.til.popkorn.model.trailer.Trailer;

/**
 * This Class is used for Getting Upcoming Movie Tarilers in Event handler
 */

public class UpcomingTrailerEvent {
    public final Message message;
    public final Trailer trailer;

    /**
     * Both arguments are stored unchecked; trailer may be null.
     */
    public UpcomingTrailerEvent(final Message message, final Trailer trailer) {
        this.message = message;
        this.trailer = trailer;
    }
}
