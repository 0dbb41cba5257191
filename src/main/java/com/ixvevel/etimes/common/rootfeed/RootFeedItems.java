package com.ixvevel.etimes.common.rootfeed;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

/**
 * The root feed: where the master ("TaltaTec") feed is and when it last changed, where the region
 * check (locate) is and how long its answer holds, and the text shown where the app does not serve.
 * Stored in preferences whole, so it stays Serializable.
 */
public class RootFeedItems extends BusinessObject {

    private static final long serialVersionUID = 1L;

    @SerializedName("masterFeedUrl")
    private String taltaTecUrl;
    @SerializedName("masterFeedUpdateTime")
    private String taltaTecUpdateTime;
    @SerializedName("locateUrl")
    private String locateURL;
    /** Seconds that a stored region stays good. */
    @SerializedName("locateCacheTime")
    private String locateCacheTime;
    @SerializedName("ccpaText")
    private String ccpaText;

    public String getTaltaTecUrl() {
        return taltaTecUrl;
    }

    public String getTaltaTecUpdateTime() {
        return taltaTecUpdateTime;
    }

    public String getLocateURL() {
        return locateURL;
    }

    public String getLocateCacheTime() {
        return locateCacheTime;
    }

    public String getCcpaText() {
        return ccpaText;
    }
}
