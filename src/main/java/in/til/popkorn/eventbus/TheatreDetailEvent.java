package in.til.popkorn.eventbus;

import in.til.popkorn.model.theater.Theatre;

/**
 * This Class is used for Getting Single Theatre Detail in Event handler
 */
public class TheatreDetailEvent {

    public final Message message;
    public final Theatre theatre;

    /**
     * Both arguments are stored unchecked, so theatre may be null here.
     */
    public TheatreDetailEvent(Message message, Theatre theatre){
        this.message = message;
        this.theatre = theatre;
    }
}
