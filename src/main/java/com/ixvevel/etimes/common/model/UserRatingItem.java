/*
 * Holds a single user rating string, parsed from the JSON key "rating" and returned unchanged.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class UserRatingItem extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @SerializedName("rating")
    private String rating;
 
    public String getRating() {
        return rating;
    }
    
}
