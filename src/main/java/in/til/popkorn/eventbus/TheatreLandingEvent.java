package in.til.popkorn.eventbus;

import in.til.popkorn.model.theater.TheatreLanding;

/**
 * This Class is used for Getting TheatreLanding List in Event handler
 */
public class TheatreLandingEvent {

    public final Message message;
    public final TheatreLanding theatreLanding;

    /**
     * Neither argument is checked; both message and theatreLanding may be null here.
     */
    public TheatreLandingEvent(Message message, TheatreLanding theatreLanding){
        this.message = message;
        this.theatreLanding = theatreLanding;
    }
}
