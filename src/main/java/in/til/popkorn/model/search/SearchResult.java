/*
 * Pairs a SearchMovie and a SearchTheater, each passed through a Parcel as a nested Parcelable,
 * movie first.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements  Parcelable {

    SearchMovie MOVIE;

    SearchTheater THEATER;


    public SearchResult(Parcel in) {

        // Read order MOVIE then THEATER mirrors writeToParcel; either may be null, since
        // writeParcelable stores null and readParcelable returns it.
        MOVIE=(SearchMovie)in.readParcelable(SearchMovie.class.getClassLoader());
        THEATER=(SearchTheater)in.readParcelable(SearchTheater.class.getClassLoader());
    }

    public SearchMovie getMOVIE() {
        return MOVIE;
    }

    public SearchTheater getTHEATER() {
        return THEATER;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Each call writes the class name before the object, so the reader can find the matching
        // Creator.
        dest.writeParcelable(MOVIE,flags);
        dest.writeParcelable(THEATER,flags);

    }
}
