/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance carries no data.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteObject implements Parcelable {
    public static final Parcelable.Creator<DeleteObject> CREATOR = new Parcelable.Creator<DeleteObject>() {

        @Override
        public DeleteObject createFromParcel(Parcel parcel) {
            return new DeleteObject(parcel);
        }

        @Override
        public DeleteObject[] newArray(int i) {
            return new DeleteObject[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the constructor must read nothing to keep any later parcel data aligned.
     */
    public void writeToParcel(Parcel parcel, int i) {
    }

    protected DeleteObject(Parcel parcel) {
    }

    public DeleteObject() {
    }
}
