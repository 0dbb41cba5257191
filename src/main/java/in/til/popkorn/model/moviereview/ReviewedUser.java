/*
 * Describes the author of a review, with first, last and full name plus a profile image reference,
 * parcelled in that order.
 */
package in.til.popkorn.model.moviereview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReviewedUser implements Parcelable {

    String first_name;
    String last_name;
    String full_name;
    public String getThumb() {
        return thumb;
    }
    /**
     * Gson fills this field from the JSON key "profile" instead of "thumb", so renaming the field
     * does not change which key is read.
     */
    @SerializedName(value = "profile")
    String thumb;

    public ReviewedUser() {
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFull_name() {
        return full_name;
    }


    /**
     * Reads four strings in the order writeToParcel writes them; thumb comes last, matching the
     * final write.
     */
    private ReviewedUser(Parcel in) {
        first_name = in.readString();
        last_name = in.readString();
        full_name = in.readString();
        thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewedUser> CREATOR = new Creator<ReviewedUser>() {
        @Override
        public ReviewedUser createFromParcel(Parcel source) {
            return new ReviewedUser(source);
        }

        @Override
        public ReviewedUser[] newArray(int size) {
            return new ReviewedUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(full_name);
        dest.writeString(thumb);
    }
}
