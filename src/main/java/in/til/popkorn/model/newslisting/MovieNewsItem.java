/*
 * Represents one news entry in a list and implements BaseNewsItem, reporting newSectionType as its
 * news type. Besides the content strings, it keeps list bookkeeping in position,
 * validListPosition, dayHeading and formatedDate, which callers set through setters. Instances
 * cross Android Parcels through a writeToParcel and Parcel-constructor pair. Equality depends only
 * on id.
 */
package in.til.popkorn.model.newslisting;

import android.os.Parcel;
import android.os.Parcelable;

import in.til.popkorn.ui.adapter.BaseNewsItem;

public class MovieNewsItem implements Parcelable, BaseNewsItem {
    /**
     * dl starts as an empty string and pid as null. Every other string here starts null when the
     * no-argument constructor is used.
     */
    String sectionHeader, formatedDate, id, hl, syn, tn, imageid, dl = "", ud, upd, wu, dayHeading,dm,pid=null;
    int position;
    /**
     * Stays -1 until setValidListPosition is called. It is not written to the Parcel, so an
     * unparcelled copy is back at -1.
     */
    private  int validListPosition=-1;
    /**
     * Defaults to 100 and is the value getNewsType returns. Unlike validListPosition, it is
     * written to the Parcel and survives parcelling.
     */
    int newSectionType = 100;


    public int getValidListPosition() {
        return validListPosition;
    }

    public void setValidListPosition(int validListPosition) {
        this.validListPosition = validListPosition;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getFormatedDate() {
        return formatedDate;
    }

    public void setFormatedDate(String formatedDate) {
        this.formatedDate = formatedDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNewSectionType() {
        return newSectionType;
    }

    public void setNewSectionType(int newSectionType) {
        this.newSectionType = newSectionType;
    }

    public String getDayHeading() {
        return dayHeading;
    }

    public void setDayHeading(String dayHeading) {
        this.dayHeading = dayHeading;
    }

    public MovieNewsItem() {
    }

    public String getWu() {
        return wu;
    }

    public String getUpd() {
        return upd;
    }

    public String getUd() {
        return ud;
    }

    public String getHl() {
        return hl;
    }

    public String getImageid() {
        return imageid;
    }

    public String getSyn() {
        return syn;
    }

    public String getId() {
        return id;
    }

    public String getDm() {
        return dm;
    }

    public String getTn() {
        return tn;
    }

    public String getDl() {
        return dl;
    }

    public String getSectionHeader() {
        return sectionHeader;
    }
    public String getPid() {
        return pid;
    }

    /**
     * syn receives the same hl argument as hl, so getSyn and getHl return the same string for
     * objects built here. dm, ud, upd, wu, sectionHeader and dayHeading stay null, and
     * newSectionType stays 100.
     */
    public MovieNewsItem(String hl, String imageid, String formatedDate, String dl, String id, String tn, String pageId) {
        this.syn = hl;
        this.imageid = imageid;
        this.formatedDate = formatedDate;
        this.dl = dl;
        this.hl = hl;
        this.id = id;
        this.tn = tn;
        this.pid = pageId;

    }

    /**
     * Same value as getNewSectionType, which is 100 unless changed by setNewSectionType.
     */
    @Override
    public int getNewsType() {
        return newSectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sixteen values in fixed order. The two ints sit between ud and dayHeading, so reordering
     * any write shifts every later read in the Parcel constructor, which must mirror this
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hl);
        dest.writeString(this.imageid);
        dest.writeString(this.syn);
        dest.writeString(this.id);
        dest.writeString(this.dm);
        dest.writeString(this.tn);
        dest.writeString(this.dl);
        dest.writeString(this.sectionHeader);
        dest.writeString(this.upd);
        dest.writeString(this.ud);
        dest.writeInt(this.position);
        dest.writeInt(this.newSectionType);
        dest.writeString(this.dayHeading);
        dest.writeString(this.wu);
        dest.writeString(this.pid);
        dest.writeString(this.formatedDate);
    }

    /**
     * Mirrors writeToParcel read for read. Dropping the sectionHeader read, for example, would put
     * upd into sectionHeader and push every later value one slot along.
     */
    protected MovieNewsItem(Parcel in) {
        this.hl = in.readString();
        this.imageid = in.readString();
        this.syn = in.readString();
        this.id = in.readString();
        this.dm = in.readString();
        this.tn = in.readString();
        this.dl = in.readString();
        this.sectionHeader = in.readString();
        this.upd = in.readString();
        this.ud = in.readString();
        this.position = in.readInt();
        this.newSectionType = in.readInt();
        this.dayHeading = in.readString();
        this.wu = in.readString();
        this.pid = in.readString();
        this.formatedDate = in.readString();
    }

    public static final Creator<MovieNewsItem> CREATOR = new Creator<MovieNewsItem>() {
        @Override
        public MovieNewsItem createFromParcel(Parcel source) {
            return new MovieNewsItem(source);
        }

        @Override
        public MovieNewsItem[] newArray(int size) {
            return new MovieNewsItem[size];
        }
    };

    /**
     * Two items are equal only when this item has a non-null id that equals the other's id. hl,
     * position and all other fields are ignored, and an item whose id is null equals nothing, not
     * even itself.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument falls through to return false.
        if (obj instanceof MovieNewsItem) {
            MovieNewsItem oldNewsItem = (MovieNewsItem) obj;
            if (oldNewsItem != null) {
                if (this.id != null && this.id.equals(oldNewsItem.id)) {
                    return true;
                }
            }
        }

        return false;
    }


}
