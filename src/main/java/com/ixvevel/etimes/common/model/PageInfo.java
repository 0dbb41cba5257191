/*
 * Carries the next-page URL of a paged feed, read from the JSON key "nextpageurl", and passes it
 * between components as a Parcelable. The URL is stored as received, and the user placeholders are
 * replaced each time it is read, so the stored value and the returned value can differ.
 */
package com.ixvevel.etimes.common.model;

import app.home.section.PlaceholderUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class PageInfo extends BusinessObject implements Cloneable, Parcelable {
    @SerializedName("nextpageurl")
    private String nextPageUrl;

    protected PageInfo(Parcel in) {
        nextPageUrl = in.readString();
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Substitution happens on every read rather than when the value is set, so setNextPageUrl
     * keeps the unexpanded template.
     */
    public String getNextPageUrl() {
        return PlaceholderUtils.replaceUserPlaceholders(nextPageUrl);
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextPageUrl);
    }
}
