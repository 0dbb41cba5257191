/*
 * Holds a title string and a data string, which Gson fills from the "title" and "data" keys, and
 * parcels both. MovieExtraSubInfo uses it for its trivia and spoiler blocks and parses the data
 * string as markup. The trivia and goofs lists are extracted from that raw text.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieExtraSubInfoMaster  implements Parcelable {
    public MovieExtraSubInfoMaster() {
    }

    @SerializedName("title")
    String title;

    @SerializedName("data")
    String data;

    public String getData() {
        return data;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.data);
    }

    /**
     * Reads title and then data, the order writeToParcel writes them; both are strings, so a
     * mismatch would swap them without any error.
     */
    protected MovieExtraSubInfoMaster(Parcel in) {
        this.title = in.readString();
        this.data = in.readString();
    }

    public static final Creator<MovieExtraSubInfoMaster> CREATOR = new Creator<MovieExtraSubInfoMaster>() {
        @Override public MovieExtraSubInfoMaster createFromParcel(Parcel source) {
            return new MovieExtraSubInfoMaster(source);
        }

        @Override public MovieExtraSubInfoMaster[] newArray(int size) {
            return new MovieExtraSubInfoMaster[size];
        }
    };
}
