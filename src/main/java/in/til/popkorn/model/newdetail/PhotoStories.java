/*
 * Holds one photo story's header strings and its list of PhotoStoriesItem entries, and moves them
 * across Android Parcels. Only getters exist. The fields are package-private and are set by the
 * Parcel constructor or by code writing them directly. The nested items are flattened in place by
 * writeTypedList rather than written by class name.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoStories implements Parcelable {
    String id;
    String hl;
    String dl;
    String dm;
    String wu;
    String fpurl;
    String cap;
    String sec;
    /**
     * getItems hands back this list itself, so a caller that modifies the result changes this
     * object.
     */
    ArrayList<PhotoStoriesItem> items;

    public String getFpurl() {
        return fpurl;
    }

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

    public String getSec() {
        return sec;
    }

    public ArrayList<PhotoStoriesItem> getItems() {
        return items;
    }

    public PhotoStories() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: id, hl, dl, dm, wu, fpurl, cap, sec, then the items list. The Parcel constructor mirrors
     * this order exactly, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.hl);
        dest.writeString(this.dl);
        dest.writeString(this.dm);
        dest.writeString(this.wu);
        dest.writeString(this.fpurl);
        dest.writeString(this.cap);
        dest.writeString(this.sec);
        dest.writeTypedList(this.items);
    }

    protected PhotoStories(Parcel in) {
        this.id = in.readString();
        this.hl = in.readString();
        this.dl = in.readString();
        this.dm = in.readString();
        this.wu = in.readString();
        this.fpurl = in.readString();
        this.cap = in.readString();
        this.sec = in.readString();
        // readTypedList appends into a supplied list, so an empty one is made first. A list that
        // was null when written reads back as this empty list.
        this.items = new ArrayList<PhotoStoriesItem>();
        in.readTypedList(this.items, PhotoStoriesItem.CREATOR);
    }

    /**
     * Located by reflection when NewsPhotoStoryDetail calls readParcelable.
     */
    public static final Creator<PhotoStories> CREATOR = new Creator<PhotoStories>() {
        public PhotoStories createFromParcel(Parcel source) {
            return new PhotoStories(source);
        }

        public PhotoStories[] newArray(int size) {
            return new PhotoStories[size];
        }
    };
}
