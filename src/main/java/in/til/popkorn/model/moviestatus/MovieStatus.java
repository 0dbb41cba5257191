/*
 * Holds a nullable Boolean status and an int flag and carries them across Android Parcels.
 * writeToParcel and the private Parcel constructor both handle status first and is_running second.
 */
package in.til.popkorn.model.moviestatus;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieStatus implements Parcelable {
    /**
     * Defaults to true, but both constructors overwrite it. writeValue and readValue keep a null
     * status as null across a parcel.
     */
    public Boolean status = true;
    public int is_running;

    private MovieStatus(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        is_running = in.readInt();
    }

    public MovieStatus(Boolean status, int is_running) {
        this.status = status;
        this.is_running = is_running;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getIs_running() {
        return is_running;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeInt(is_running);
    }

    public static final Parcelable.Creator<MovieStatus> CREATOR = new Parcelable.Creator<MovieStatus>() {
        public MovieStatus createFromParcel(Parcel in) {
            return new MovieStatus(in);
        }

        public MovieStatus[] newArray(int size) {
            return new MovieStatus[size];
        }
    };
}
