/*
 * Holds a list of Images used as logos and parcels it as a typed list, relying on Images.CREATOR
 * to rebuild each element on the way back.
 */
package in.til.popkorn.model.theater;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.model.movie.Images;

import java.util.ArrayList;
import java.util.List;

public class Media implements Parcelable {
    /**
     * Initialised at declaration and never reassigned, so the Parcel constructor fills it in place
     * and getLogo never returns null.
     */
    List<Images> logo = new ArrayList<Images>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logo);
    }

    public static Parcelable.Creator getCREATOR() {
        return CREATOR;
    }

    public Media(Parcel in){
        in.readTypedList(logo, Images.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public List<Images> getLogo() {
        return logo;
    }
}
