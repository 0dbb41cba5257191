/*
 * Event object carrying a Message together with a NewsFeaturedListingFeed. message is final, while
 * data can be reassigned.
 */
package in.til.popkorn.model.newslisting;

import in.til.popkorn.eventbus.Message;

public class FeaturedNewsEvent {
    public final Message message;
    public NewsFeaturedListingFeed data;

    public FeaturedNewsEvent(Message message,NewsFeaturedListingFeed data) {
        this.message = message;
        this.data=data;
    }
}
