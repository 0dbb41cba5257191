/*
 * Holds one page of favourite movies together with the paging totals that came with it.
 */
package in.til.popkorn.model.favourite;

import java.util.ArrayList;

/**
 * A page of the user's favourite movies.
 */
public class FavouriteMovie {

    /**
     * The two totals are ints that read 0 until set, and data stays null rather than empty until
     * set, so callers that loop over it must check first.
     */
    private int total_page;
    private int total_record;
    private ArrayList<FavouriteMovieData> data;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_record() {
        return total_record;
    }

    public void setTotal_record(int total_record) {
        this.total_record = total_record;
    }

    public ArrayList<FavouriteMovieData> getData() {
        return data;
    }

    public void setData(ArrayList<FavouriteMovieData> data) {
        this.data = data;
    }

}
