/*
 * Holds a movie's rating summary parsed from JSON: the average rating, the total count and one
 * Rating entry per star level. getMaxNumRating picks the entry with the highest count, using
 * Rating's compareTo, and caches it on first use.
 */
package com.ixvevel.etimes.feature.comment.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovieBatchRatings extends BusinessObject {

    @SerializedName("aur")
    @Expose
    private String averageUserRating;
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = new ArrayList<Rating>();
    @SerializedName("ttl")
    @Expose
    private String totalRatings;

    /**
     * Filled on the first getMaxNumRating call; setRatings does not reset it, so replacing the
     * list later still returns the earlier maximum.
     */
    private Rating maxNumRating;

    public String getAverageUserRating() {
        return averageUserRating;
    }

    public Rating getMaxNumRating() {
        if (maxNumRating == null) {
            // Compares entries by parsed count, so counts of 5, 12 and 3 pick the entry with 12.
            // Ties keep the first maximum found, and an empty list makes Collections.max throw
            // NoSuchElementException.
            maxNumRating = Collections.max(ratings);
        }
        return maxNumRating;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public String getTotalRatings() {
        return totalRatings;
    }

    public void setAverageUserRating(String averageUserRating) {
        this.averageUserRating = averageUserRating;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public void setTotalRatings(String totalRatings) {
        this.totalRatings = totalRatings;
    }

}
