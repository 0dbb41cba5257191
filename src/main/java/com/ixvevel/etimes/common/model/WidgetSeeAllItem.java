/*
 * Carries a "see all" link between screens: Gson fills it from the feed keys, and it can be passed
 * along in Intents as a Parcelable or a Serializable. writeToParcel and the Parcel constructor
 * must handle the same five strings in the same order (headline, redirectURL, templateName, uid,
 * useGPS), because a Parcel holds values by position and not by name.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "see all" link of a widget or listing: its label, the feed it opens, the template that feed
 * is drawn with, and whether that feed wants the user's location.
 */
public class WidgetSeeAllItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("hl")
    private String headline;
    @SerializedName("du")
    private String redirectURL;
    @SerializedName("tn")
    private String templateName;
    @SerializedName("uid")
    private String uid;
    /**
     * Public, with no getter, and kept as the feed's string.
     */
    @SerializedName("useGPS")
    public String useGPS;

    public WidgetSeeAllItem() {
    }

    /**
     * Only CREATOR calls this, to rebuild an item from the Parcel written by writeToParcel.
     */
    protected WidgetSeeAllItem(Parcel in) {
        headline = in.readString();
        redirectURL = in.readString();
        templateName = in.readString();
        uid = in.readString();
        useGPS = in.readString();
    }

    public static final Creator<WidgetSeeAllItem> CREATOR = new Creator<WidgetSeeAllItem>() {
        @Override
        public WidgetSeeAllItem createFromParcel(Parcel in) {
            return new WidgetSeeAllItem(in);
        }

        @Override
        public WidgetSeeAllItem[] newArray(int size) {
            // Gives a sized array of nulls, which the Parcelable contract asks for.
            return new WidgetSeeAllItem[size];
        }
    };

    public String getHeadline() {
        return headline;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null, because writeString writes null as is and readString reads it
        // back as null.
        dest.writeString(headline);
        dest.writeString(redirectURL);
        dest.writeString(templateName);
        dest.writeString(uid);
        dest.writeString(useGPS);
    }
}
