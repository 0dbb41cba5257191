/*
 * Wraps a timestamp and a result holding the page count, record count and list of movies. Nothing
 * here loads further pages.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import in.til.popkorn.model.movie.MoviesData;

/**
 * A page of now-showing or upcoming movies for the home carousel (the same JSON as Movies).
 */
public class MOResponse {

    private String timestamp;
    private MOResult result;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public MOResult getResult() {
        return result;
    }

    public void setResult(MOResult result) {
        this.result = result;
    }

    public static class MOResult {
        /**
         * The snake_case names match the JSON keys total_page and total_record by Gson's default
         * field naming; when a key is absent its int stays 0.
         */
        private int total_page;
        private int total_record;
        /**
         * The movie list comes from the JSON key "data" and is null when that key is absent.
         */
        @SerializedName("data")
        private ArrayList<MoviesData> moviesDataArrayList;

        public int getTotal_page() {
            return total_page;
        }

        public int getTotal_record() {
            return total_record;
        }

        public ArrayList<MoviesData> getMoviesDataArrayList() {
            return moviesDataArrayList;
        }

        public void setMoviesDataArrayList(ArrayList<MoviesData> moviesDataArrayList) {
            this.moviesDataArrayList = moviesDataArrayList;
        }
    }
}
