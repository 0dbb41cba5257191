/*
 * Holds the top-comment feed response: comments under "it" and pagination under "pg". Only the
 * first comment is shown as the top comment, and the pagination total is shown as the comment
 * count.
 */
package com.ixvevel.etimes.feature.comment.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.model.Pagination;

import java.util.ArrayList;

public class TopCommentItem extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @SerializedName("it")
    private ArrayList<CommentItem> arrCommentItems;

    @SerializedName("pg")
    private Pagination pagination;

    @Override
    public ArrayList<CommentItem> getArrlistItem() {
        return arrCommentItems;
    }

    /**
     * Returns "" when there is no pagination or the total is 0, so no count is shown; a total of
     * 37 becomes "37".
     */
    public String getCommentsCount() {
        if(pagination == null)
            return "";
        if(pagination.getTotalItems() == 0)
            return "";
        return pagination.getTotalItems()+"";
    }

    /**
     * Treats the first item as the top comment and returns null for a missing or empty list, so
     * callers must handle null.
     */
    public CommentItem getTopComment() {
        if(arrCommentItems == null || arrCommentItems.size() == 0){
            return null;
        }
        return arrCommentItems.get(0);
    }

    public boolean isEmpty() {
        return  arrCommentItems == null || arrCommentItems.isEmpty();
    }

    public void setArrCommentItems(ArrayList<CommentItem> arrCommentItems) {
        this.arrCommentItems = arrCommentItems;
    }

}
