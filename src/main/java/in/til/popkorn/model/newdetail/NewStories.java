/*
 * Holds the text, media and link values of a single story and moves them across Android Parcels.
 * Only Youtube, ag and Story have setters. The other fields are package-private and are filled by
 * the Parcel constructor or by code that writes them directly. writeToParcel and the protected
 * Parcel constructor form a pair whose sequences must match.
 */
package in.til.popkorn.model.newdetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewStories implements Parcelable {
    String ag;
    String pu;
    String sec;
    String id;
    String hl;
    String bl;
    String dl;
    String dm;
    String wu;
    String syn;
    String imageid;
    String Story;
    /**
     * Written with writeTypedList, so each Video element is flattened through its own
     * writeToParcel and rebuilt with Video.CREATOR.
     */
    ArrayList<Video> vdo;
    String tn;
    String Youtube;
    String  fpurl;


    public String getTn() {
        return tn;
    }
    public String getYoutube() {
        return Youtube;
    }

    public void setYoutube(String youtube) {
        Youtube = youtube;
    }

    public String getImageid() {
        return imageid;
    }

    public String getAg() {
        return ag;
    }

    public String getPu() {
        return pu;
    }

    public void setAg(String ag) {
        this.ag = ag;
    }

    public void setStory(String story) {
        Story = story;
    }

    public String getFpurl() {
        return fpurl;
    }

    public String getSec() {
        return sec;
    }

    public String getId() {
        return id;
    }

    public String getHl() {
        return hl;
    }

    public String getBl() {
        return bl;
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

    public String getSyn() {
        return syn;
    }

    public String getStory() {
        return Story;
    }

    /**
     * Leaves every field null, including vdo.
     */
    public NewStories() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sixteen values in fixed order: sec, id, hl, bl, dl, dm, wu, syn, the vdo list, Story, tn, ag,
     * pu, imageid, Youtube, fpurl. The Parcel constructor reads the same sequence, so adding or
     * moving a field means editing both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sec);
        dest.writeString(this.id);
        dest.writeString(this.hl);
        dest.writeString(this.bl);
        dest.writeString(this.dl);
        dest.writeString(this.dm);
        dest.writeString(this.wu);
        dest.writeString(this.syn);
        dest.writeTypedList(this.vdo);
        dest.writeString(this.Story);
        dest.writeString(this.tn);
        dest.writeString(this.ag);
        dest.writeString(this.pu);
        dest.writeString(this.imageid);
        dest.writeString(this.Youtube);
        dest.writeString(this.fpurl);
    }

    /**
     * Reads back the sixteen values in the order writeToParcel wrote them. A single read out of
     * step would shift every following string into the wrong field.
     */
    protected NewStories(Parcel in) {
        this.sec = in.readString();
        this.id = in.readString();
        this.hl = in.readString();
        this.bl = in.readString();
        this.dl = in.readString();
        this.dm = in.readString();
        this.wu = in.readString();
        this.syn = in.readString();
        // readTypedList fills an existing list, so one is created first. If vdo was null when
        // written, the count read back is negative, so nothing is added and vdo comes back as an
        // empty list rather than null.
        this.vdo = new ArrayList<Video>();
        in.readTypedList(this.vdo, Video.CREATOR);
        this.Story = in.readString();
        this.tn = in.readString();
        this.ag = in.readString();
        this.pu = in.readString();
        this.imageid = in.readString();
        this.Youtube = in.readString();
        this.fpurl = in.readString();
    }

    /**
     * Found by name through reflection when a parent such as NewDetail calls readParcelable.
     * newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<NewStories> CREATOR = new Parcelable.Creator<NewStories>() {
        public NewStories createFromParcel(Parcel source) {
            return new NewStories(source);
        }

        public NewStories[] newArray(int size) {
            return new NewStories[size];
        }
    };
}
