/*
 * Describes one person credited on a movie: id, name, type, role and a list of Images. It
 * implements Parcelable so the whole record, list included, can be passed between screens.
 * writeToParcel writes the four strings and then the list, and the Parcel constructor reads them
 * back in that order.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A cast or crew member of a movie.
 */
public class Cast implements Parcelable {

    private String castId;
    private String castName;
    private String castType;
    private String role;
    /**
     * The JSON key is "media", which Gson maps onto this differently named field. The field can be
     * renamed safely, but changing the annotation breaks parsing.
     */
    @SerializedName("media")
    private ArrayList<Images> castMediaArrayList;

    public Cast() {
    }

    public String getCastId() {
        return castId;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    public String getCastType() {
        return castType;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public ArrayList<Images> getCastMediaArrayList() {
        return castMediaArrayList;
    }

    public void setCastMediaArrayList(ArrayList<Images> castMediaArrayList) {
        this.castMediaArrayList = castMediaArrayList;
    }

    protected Cast(Parcel in) {
        castId = in.readString();
        castName = in.readString();
        castType = in.readString();
        role = in.readString();
        // Rebuilds each element through Images.CREATOR; a list written as null by writeTypedList
        // comes back as null, and an empty list comes back empty.
        castMediaArrayList = in.createTypedArrayList(Images.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(castId);
        dest.writeString(castName);
        dest.writeString(castType);
        dest.writeString(role);
        // This must stay last and typed so that the constructor's createTypedArrayList, which
        // reads last, can rebuild it with Images.CREATOR.
        dest.writeTypedList(castMediaArrayList);
    }

    public static final Creator<Cast> CREATOR = new Creator<Cast>() {
        @Override
        public Cast createFromParcel(Parcel in) {
            return new Cast(in);
        }

        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }
    };
}
