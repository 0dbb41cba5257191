/*
 * Gives CommonListParams a Parcelable CREATOR so these params can be rebuilt from a Parcel. It
 * adds no fields, so its parcel layout is exactly the parent's twelve strings.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilitiesData extends CommonListParams implements Parcelable {

    public static final Parcelable.Creator<FacilitiesData> CREATOR = new Parcelable.Creator<FacilitiesData>() {
        @Override
        public FacilitiesData createFromParcel(Parcel in) {
            return new FacilitiesData(in);
        }

        @Override
        public FacilitiesData[] newArray(int size) {
            return new FacilitiesData[size];
        }
    };

    public FacilitiesData() {
    }

    protected FacilitiesData(Parcel in) {
        super(in);
    }
}
