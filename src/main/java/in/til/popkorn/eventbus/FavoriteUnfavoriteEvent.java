package in.til.popkorn.eventbus;

/**
 * This Class is used for Tracking UnFavorite by the User
 */
public class FavoriteUnfavoriteEvent {

    /**
     * type is stored as given; no value is checked or defaulted.
     */
    public String type;
    public FavoriteUnfavoriteEvent(String type) {
        this.type = type;

    }
}
