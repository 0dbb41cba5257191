/*
 * Represents one date entry with date, day, Month, year, a movie_date string and an enabled flag,
 * which can be parcelled or serialized. Equality and hashing look only at year, day and date.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DateRecord implements Parcelable, Serializable {
    public static final Parcelable.Creator<DateRecord> CREATOR = new Parcelable.Creator<DateRecord>() {

        @Override
        public DateRecord createFromParcel(Parcel parcel) {
            return new DateRecord(parcel);
        }

        @Override
        public DateRecord[] newArray(int i) {
            return new DateRecord[i];
        }
    };
    private static final long serialVersionUID = 1;
    public String Month;
    public String date;
    public String day;
    /**
     * Starts true, and the no-arg constructor keeps that, so new records are enabled until
     * setIs_enable(false) is called.
     */
    public boolean is_enable = true;
    public String movie_date;
    public String year;

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DateRecord)) {
            return super.equals(obj);
        }
        DateRecord dateRecord = (DateRecord) obj;
        return eq(this.year, dateRecord.year) && eq(this.day, dateRecord.day) && eq(this.date, dateRecord.date);
    }

    @Override
    public int hashCode() {
        int result = this.year == null ? 0 : this.year.hashCode();
        result = 31 * result + (this.day == null ? 0 : this.day.hashCode());
        result = 31 * result + (this.date == null ? 0 : this.date.hashCode());
        return result;
    }

    /**
     * Null-safe comparison: two nulls are equal, and a null and a non-null are not.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean is_enable() {
        return this.is_enable;
    }

    public void setIs_enable(boolean enabled) {
        this.is_enable = enabled;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.date);
        parcel.writeString(this.Month);
        parcel.writeString(this.day);
        parcel.writeString(this.year);
        parcel.writeString(this.movie_date);
        // The flag is written as the int 1 or 0, and the Parcel constructor reads any non-zero
        // value back as true.
        parcel.writeInt(this.is_enable ? 1 : 0);
    }

    /**
     * Reads date, Month, day, year and movie_date, then the flag, matching writeToParcel's order.
     */
    protected DateRecord(Parcel parcel) {
        this.date = parcel.readString();
        this.Month = parcel.readString();
        this.day = parcel.readString();
        this.year = parcel.readString();
        this.movie_date = parcel.readString();
        boolean enabled = true;
        this.is_enable = parcel.readInt() == 0 ? false : enabled;
    }

    public DateRecord() {
    }
}
