/*
 * Holds a review's byline and body, parsed from short JSON keys: agency, media agency, author,
 * article date, update date, critic rating and story text. It can be passed as a Parcelable or
 * through Java serialization, and every getter returns its string unchanged.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewsData implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ag")
    private String agency;
    @SerializedName("mag")
    private String mediaAgency;
    @SerializedName("au")
    private String author;
    @SerializedName("ad")
    private String articleDate;

    public String getAgency() {
        return agency;
    }

    public String getArticleDate() {
        return articleDate;
    }

    public String getAuthor() {
        return author;
    }
    

    public String getCriticsRating() {
        return criticsRating;
    }

    public String getMediaAgency() {
        return mediaAgency;
    }


    public String getStory() {
        return Story;
    }


    public String getUpatedDate() {
        return upatedDate;
    }


    /**
     * These fields are declared after the getters, but Gson and the parcel methods treat them like
     * the fields above; only the order inside writeToParcel and the parcel constructor matters.
     */
    @SerializedName("upd")
    private String upatedDate;
    
    @SerializedName("cr")
    private String criticsRating;
    
    @SerializedName("Story")
    private String Story;
    
    public ReviewsData()
    {
        
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReviewsData> CREATOR = new Parcelable.Creator<ReviewsData>() {
        @Override
        public ReviewsData createFromParcel(Parcel in) {
            return new ReviewsData(in);
        }

        @Override
        public ReviewsData[] newArray(int size) {
            return new ReviewsData[size];
        }
    };

    /**
     * Writes seven strings in the order agency, mediaAgency, author, articleDate, upatedDate,
     * criticsRating, Story; the parcel constructor below reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agency);
        dest.writeString(mediaAgency);
        dest.writeString(author);
        dest.writeString(articleDate);
        dest.writeString(upatedDate);
        dest.writeString(criticsRating);
        dest.writeString(Story);
    }
    
    /**
     * Reads back in writeToParcel's order, so a new field has to be added at the same position in
     * both methods.
     */
    protected ReviewsData(Parcel in) {
        agency = in.readString();
        mediaAgency = in.readString();
        author = in.readString();
        articleDate = in.readString();
        upatedDate = in.readString();
        criticsRating = in.readString();
        Story = in.readString();
    }

}
