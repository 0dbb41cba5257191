/*
 * One page of theatre results, made of paging counts, a list of Theatre entries and a facet
 * object, carried across components as a Parcelable. writeToParcel writes the three ints, then the
 * list, then the facet, and the Parcel constructor reads them back in that same sequence.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.search.FacetMapTheatreParent;

import java.util.ArrayList;

public class TheaterObj implements Parcelable {

	int total_page;
	int record_per_page;
	int total_record;
	FacetMapTheatreParent facet;
	ArrayList<Theatre> data;

	public TheaterObj(Parcel in){
		total_page = in.readInt();
		record_per_page = in.readInt();
		total_record = in.readInt();
		// The list is created before readTypedList because that call fills a supplied list rather
		// than returning a new one.
		data = new ArrayList<>();
		// read in the same order as writeToParcel writes
		in.readTypedList(data, Theatre.CREATOR);
		// Passing the facet class's loader lets readParcelable resolve the nested type. A facet
		// written as null comes back null.
		facet = in.readParcelable(FacetMapTheatreParent.class.getClassLoader());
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

	public ArrayList<Theatre> getData() {
		return data;
	}

	public FacetMapTheatreParent getFacet() {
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

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public TheaterObj createFromParcel(Parcel in) {
			return new TheaterObj(in);
		}

		@Override
		public TheaterObj[] newArray(int size) {
			return new TheaterObj[size];
		}
	};
}
