/*
 * Holds the movie side of a search result: a domain string, two counts, a list of MoviesData and a
 * FacetMapMovieParent, all sent through a Parcel in one fixed order.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.movie.MoviesData;

import java.util.ArrayList;

public class SearchMovie implements  Parcelable {

    String domain;
    int matches;
    int numGroups;
    ArrayList<MoviesData> docs;

    public SearchMovie(Parcel in) {
        domain=in.readString();
        matches=in.readInt();
        numGroups=in.readInt();
        // readTypedList adds into the list it is given, so an empty list is created first; each
        // entry is built with MoviesData.CREATOR.
        docs=new ArrayList<>();
        in.readTypedList(docs, MoviesData.CREATOR);
        facet=(FacetMapMovieParent)in.readParcelable(FacetMapMovieParent.class.getClassLoader());

    }

    public String getDomain() {
        return domain;
    }

    public int getMatches() {
        return matches;
    }

    public int getNumGroups() {
        return numGroups;
    }

    public ArrayList<MoviesData> getDocs() {
        return docs;
    }

    public FacetMapMovieParent getFacet() {
        return facet;
    }

    /**
     * Declared below the getters but read last in the constructor, matching its last place in
     * writeToParcel.
     */
    FacetMapMovieParent facet;

    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchMovie createFromParcel(Parcel in) {
            return new SearchMovie(in);
        }

        @Override
        public SearchMovie[] newArray(int size) {
            return new SearchMovie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(domain);
        dest.writeInt(matches);
        dest.writeInt(numGroups);
        // writeTypedList stores the element count and each element's fields without class names,
        // which is why the reader supplies MoviesData.CREATOR.
        dest.writeTypedList(docs);
        dest.writeParcelable(facet,flags);

    }
}
