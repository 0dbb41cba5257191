/*
 * Formats a contest's start and end date strings into one display label.
 */
package in.til.popkorn.model.carousel;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import in.til.popkorn.util.utils.DateUtils;

public class ExtraInfoContestCarouselData {

    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;;

    private String displayDate;

    /**
     * Assumes yyyy-MM-dd. Both days come from after the last hyphen. The month comes from the two
     * characters after endDate's first hyphen, passed through DateUtils and upper-cased. The year
     * is endDate's first four characters. A null date throws.
     */
    public String getDisplayDate() {
        String startDateSub = startDate.substring(startDate.lastIndexOf("-") + 1);
        String endDateSub = endDate.substring(endDate.lastIndexOf("-") + 1);
        String endMonth = DateUtils.theFullMonth(Integer.parseInt(endDate.substring(endDate.indexOf("-") + 1, endDate.indexOf("-") + 3)));

          String text =startDateSub + " TO " +endDateSub+ ", " +endMonth.toUpperCase() + " " +endDate.substring(0,4);

        Log.v("ContestDate"  ,"Text: " + text );
        return text;
    }

}
