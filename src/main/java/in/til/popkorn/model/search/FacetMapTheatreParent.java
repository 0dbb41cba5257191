/*
 * Wraps one FacetMapTheatre so it travels as a nested Parcelable inside SearchTheater.
 */
package in.til.popkorn.model.search;

import android.os.Parcel;
import android.os.Parcelable;

public class FacetMapTheatreParent implements  Parcelable{

    FacetMapTheatre facetMap;

    public FacetMapTheatreParent(Parcel in) {
        // The FacetMapTheatre class loader resolves the class name that writeParcelable stored
        // ahead of the object; a null written there reads back as null.
        facetMap=(FacetMapTheatre)in.readParcelable(FacetMapTheatre.class.getClassLoader());
    }

    public FacetMapTheatre getFacetMap() {
        return facetMap;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public FacetMapTheatreParent createFromParcel(Parcel in) {
            return new FacetMapTheatreParent(in);
        }

        @Override
        public FacetMapTheatreParent[] newArray(int size) {
            return new FacetMapTheatreParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name and then the map's own contents, which is what the constructor
        // above expects.
        dest.writeParcelable(facetMap,flags);

    }


}
