/*
 * Carries an IsFavoriteResponse to event handlers. Unlike most events here it has no Message
 * field, so any status comes from the response alone.
 */
package in.til.popkorn.eventbus;

import in.til.popkorn.model.favorite.IsFavoriteResponse;

public class IsFavoriteResponseEvent {

    public final IsFavoriteResponse favoriteResponse;

    public IsFavoriteResponse getFavoriteResponse() {
        return favoriteResponse;
    }

    public IsFavoriteResponseEvent(final IsFavoriteResponse favoriteResponse) {
        this.favoriteResponse = favoriteResponse;

    }

}
