/*
 * Holds a title string and a data string, which Gson fills from the "title" and "data" keys, and
 * parcels both. The protected Parcel constructor, reached through CREATOR, reads title and then
 * data, matching writeToParcel.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieBoxOffice implements Parcelable {

    @SerializedName("title")
    String title;

    @SerializedName("data")
    String data;

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    /**
     * Protected, so code outside the package and its subclasses builds instances from a parcel
     * only through CREATOR.
     */
    protected MovieBoxOffice(Parcel in){
        title = in.readString();
        data = in.readString();
    }

    public static final Creator<MovieBoxOffice> CREATOR = new Creator<MovieBoxOffice>() {
        @Override
        public MovieBoxOffice createFromParcel(Parcel in) {
            return new MovieBoxOffice(in);
        }

        @Override
        public MovieBoxOffice[] newArray(int size) {
            return new MovieBoxOffice[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as a null marker and read back as null, so keys that are absent
     * stay null across the round trip.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(data);
    }
}
