/*
 * Holds a photo's count, image id and uid, read from the JSON keys of the same names, and can be
 * passed as a Parcelable or through Java serialization. The parcel order is imageid, uid, count,
 * which differs from the order the fields are declared in, and the constructor and writeToParcel
 * must keep that order in step.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoCounter implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("count")
    private String count;
    @SerializedName("imageid")
    private String imageid;
    @SerializedName("uid")
    private String uid;

    /**
     * Reads imageid, uid and count in the same order writeToParcel writes them.
     */
    protected PhotoCounter(Parcel in) {
        imageid = in.readString();
        uid = in.readString();
        count = in.readString();
    }

    public static final Parcelable.Creator<PhotoCounter> CREATOR = new Parcelable.Creator<PhotoCounter>() {
        @Override
        public PhotoCounter createFromParcel(Parcel in) {
            return new PhotoCounter(in);
        }

        @Override
        public PhotoCounter[] newArray(int size) {
            return new PhotoCounter[size];
        }
    };

    public String getCount() {
        return count;
    }

    public String getImageid() {
        return imageid;
    }

    public String getUid() {
        return uid;
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageid);
        dest.writeString(uid);
        dest.writeString(count);
    }

}
