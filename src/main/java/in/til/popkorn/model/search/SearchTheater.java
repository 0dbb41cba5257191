/*
 * Holds the theatre side of a search result: a domain string, two counts, a FacetMapTheatreParent
 * and a list of Theatre entries, sent through a Parcel in one fixed order.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.theater.Theatre;

import java.util.ArrayList;

public class SearchTheater  implements  Parcelable{

    String domain;
    int matches;
    int numGroups;
    ArrayList<Theatre> docs;

    public SearchTheater(Parcel in) {
        domain=in.readString();
        matches=in.readInt();
        numGroups=in.readInt();
        // The empty list must exist before readTypedList, which fills the list it is given using
        // Theatre.CREATOR.
        docs=new ArrayList<>();
        // Unlike SearchMovie, the facet is read before the docs, matching the order in
        // writeToParcel; swapping either side alone breaks both reads.
        facet=(FacetMapTheatreParent)in.readParcelable(FacetMapTheatreParent.class.getClassLoader());
        in.readTypedList(docs, Theatre.CREATOR);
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

    public ArrayList<Theatre> getDocs() {
        return docs;
    }

    public FacetMapTheatreParent getFacet() {
        return facet;
    }

    /**
     * Declared below the getters; in the Parcel it comes fourth, after numGroups and before docs.
     */
    FacetMapTheatreParent facet;

    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchTheater createFromParcel(Parcel in) {
            return new SearchTheater(in);
        }

        @Override
        public SearchTheater[] newArray(int size) {
            return new SearchTheater[size];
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
        dest.writeParcelable(facet,flags);
        dest.writeTypedList(docs);
    }
}
