/*
 * Holds a movie's rating data, parsed by Gson from the short JSON keys ur, cd, cr and ocr, with
 * every value kept as a string. Only the comment-disabled flag is interpreted; the three rating
 * values are returned exactly as received.
 */
package com.ixvevel.etimes.common.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class MovieRatingData extends BusinessObject {
    private static final long serialVersionUID = 1L;
    @SerializedName("ur")
    private String avgUserRating;
    @SerializedName("cd")
    private String commentDisabled;
    @SerializedName("cr")
    private String criticsRating;
    @SerializedName("ocr")
    private String oldCriticRating;
    
    public MovieRatingData() {
        
    }

    public String getAvgUserRating() {
        return avgUserRating;
    }
    public String getCriticsRating() {
        return criticsRating;
    }
    
    public String getOldCriticRating() {
        return oldCriticRating;
    }
    
    /**
     * True only when the text parses as Boolean true in any case, such as "true" or "TRUE". Null
     * or empty text returns false before parsing, and values like "1" or "yes" also give false.
     */
    public boolean isCommentDisabled() {
        return !TextUtils.isEmpty(commentDisabled) && Boolean.valueOf(commentDisabled);
    }
    
    public void setAvgUserRating(String avgUserRating) {
        this.avgUserRating = avgUserRating;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public void setCriticsRating(String criticsRating) {
        this.criticsRating = criticsRating;
    }
    
    public void setOldCriticRating(String oldCriticRating) {
        this.oldCriticRating = oldCriticRating;
    }

}
