/*
 * Holds one list section's settings, parsed by Gson from JSON keys such as "name", "subname",
 * "imp", "useGPS" and "showdateline", plus a see-all URL and a parent section, and carries them
 * between Android components as a Parcelable. The section id is stored as the inherited uid rather
 * than in a field of its own. The parcel constructor and writeToParcel must handle the fields in
 * the same order, after the superclass part, so any change to one must be made to the other.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ListSectionItem extends CommonListParams implements Parcelable {

    @SerializedName("imp")
    private String imp;
    @SerializedName("name")
    private String name;

    @SerializedName("showdateline")
    private String showdateline;

    @SerializedName("subname")
    private String subname;

    @SerializedName("useGPS")
    private String useGPS;

    /**
     * Has no SerializedName, so Gson matches it by the field name "seeAllUrl"; it can also be set
     * in code through setSeeAllUrl.
     */
    private String seeAllUrl;
    
    /**
     * Enclosing section, if any; it is written as a nested Parcelable, so its own parent chain
     * goes into the parcel with it.
     */
    private ListSectionItem parent;
    
    public ListSectionItem() { }
    
    /**
     * Reads the superclass data, then name, subname, imp, seeAllUrl, parent, useGPS and
     * showdateline, which is exactly writeToParcel's order; swapping any two reads would put
     * values into the wrong fields.
     */
    protected ListSectionItem(Parcel in) {
        super(in);
        name = in.readString();
        subname = in.readString();
        imp = in.readString();
        seeAllUrl = in.readString();
        // Uses this class's loader so the nested parent can be rebuilt as a ListSectionItem.
        parent = in.readParcelable(getClass().getClassLoader());
        useGPS = in.readString();
        showdateline = in.readString();
    }

    public static final Creator<ListSectionItem> CREATOR = new Creator<ListSectionItem>() {
        @Override
        public ListSectionItem createFromParcel(Parcel in) {
            return new ListSectionItem(in);
        }

        @Override
        public ListSectionItem[] newArray(int size) {
            return new ListSectionItem[size];
        }
    };

    /**
     * Section id and the inherited uid are one value, so setting either one changes what the other
     * returns.
     */
    public void setSectionId(String uid) {
        super.setUid(uid);
    }
    
    public int describeContents() {
        return 0;
    }

    public String getSectionId() {
        return super.getUid();
    }
    
    public String getImp() {
        return imp;
    }

    public String getName() {
        return name;
    }

    public ListSectionItem getParent() {
        return parent;
    }

    public String getSeeAllUrl() {
        return seeAllUrl;
    }
    
    public String getShowdateline() {
        return showdateline;
    }
    
    
    public String getSubname() {
        return subname;
    }
    
    
    public void setImp(String imp) {
        this.imp = imp;
    }
    
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setParent(ListSectionItem parent) {
        this.parent = parent;
    }
    
    public void setSeeAllUrl(String seeAllUrl) {
        this.seeAllUrl = seeAllUrl;
    }
    
    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setUseGPS(String useGPS) {
        this.useGPS = useGPS;
    }
    /**
     * Returns true only for the text "true" in any letter case, so "TRUE" gives true, while null,
     * "", "yes" and "1" all give false.
     */
    public boolean useGPS() {
        if(TextUtils.isEmpty(useGPS)){
            return false;
        }
        return "true".equalsIgnoreCase(useGPS);
    }


    /**
     * Must stay the mirror of the parcel constructor above: superclass data first, then the same
     * seven values in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(subname);
        dest.writeString(imp);
        dest.writeString(seeAllUrl);
        dest.writeParcelable(parent, flags);
        dest.writeString(useGPS);
        dest.writeString(showdateline);
    }
}
