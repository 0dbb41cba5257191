/*
 * Wrapper that holds one Theatre and parcels it as a single nested Parcelable.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTheatre implements Parcelable {

    /**
     * Leaves theatre null until it is set elsewhere.
     */
    public UserTheatre(){}

    private UserTheatre(Parcel in){
        // Theatre's class loader lets readParcelable resolve the type. A theatre written as null
        // reads back as null.
        theatre = in.readParcelable(Theatre.class.getClassLoader());
    }

    Theatre theatre;

    public Theatre getTheatre() {
        return theatre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes with flags 0, ignoring the flags passed in.
        dest.writeParcelable(theatre, 0);
    }

    public static final Parcelable.Creator<UserTheatre> CREATOR = new Parcelable.Creator<UserTheatre>() {
        @Override
        public UserTheatre createFromParcel(Parcel source) {
            return new UserTheatre(source);
        }
        @Override
        public UserTheatre[] newArray(int size) {
            return new UserTheatre[size];
        }
    };
}
