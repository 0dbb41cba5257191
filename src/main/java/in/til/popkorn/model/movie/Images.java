/*
 * Parcels one image record made of url, description and id strings; only url and id have getters.
 * Media rebuilds both its images and portraits lists through this CREATOR.
 */
package in.til.popkorn.model.movie;

import android.os.Parcel;
import android.os.Parcelable;

public class Images implements Parcelable {

    String url;
    String description;
    String Id;

    public String getId() {
        return Id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads url, description and id in that order, mirroring writeToParcel.
     */
    public Images(Parcel in) {
        url = in.readString();
        description = in.readString();
        Id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(description);
        // getId() returns the Id field unchanged, so this writes the same value the constructor
        // reads back into Id.
        dest.writeString(getId());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

}
