/*
 * Holds a movie's original language as an id and a name. It is nested in MoviesData and carried
 * through Parcels, with the id written first and the name second on both the read and write sides.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class will contain the original language of the movie.<br>
 */

public class OriginalLanguage implements Parcelable {

    public static final Creator<OriginalLanguage> CREATOR = new Creator<OriginalLanguage>() {

        @Override
        public OriginalLanguage createFromParcel(Parcel in) {
            return new OriginalLanguage(in);
        }

        @Override
        public OriginalLanguage[] newArray(int size) {
            return new OriginalLanguage[size];
        }
    };

    String language_id;
    String language_name = "";

    /**
     * Reads in the same order writeToParcel writes, so language_name takes whatever the Parcel
     * holds, which can be null, in place of the "" initial value.
     */
    protected OriginalLanguage(Parcel in) {
        language_id = in.readString();
        language_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language_id);
        dest.writeString(language_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

}
