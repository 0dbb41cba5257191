/*
 * Carries the status flag and message of an add-favourite request; status reads false until set,
 * as Java boolean fields default to false.
 */
package in.til.popkorn.model.favorite;

/**
 * Answer to adding a favourite.
 */
public class FavoriteResponse {

    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
