/*
 * Holds a latitude and longitude read by Gson from "lat" and "lng" as floats. The pair can be
 * parcelled or serialized.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Direction implements Parcelable, Serializable {
    public static final Parcelable.Creator<Direction> CREATOR = new Parcelable.Creator<Direction>() {

        @Override
        public Direction createFromParcel(Parcel parcel) {
            return new Direction(parcel);
        }

        @Override
        public Direction[] newArray(int i) {
            return new Direction[i];
        }
    };
    private static final long serialVersionUID = 1;
    @SerializedName("lat")
    private float lat;
    @SerializedName("lng")
    private float lng;

    public int describeContents() {
        return 0;
    }

    public float getLat() {
        return this.lat;
    }

    public float getLng() {
        return this.lng;
    }

    /**
     * lat is written before lng, matching the read order in the Parcel constructor. Changing one
     * side alone would swap the coordinates.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.lat);
        parcel.writeFloat(this.lng);
    }

    public Direction() {
    }

    protected Direction(Parcel parcel) {
        this.lat = parcel.readFloat();
        this.lng = parcel.readFloat();
    }
}
