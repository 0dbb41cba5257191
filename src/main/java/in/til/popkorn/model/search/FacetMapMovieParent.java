/*
 * Wraps one FacetMapMovie so it can be written and read as a nested Parcelable inside SearchMovie.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class FacetMapMovieParent implements Parcelable {

    FacetMapMovie facetMap;

    public FacetMapMovieParent(Parcel in) {
        // The FacetMapMovie class loader resolves the class name that writeParcelable stored ahead
        // of the object; if null was written, facetMap reads back as null.
        facetMap=(FacetMapMovie)in.readParcelable(FacetMapMovie.class.getClassLoader());
    }
    public FacetMapMovie getFacetMap() {
        return facetMap;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public FacetMapMovieParent createFromParcel(Parcel in) {
            return new FacetMapMovieParent(in);
        }

        @Override
        public FacetMapMovieParent[] newArray(int size) {
            return new FacetMapMovieParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(facetMap,flags);

    }
}
