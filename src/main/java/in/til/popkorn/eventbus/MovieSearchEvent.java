/*
 * Carries a movie search result to event handlers: a Message status, the SearchMovie result and a
 * UserFavroiteSearch value, all fixed at construction.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.search.SearchMovie;
import in.til.popkorn.model.search.UserFavroiteSearch;

/**
 * This Class is used for Getting MovieSearch List in Event handler
 */
public class MovieSearchEvent {

    public final Message message;
    public final SearchMovie searchMovie;
    public final UserFavroiteSearch user_favroite;

    /**
     * The three arguments are stored as given, with no null checks.
     */
    public MovieSearchEvent(final Message message, SearchMovie searchMovie,final UserFavroiteSearch user_favroite) {
        this.message = message;
        this.searchMovie = searchMovie;
        this.user_favroite = user_favroite;
    }
}
