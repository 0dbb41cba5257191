package in.til.popkorn.eventbus;

import in.til.popkorn.model.theatreschedule.TheatreScheduleResponse;

/**
 * This Class is used for Getting Single Theatre Scheduled in Event handler
 */
public class TheatreScheduleEvent {

    public final TheatreScheduleResponse theatreresponse;
    /**
     * time is carried unchanged next to the response; no range or unit check happens.
     */
    public final long time;
    public final Message message;
    public TheatreScheduleEvent(final Message message, final TheatreScheduleResponse theatreresponse,final long time) {
        this.message = message;
        this.theatreresponse = theatreresponse;
        this.time = time;
    }
}
