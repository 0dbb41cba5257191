/*
 * Holds one page of comments parsed from the JSON keys "it" and "pg", plus a flag saying whether
 * the page is a list of replies. setIsForReplies copies that flag, the listing-in-replies flag and
 * the parent comment id onto every parsed item. It must therefore run after the list has been
 * parsed or set, or the items never receive those values.
 */
package com.ixvevel.etimes.feature.comment.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.common.model.Pagination;

import java.util.ArrayList;

public class CommentItems extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @SerializedName("it")
    private ArrayList<CommentItem> arrCommentItems;

    @SerializedName("pg")
    private Pagination pagination;

    /**
     * Starts as false, and only setIsForReplies changes it.
     */
    private boolean isReplies = false;

    @Override
    public ArrayList<CommentItem> getArrlistItem() {
        return arrCommentItems;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public boolean isReplies() {
        return isReplies;
    }

    public void setArrCommentItems(ArrayList<CommentItem> arrCommentItems) {
        this.arrCommentItems = arrCommentItems;
    }

    /**
     * Sets the replies flag on this list and marks every item in the array accordingly.
     *
     * @param isReplies set true if json objects belong to replies
     */
    public void setIsForReplies(boolean isReplies, boolean listingInReplies, String parentCommentId) {
        this.isReplies = isReplies;
        // With no parsed items, only the list-level flag is recorded.
        if (arrCommentItems == null) {
            return;
        }
        for (CommentItem commentModel : arrCommentItems) {
            commentModel.setIsAReply(isReplies);
            commentModel.setIsListingInReplies(listingInReplies);
            commentModel.setParentCommentId(parentCommentId);
        }
    }
}
