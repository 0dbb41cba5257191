/*
 * Carries the outcome of an unfavorite request to handlers: a Message status, the
 * UnFavoriteResponse and, optionally, the request parameters.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.favorite.UnFavoriteResponse;

import java.util.Map;

public class UnFavoriteResponseEvent {
    public final Message message;
    public final UnFavoriteResponse favoriteResponse;
    /**
     * Not final, and left null by the two-argument constructor, so handlers must check it before
     * reading.
     */
    public Map<String,String> params;


    public UnFavoriteResponseEvent(Message message, UnFavoriteResponse response) {
        this.message = message;
        this.favoriteResponse = response;
    }

    public UnFavoriteResponseEvent(Message message, UnFavoriteResponse response, Map<String,String> params) {
        this.message = message;
        this.favoriteResponse = response;
        this.params = params;
    }

}
