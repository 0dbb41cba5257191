/*
 * Parcels a genre id and name as two strings and exposes them through read-only getters.
 * writeToParcel writes the id and then the name, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

public class Genres implements Parcelable {

    String genre_id;
    String genre_name;

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre_id);
        dest.writeString(genre_name);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Genres createFromParcel(Parcel in) {
            return new Genres(in);
        }

        @Override
        public Genres[] newArray(int size) {
            return new Genres[size];
        }
    };

    /**
     * The order must match writeToParcel; both values are strings, so a mismatch would not fail
     * but would silently swap id and name.
     */
    public Genres(Parcel in) {
        genre_id = in.readString();
        genre_name = in.readString();
    }
}
