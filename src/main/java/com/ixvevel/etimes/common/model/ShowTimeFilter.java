/*
 * Holds the state of a show time filter, parsed from JSON: the current time, a timestamp, the
 * filter list text, a nested date range and the full filter list text. It can be passed as a
 * Parcelable or through Java serialization. ShowListItem.getList reads its current time and date
 * range to stamp each child item.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowTimeFilter implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("currentTime")
    private String currentTime;
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("filterList")
    private String filterList;
    /**
     * Nested date range from the key "date_range"; it may be null, which ShowListItem.getList
     * checks before using it.
     */
    @SerializedName("date_range")
    private DateRange dateRange;
    @SerializedName("allFilterList")
    private String allFilterList;
    
    public ShowTimeFilter() {
        
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    

    public String getFilterList() {
        return filterList;
    }
    public DateRange getDateRange() {
        return dateRange;
    }
    
    public String getAllFilterList() {
        return allFilterList;
    }

    public void setAllFilterList(String allFilterList) {
        this.allFilterList = allFilterList;
    }

    /**
     * Reads three strings, the date range and then allFilterList, which is the same order
     * writeToParcel writes them.
     */
    protected ShowTimeFilter(Parcel in) {
        currentTime = in.readString();
        timeStamp = in.readString();
        filterList = in.readString();
        dateRange = in.readParcelable(DateRange.class.getClassLoader());
        allFilterList = in.readString();
    }

    public static final Creator<ShowTimeFilter> CREATOR = new Creator<ShowTimeFilter>() {
        @Override
        public ShowTimeFilter createFromParcel(Parcel in) {
            return new ShowTimeFilter(in);
        }

        @Override
        public ShowTimeFilter[] newArray(int size) {
            return new ShowTimeFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the parcel constructor; the date range goes in as a nested Parcelable between
     * filterList and allFilterList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentTime);
        dest.writeString(timeStamp);
        dest.writeString(filterList);
        dest.writeParcelable(dateRange, flags);
        dest.writeString(allFilterList);
    }

}
