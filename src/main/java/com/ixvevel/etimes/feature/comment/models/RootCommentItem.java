/*
 * Represents a comment that also carries the headline and msid of the article it belongs to,
 * parsed from "hl" and "msid". It extends CommentItem's Parcelable form. CREATOR rebuilds
 * instances through the protected Parcel constructor, which reads the parent's fields first and
 * then msid and headline, in the same order writeToParcel writes them.
 */
package com.ixvevel.etimes.feature.comment.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RootCommentItem extends CommentItem {

    @SerializedName("hl")
    private String headline;

    @SerializedName("msid")
    private String msID;

    /**
     * Leaves both fields null until they are set or filled in by JSON parsing.
     */
    public RootCommentItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RootCommentItem> CREATOR = new Parcelable.Creator<RootCommentItem>() {
        @Override
        public RootCommentItem createFromParcel(Parcel in) {
            return new RootCommentItem(in);
        }

        @Override
        public RootCommentItem[] newArray(int size) {
            return new RootCommentItem[size];
        }
    };

    public String getHeadline() {
        return headline;
    }

    public String getMsID() {
        return msID;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setMsID(String msID) {
        this.msID = msID;
    }

    /**
     * Writes msid and headline after the parent's fields. The Parcel constructor must read in this same order,
     * so new fields go at the end of both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msID);
        dest.writeString(headline);
    }

    /**
     * super(in) must run first so that the parent consumes its own fields before msid is read.
     */
    protected RootCommentItem(Parcel in) {
        super(in);
        msID = in.readString();
        headline = in.readString();
    }

}
