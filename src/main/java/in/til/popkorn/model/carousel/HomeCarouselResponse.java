/*
 * Top-level home carousel response holding a timestamp, an ordering list of strings, and under
 * "data" one HomeCarouselResponseData that carries every section.
 */
package in.til.popkorn.model.carousel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeCarouselResponse {

    private String timestamp;
    @SerializedName("data")
    private HomeCarouselResponseData homeCarouselResponseData;
    /**
     * There is no setter; outside deserialization this list changes only through the list that
     * getOrderdata returns.
     */
    private ArrayList<String> orderdata = new ArrayList<String>();

    public ArrayList<String> getOrderdata() {
        return orderdata;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public HomeCarouselResponseData getHomeCarouselResponseData() {
        return homeCarouselResponseData;
    }

    public void setHomeCarouselResponseData(HomeCarouselResponseData homeCarouselResponseData) {
        this.homeCarouselResponseData = homeCarouselResponseData;
    }
}
