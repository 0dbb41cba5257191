/*
 * Holds the date window of a response parsed by Gson: today, start, end and a request date. It can
 * travel through a Parcel or Java serialization.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateRange implements Parcelable, Serializable {
    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<DateRange> CREATOR = new Parcelable.Creator<DateRange>() {

        @Override
        public DateRange createFromParcel(Parcel parcel) {
            return new DateRange(parcel);
        }

        @Override
        public DateRange[] newArray(int i) {
            return new DateRange[i];
        }
    };
    private static final long serialVersionUID = 1;
    @SerializedName("end_date")
    private String end_date;
    @SerializedName("request_date")
    private String request_date;
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("today_date")
    private String today_date;

    /**
     * Reads today, start and end in the order writeToParcel writes them. request_date is not
     * parcelled, so it is null after a parcel round trip.
     */
    protected DateRange(Parcel parcel) {
        this.today_date = parcel.readString();
        this.start_date = parcel.readString();
        this.end_date = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getEnd_date() {
        return this.end_date;
    }

    public String getRequest_date() {
        return this.request_date;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public String getToday_date() {
        return this.today_date;
    }

    /**
     * request_date is the only field with a setter; the other dates come only from JSON or a
     * Parcel.
     */
    public void setRequest_date(String str) {
        this.request_date = str;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.today_date);
        parcel.writeString(this.start_date);
        parcel.writeString(this.end_date);
    }
}
