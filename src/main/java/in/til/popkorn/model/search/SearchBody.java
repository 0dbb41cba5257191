/*
 * Holds a found count and a SearchResult, written to a Parcel as an int followed by a nested
 * Parcelable.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchBody implements  Parcelable {

    int numFound;
    public SearchResult searchresult;

    public SearchBody(Parcel in) {

        // The int is read first because writeToParcel writes numFound before searchresult.
        numFound=in.readInt();
        searchresult=(SearchResult)in.readParcelable(SearchResult.class.getClassLoader());
    }

    public SearchResult getSearchresult() {
        return searchresult;
    }

    public int getNumFound() {
        return numFound;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SearchBody createFromParcel(Parcel in) {
            return new SearchBody(in);
        }

        @Override
        public SearchBody[] newArray(int size) {
            return new SearchBody[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(numFound);
        // A null searchresult is allowed; writeParcelable records it as null and the constructor
        // reads null back.
        dest.writeParcelable(searchresult,flags);
    }
}
