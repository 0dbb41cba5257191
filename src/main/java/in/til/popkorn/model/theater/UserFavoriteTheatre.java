/*
 * List of the user's favourite theatres, each wrapped in a UserTheatre, parcelled as a typed list.
 * getData and getUser_favorite return the same list instance, so a change made through one is seen
 * through the other.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserFavoriteTheatre implements Parcelable{

    /**
     * Starts as an empty list, so an instance built with the default constructor never has null
     * data.
     */
    ArrayList<UserTheatre> data = new ArrayList<UserTheatre>();

    public UserFavoriteTheatre(){

    }

    private UserFavoriteTheatre(Parcel in) {
        // Replaced with a fresh list before reading, and UserTheatre.CREATOR rebuilds each entry.
        data = new ArrayList<>();
        in.readTypedList(data, UserTheatre.CREATOR);
    }

    public ArrayList<UserTheatre> getData(){
        return data;
    }

    public ArrayList<UserTheatre> getUser_favorite(){
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public static final Parcelable.Creator<UserFavoriteTheatre> CREATOR = new Parcelable.Creator<UserFavoriteTheatre>() {
        @Override
        public UserFavoriteTheatre createFromParcel(Parcel source) {
            return new UserFavoriteTheatre(source);
        }
        @Override
        public UserFavoriteTheatre[] newArray(int size) {
            return new UserFavoriteTheatre[size];
        }
    };
}
