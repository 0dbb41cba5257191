/*
 * Holds one boolean status flag, read and written through a plain getter and setter.
 */
package in.til.popkorn.model.favorite;

public class IsFavoriteResponse {

    public boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
