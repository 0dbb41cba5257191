/*
 * Holds one page of user reviews with the paging counts that came with it; nothing here checks
 * that the counts agree with the size of data.
 */
package in.til.popkorn.model.moviereview;

import java.util.ArrayList;

/**
 * A page of user reviews.
 */
public class UserReview {

    /**
     * The three counts are ints that read 0 until set, and data stays null until set.
     */
    private int total_page;
    private int record_per_page;
    private int total_record;
    private ArrayList<ReviewData> data;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getRecord_per_page() {
        return record_per_page;
    }

    public void setRecord_per_page(int record_per_page) {
        this.record_per_page = record_per_page;
    }

    public int getTotal_record() {
        return total_record;
    }

    public void setTotal_record(int total_record) {
        this.total_record = total_record;
    }

    public ArrayList<ReviewData> getData() {
        return data;
    }

    public void setData(ArrayList<ReviewData> data) {
        this.data = data;
    }

}
