/*
 * Carries the outcome of a favorite request to event handlers: a Message status, the parsed
 * FavoriteResponse and the request parameters.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.favorite.FavoriteResponse;

import java.util.Map;

public class FavoriteResponseEvent {

    /**
     * The map is stored by reference, not copied, so later changes by the poster show through.
     */
    public final Map<String,String> params;
    public final Message message;
    public final FavoriteResponse favoriteResponse;
    public FavoriteResponseEvent(Message message, FavoriteResponse response, Map<String,String> params) {
        this.message = message;
        this.favoriteResponse = response;
        this.params = params;
    }
}
