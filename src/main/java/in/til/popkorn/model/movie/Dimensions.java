/*
 * Parcels a dimension id and name as two strings. writeToParcel writes the id and then the name,
 * and the Parcel constructor reads them in that order. No accessors are declared, so the fields
 * are reached only from within the package.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

public class Dimensions implements Parcelable {

    String dimension_id;
    String dimension_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dimension_id);
        dest.writeString(dimension_name);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Dimensions createFromParcel(Parcel in) {
            return new Dimensions(in);
        }

        @Override
        public Dimensions[] newArray(int size) {
            return new Dimensions[size];
        }
    };

    /**
     * Reads must mirror writeToParcel: swapping the two reads would put the name into dimension_id
     * without any error.
     */
    public Dimensions(Parcel in) {
        dimension_id = in.readString();
        dimension_name = in.readString();
    }
}
