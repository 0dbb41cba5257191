/*
 * Carries three string identifiers and a nested MoviesData, and can be passed between Android
 * components as a Parcelable. The private Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is the hook the platform calls to rebuild instances from a
 * parcel.
 */
package in.til.popkorn.model.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.movie.MoviesData;

public class FavouriteMovieData implements Parcelable {

    String sso_id;
    String entity_id;
    String entity_type;
    MoviesData movies;

    public String getSso_id() {
        return sso_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public MoviesData getMovies() {
        return movies;
    }

    public FavouriteMovieData() {

    }

    /**
     * Reads the three strings and then the nested parcelable, mirroring writeToParcel; changing
     * one side's order without the other would shift every field. The MoviesData class loader lets
     * readParcelable resolve the class name written ahead of the movie's fields.
     */
    private FavouriteMovieData(Parcel in) {
        this.sso_id = in.readString();
        this.entity_id = in.readString();
        this.entity_type = in.readString();
        this.movies = in.readParcelable(MoviesData.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sso_id);
        dest.writeString(this.entity_id);
        dest.writeString(this.entity_type);
        // writeParcelable records the concrete class name before the contents, and a null movies
        // value is written as a null marker that reads back as null.
        dest.writeParcelable(this.movies, 0);
    }

    /**
     * Platform entry point for unparcelling; newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<FavouriteMovieData> CREATOR = new Parcelable.Creator<FavouriteMovieData>() {
        @Override public FavouriteMovieData createFromParcel(Parcel source) {
            return new FavouriteMovieData(source);
        }

        @Override public FavouriteMovieData[] newArray(int size) {
            return new FavouriteMovieData[size];
        }
    };

}
