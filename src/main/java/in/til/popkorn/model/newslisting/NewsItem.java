/*
 * Holds one news entry's title array, msid, date, link and content type id, and moves them across
 * Android Parcels. isPhotoStory decides whether the entry counts as a photo story. Reads and
 * writes follow the order title, msid, effectivedate, overridelink, contenttypeid.
 */
package in.til.popkorn.model.newslisting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NewsItem implements Parcelable {
    String title[];
    String msid;
    String effectivedate;

    public String getContenttypeid() {
        return contenttypeid;
    }

    String contenttypeid;
    String overridelink;


    protected NewsItem(Parcel in) {
        title = in.createStringArray();
        msid = in.readString();
        effectivedate = in.readString();
        overridelink = in.readString();
        contenttypeid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(title);
        dest.writeString(msid);
        dest.writeString(effectivedate);
        dest.writeString(overridelink);
        dest.writeString(contenttypeid);
    }

    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    /**
     * Returns only the first title. A null or empty title array makes this throw.
     */
    public String getTitle() {
        return title[0];
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getEffectivedate() {
        return effectivedate;
    }

    public void setEffectivedate(String effectivedate) {
        this.effectivedate = effectivedate;
    }

    public String getOverridelink() {
        return overridelink;
    }

    public void setOverridelink(String overridelink) {
        this.overridelink = overridelink;
    }

    /**
     * True only when overridelink is non-empty and contenttypeid is either empty or different from
     * "38". For example, overridelink "x" with a null contenttypeid gives true, the same link with
     * "38" gives false, and an empty overridelink gives false whatever the type.
     */
    public boolean isPhotoStory() {
        if(!TextUtils.isEmpty(overridelink)){
            if(TextUtils.isEmpty(contenttypeid) || !contenttypeid.equals("38")) {
                return true;
            }
        }
        return false;
    }

}
