/*
 * Groups three lists of Cast entries, which Gson fills from the JSON keys named in the
 * annotations, and parcels them. writeToParcel writes the cast, music director and director lists
 * in that order. The Parcel constructor reads them back in the same order through Cast.CREATOR.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CastsObj implements Parcelable {

    @SerializedName("cast")
    ArrayList<Cast> castArrayList = new ArrayList<>();

    @SerializedName("music_director")
    ArrayList<Cast> musicDirectorArrayList = new ArrayList<>();

    @SerializedName("director")
    ArrayList<Cast> directorArrayList = new ArrayList<>();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // An empty list is written as a zero count, so it reads back as an empty list.
        dest.writeTypedList(castArrayList);
        dest.writeTypedList(musicDirectorArrayList);
        dest.writeTypedList(directorArrayList);
    }

    public ArrayList<Cast> getCastArrayList() {
        return castArrayList;
    }

    public ArrayList<Cast> getMusicDirectorArrayList() {
        return musicDirectorArrayList;
    }

    public ArrayList<Cast> getDirectorArrayList() {
        return directorArrayList;
    }

    /**
     * Each list is replaced with a fresh empty one before reading, because readTypedList fills an
     * existing list. The three reads must stay in the same order as the three writes; all hold
     * Cast, so a reordering would not fail but would put cast members into the director list.
     */
    public CastsObj(Parcel in) {
        castArrayList = new ArrayList<>();
        musicDirectorArrayList = new ArrayList<>();
        directorArrayList = new ArrayList<>();
        in.readTypedList(castArrayList, Cast.CREATOR);
        in.readTypedList(musicDirectorArrayList, Cast.CREATOR);
        in.readTypedList(directorArrayList, Cast.CREATOR);
    }

    /**
     * Platform hook that rebuilds a CastsObj from a parcel; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override public CastsObj createFromParcel(Parcel in) {
            return new CastsObj(in);
        }

        @Override public CastsObj[] newArray(int size) {
            return new CastsObj[size];
        }
    };
}
