/*
 * Represents one page of movie results: three paging counters, the list of MoviesData and a facet
 * object. The Parcel constructor and writeToParcel follow the same order, with the three ints
 * first, then the list, then the facet.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.search.FacetMapMovieParent;

import java.util.List;

public class Result implements Parcelable {

    /**
     * Declared with the raw Creator type, but createFromParcel still returns a Result built by the
     * Parcel constructor.
     */
    public final static Creator CREATOR = new Creator() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    int total_page;

    int record_per_page;

    int total_record;

    List<MoviesData> data;
    FacetMapMovieParent facet;

    public Result(Parcel in) {
        total_page = in.readInt();
        record_per_page = in.readInt();
        total_record = in.readInt();
        // Uses MoviesData.CREATOR, so each element goes through MoviesData's own Parcel
        // constructor.
        data = in.createTypedArrayList(MoviesData.CREATOR);
        facet = in.readParcelable(FacetMapMovieParent.class.getClassLoader());
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getRecord_per_page() {
        return record_per_page;
    }

    public int getTotal_record() {
        return total_record;
    }

    public List<MoviesData> getData() {
        return data;
    }

    public FacetMapMovieParent getFacet() {
        return facet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total_page);
        dest.writeInt(record_per_page);
        dest.writeInt(total_record);
        dest.writeTypedList(data);
        dest.writeParcelable(facet, flags);
    }

}
