/*
 * Holds the six string values of a single photo within a photo story and carries them across
 * Android Parcels. PhotoStories writes a list of these with writeTypedList and rebuilds them
 * through CREATOR.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoStoriesItem implements Parcelable {
    String id;
    String hl;
    String dl;
    String dm;
    String wu;
    String cap;

    public String getId() {
        return id;
    }

    public String getHl() {
        return hl;
    }

    public String getDl() {
        return dl;
    }

    public String getDm() {
        return dm;
    }

    public String getWu() {
        return wu;
    }

    public String getCap() {
        return cap;
    }

    public PhotoStoriesItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, hl, dl, dm, wu and cap in that order. The Parcel constructor reads the same
     * order, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.hl);
        dest.writeString(this.dl);
        dest.writeString(this.dm);
        dest.writeString(this.wu);
        dest.writeString(this.cap);
    }

    /**
     * Each readString gives back null for a field that was null when written.
     */
    protected PhotoStoriesItem(Parcel in) {
        this.id = in.readString();
        this.hl = in.readString();
        this.dl = in.readString();
        this.dm = in.readString();
        this.wu = in.readString();
        this.cap = in.readString();
    }

    public static final Creator<PhotoStoriesItem> CREATOR = new Creator<PhotoStoriesItem>() {
        public PhotoStoriesItem createFromParcel(Parcel source) {
            return new PhotoStoriesItem(source);
        }

        public PhotoStoriesItem[] newArray(int size) {
            return new PhotoStoriesItem[size];
        }
    };
}
