/*
 * Holds two lists of strings, movie and theatre, and sends them through a Parcel as two string
 * lists in that order.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserFavroiteSearch implements Parcelable {

    ArrayList<String> movie;

    public ArrayList<String> getMovie() {
        return movie;
    }

    public ArrayList<String> getTheatre() {
        return theatre;
    }

    ArrayList<String> theatre;


    /**
     * Typed Creator that Parcel's readParcelable uses when Search rebuilds its user_favroite
     * field.
     */
    public static final Parcelable.Creator<UserFavroiteSearch> CREATOR = new Creator<UserFavroiteSearch>() {
        @Override
        public UserFavroiteSearch createFromParcel(Parcel source) {
            return new UserFavroiteSearch(source);
        }

        @Override
        public UserFavroiteSearch[] newArray(int size) {
            return new UserFavroiteSearch[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeStringList(movie);
        dest.writeStringList(theatre);

    }


    /**
     * Leaves both lists null, so the getters return null until the fields are set.
     */
    public UserFavroiteSearch(){}

    /**
     * Creates empty lists because readStringList fills an existing list rather than returning one;
     * movie is read before theatre, as writeToParcel writes them.
     */
    private UserFavroiteSearch(Parcel in){

        movie=new ArrayList<>();
        theatre=new ArrayList<>();
        in.readStringList(movie);
        in.readStringList(theatre);
    }
}
