/*
 * Top-level wrapper whose single field Gson fills from the "toi_data" key, exposed as a
 * MovieExtraSubInfo.
 */
package in.til.popkorn.model.movie;

import com.google.gson.annotations.SerializedName;

public class MovieExtraInfo {

    @SerializedName("toi_data")
    MovieExtraSubInfo mMovieExtraSubInfo;

    public MovieExtraSubInfo getMovieExtraSubInfo() {
        return mMovieExtraSubInfo;
    }
}
