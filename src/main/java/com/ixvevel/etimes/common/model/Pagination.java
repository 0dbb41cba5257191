/*
 * Holds the paging counters of a comment list, read from the keys cp, pp, tr and tp, together with
 * the root comment item. The counters stay strings; only the total item count is converted to an
 * int.
 */
package com.ixvevel.etimes.common.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.feature.comment.models.RootCommentItem;

public class Pagination extends BusinessObject {

    private static final long serialVersionUID = 1L;
    @SerializedName("cp")
    private String countPage;
    @SerializedName("pp")
    private String perPage;
    @SerializedName("tr")
    private String totalItems;
    @SerializedName("tp")
    private String totalPages;

    @SerializedName("root")
    private RootCommentItem rootCommentItem;

    public Pagination() {
        super();
    }

    public String getCountPage() {
        return countPage;
    }

    public String getPerPage() {
        return perPage;
    }

    public RootCommentItem getRootCommentItem() {
        return rootCommentItem;
    }

    /**
     * Parses totalItems; for null, empty or non-numeric text parseInt throws, the exception is
     * caught and printed, and the method returns 0. For example, "42" gives 42 and "abc" gives 0.
     */
    public int getTotalItems() {
        int totalItem = 0;
        try {
            totalItem = Integer.parseInt(totalItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalItem;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setRootCommentItem(RootCommentItem rootCommentItem) {
        this.rootCommentItem = rootCommentItem;
    }

}
