/*
 * Carries a list of filter strings and parcels it as a single string list.
 */
package in.til.popkorn.model.movieschedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScheduleFacet implements Parcelable {
    ArrayList<String> filter;

    public ArrayList<String> getFilter() {
        return filter;
    }

    public ScheduleFacet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(filter);
    }

    /**
     * Allocates a fresh list first because readStringList fills an existing list rather than
     * returning a new one, so filter is never null after unparcelling.
     */
    private ScheduleFacet(Parcel in){
        filter = new ArrayList<String>();
        in.readStringList(filter);
    }

    public static final Parcelable.Creator<ScheduleFacet> CREATOR = new Creator<ScheduleFacet>() {
        @Override
        public ScheduleFacet createFromParcel(Parcel source) {
            return new ScheduleFacet(source);
        }

        @Override
        public ScheduleFacet[] newArray(int size) {
            return new ScheduleFacet[size];
        }
    };
}
