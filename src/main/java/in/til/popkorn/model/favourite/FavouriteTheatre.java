/*
 * Wraps a list of FavouriteTheatreData entries with three paging counts: total pages, records per
 * page and total records. writeToParcel emits the three ints and then the typed list. The private
 * constructor consumes them in that same order and hands each element to
 * FavouriteTheatreData.CREATOR.
 */
package in.til.popkorn.model.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FavouriteTheatre implements Parcelable {

    int total_page;
    int record_per_page;
    int total_record;
    ArrayList<FavouriteTheatreData> data;

    public int getTotal_page() {
        return total_page;
    }

    public int getRecord_per_page() {
        return record_per_page;
    }

    public int getTotal_record() {
        return total_record;
    }

    public ArrayList<FavouriteTheatreData> getData() {
        return data;
    }

    private FavouriteTheatre(Parcel in) {
        this.total_page = in.readInt();
        this.record_per_page = in.readInt();
        this.total_record = in.readInt();
        // The list is created first because readTypedList fills an existing list rather than
        // returning a new one.
        data = new ArrayList<>();
        in.readTypedList(data, FavouriteTheatreData.CREATOR);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total_page);
        dest.writeInt(this.record_per_page);
        dest.writeInt(this.total_record);
        // writeTypedList writes a count and then each element's own fields without class names,
        // which is why the reader must be handed the element CREATOR explicitly.
        dest.writeTypedList(this.data);
    }

    public FavouriteTheatre() {
    }

    public static final Parcelable.Creator<FavouriteTheatre> CREATOR = new Parcelable.Creator<FavouriteTheatre>() {
        @Override public FavouriteTheatre createFromParcel(Parcel source) {
            return new FavouriteTheatre(source);
        }

        @Override public FavouriteTheatre[] newArray(int size) {
            return new FavouriteTheatre[size];
        }
    };
}
