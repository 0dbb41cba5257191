package in.til.popkorn.eventbus;

import in.til.popkorn.model.trailer.Trailer;

/**
 * This Class is used for Getting NowShowing Movie Trailers in Event handler
 */

public class NowShowingTrailerEvent {
    /**
     * Same shape as UpcomingTrailerEvent; only the class type tells the two apart.
     */
    public final Message message;
    public final Trailer trailer;

    public NowShowingTrailerEvent(final Message message, final Trailer trailer) {
        this.message = message;
        this.trailer = trailer;
    }
}
