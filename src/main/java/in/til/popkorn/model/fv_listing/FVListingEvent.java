/*
 * Immutable pairing of a Message with an FVListingData, both set once in the constructor and read
 * through public final fields.
 */
package in.til.popkorn.model.fv_listing;

import in.til.popkorn.eventbus.Message;

public class FVListingEvent {
    public final Message message;
    public final FVListingData fvListingData;
    public FVListingEvent(Message message, FVListingData fvListingData) {
        this.message = message;
        this.fvListingData =  fvListingData;
    }
}
