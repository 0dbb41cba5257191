/*
 * Carries a theatre search result to handlers: a Message status, the SearchTheater result and a
 * UserFavroiteSearch value.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.search.SearchTheater;
import in.til.popkorn.model.search.UserFavroiteSearch;

/**
 * This Class is used for Getting TheatreSearch List in Event handler
 */
public class TheatreSearchEvent {

    public final Message message;
    /**
     * Unlike the other two fields this one is not final, so a handler can replace the result after
     * the event is posted.
     */
    public SearchTheater searchTheater;
    public final UserFavroiteSearch user_favroite;

    public TheatreSearchEvent(final Message message, SearchTheater searchTheater, final UserFavroiteSearch user_favroite) {
        this.message = message;
        this.searchTheater = searchTheater;
        this.user_favroite = user_favroite;
    }
}
