/*
 * Extends a list item with show details: language, cast, poster, video list URL, default uid,
 * three rating switches, a show time filter, a direction, facilities, a trailer and paging.
 * getList copies the filter's current time and date range onto each child item as the list is
 * returned. The paging values are strings that read as "1" when null, and getTotalPages and
 * getPage parse them, falling back to 1. The parcel constructor reads the fields in exactly
 * writeToParcel's order after the ListItem part.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShowListItem extends ListItem implements Parcelable {
    @SerializedName("language")
    private String language;

    @SerializedName("cast")
    private String casts;
    
    @SerializedName("posterimage")
    private String posterimage;

    public String getCasts() {
        return casts;
    }

    @SerializedName("videolisturl")
    private String videolisturl;

    @SerializedName("defaultuid")
    private String defaultuid;

    public String getDefaultuid() {
        return defaultuid;
    }

    /**
     * Gson sets these booleans straight from JSON; a missing key leaves them false.
     */
    @SerializedName("criticsRatingEnabled")
    private boolean criticsRatingEnabled;

    public boolean isCriticsRatingEnabled() {
        return criticsRatingEnabled;
    }

    @SerializedName("userRatingEnabled")
    private boolean userRatingEnabled;

    public boolean isUserRatingEnabled() {
        return userRatingEnabled;
    }

    @SerializedName("rateMovieEnabled")
    private boolean rateMovieEnabled;


    public boolean isRateMovieEnabled() {
        return rateMovieEnabled;
    }

    @SerializedName("showTimeFilter")
    private ShowTimeFilter showTimeFilter;

    @SerializedName("direction")
    private Direction direction;

    @SerializedName("Facilities")
    private ArrayList<FacilitiesData> facilitiesData;

    @SerializedName("trailer")
    private ListItem trailer;

    @SerializedName("currentpage")
    private String currentPage;

    @SerializedName("totalPages")
    private String totalPg;

    /**
     * Only null is replaced by "1"; an empty or non-numeric string is returned as it is, and
     * getPage handles that case.
     */
    public String getCurrentPage() {
        return currentPage != null ? currentPage : "1";
    }

    public String getTotalPg() {
        return totalPg != null ? totalPg : "1";
    }

    public ListItem getTrailer() {
        return trailer;
    }

    public Direction getDirection() {
        return direction;
    }

    public ArrayList<FacilitiesData> getFacilitiesData() {
        return facilitiesData;
    }

    public ShowListItem() {
    }

    public String getVideolisturl() {
        return videolisturl;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Order: superclass data, five strings, three flag bytes, the filter, the direction, the
     * facilities list, the trailer and two page strings. This matches writeToParcel, and any
     * mismatch would shift every later read.
     */
    protected ShowListItem(Parcel in) {
        super(in);
        language = in.readString();
        casts = in.readString();
        posterimage = in.readString();
        videolisturl = in.readString();
        defaultuid = in.readString();
        // Each flag is one byte; any nonzero value reads as true.
        criticsRatingEnabled = in.readByte() != 0;
        userRatingEnabled = in.readByte() != 0;
        rateMovieEnabled = in.readByte() != 0;
        // Each nested Parcelable is rebuilt with its own class's loader.
        showTimeFilter = in.readParcelable(ShowTimeFilter.class.getClassLoader());
        direction = in.readParcelable(Direction.class.getClassLoader());
        // Pairs with writeTypedList in writeToParcel and uses the FacilitiesData creator to
        // rebuild each element.
        facilitiesData = in.createTypedArrayList(FacilitiesData.CREATOR);
        trailer = in.readParcelable(ListItem.class.getClassLoader());
        currentPage = in.readString();
        totalPg = in.readString();
    }

    public static final Creator<ShowListItem> CREATOR = new Creator<ShowListItem>() {
        @Override
        public ShowListItem createFromParcel(Parcel in) {
            return new ShowListItem(in);
        }

        @Override
        public ShowListItem[] newArray(int size) {
            return new ShowListItem[size];
        }
    };

    public void setLanguage(String language) {
        this.language = language;
    }

    public ShowTimeFilter getShowTimeFilter() {
        return showTimeFilter;
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(language);
        dest.writeString(casts);
        dest.writeString(posterimage);
        dest.writeString(videolisturl);
        dest.writeString(defaultuid);
        // Writes each boolean as one byte, 1 or 0, which the parcel constructor reads back.
        dest.writeByte((byte) (criticsRatingEnabled ? 1 : 0));
        dest.writeByte((byte) (userRatingEnabled ? 1 : 0));
        dest.writeByte((byte) (rateMovieEnabled ? 1 : 0));
        dest.writeParcelable(showTimeFilter, flags);
        dest.writeParcelable(direction, flags);
        dest.writeTypedList(facilitiesData);
        dest.writeParcelable(trailer, flags);
        dest.writeString(currentPage);
        dest.writeString(totalPg);
    }

    public String getPosterimage() {
        return posterimage;
    }

    /**
     * Returns the superclass list itself, after setting the current time and the start, today and
     * request dates on each element in place. This happens on every call, and only when both the
     * filter and its date range are present; otherwise the list is returned untouched.
     */
    @Override
    public ArrayList<ListItem> getList() {
        ArrayList<ListItem> list = super.getList();
        if (showTimeFilter != null && showTimeFilter.getDateRange() != null) {
            for (ListItem item : list) {
                // Every item gets the same filter time and dates, taken fresh from the filter on
                // each call.
                item.setCurrentTime(showTimeFilter.getCurrentTime());
                item.setMovieStartDate(showTimeFilter.getDateRange().getStart_date());
                item.setMovieTodayDate(showTimeFilter.getDateRange().getToday_date());
                item.setMovieRequestDate(showTimeFilter.getDateRange().getRequest_date());
            }
        }
        return list;
    }
    
    /**
     * For example, a null totalPg becomes "1" and gives 1, "5" gives 5, and "" or "x" throws
     * NumberFormatException, which is caught so the result stays 1.
     */
    @Override
    public int getTotalPages() {
        int pages = 1;
        try {
            pages = Integer.parseInt(getTotalPg());
        } catch (NumberFormatException e) {
            // not a number: fall back to one page
        }
        return pages;
    }
    
    
    /**
     * Works like getTotalPages on currentPage: "3" gives 3, and null, empty or non-numeric text
     * gives 1.
     */
    @Override
    public int getPage() {
        int page = 1;
        try {
            page = Integer.parseInt(getCurrentPage());
        } catch (NumberFormatException e) {
            // not a number: fall back to the first page
        }
        return page;
    }

}
