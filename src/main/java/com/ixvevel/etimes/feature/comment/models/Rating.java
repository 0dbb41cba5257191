/*
 * Represents one star level of a rating breakdown, with the star key "k" and the count "v" both
 * kept as strings. Instances are ordered by their parsed counts, which is how MovieBatchRatings
 * finds the most common level.
 */
package com.ixvevel.etimes.feature.comment.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class Rating extends BusinessObject implements Comparable {

    @SerializedName("k")
    @Expose
    private String numStars;
    @SerializedName("v")
    @Expose
    private String ratingCount;

    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not a Rating compares as equal.
        if(o != null && o instanceof Rating)
            return this.getRatingCount() - ((Rating) o).getRatingCount();
        else
            return 0;
    }

    public String getNumStars() {
        return numStars;
    }

    public int getRatingCount() {
        int count = 0;
        // A null or non-numeric count string is logged and then treated as 0, so it does not break
        // comparisons.
        try {
            count = Integer.parseInt(ratingCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void setNumStars(String numStars) {
        this.numStars = numStars;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

}
