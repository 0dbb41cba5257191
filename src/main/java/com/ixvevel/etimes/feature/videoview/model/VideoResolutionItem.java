package com.ixvevel.etimes.feature.videoview.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

/**
 * One entry of a video's resolution list (key "vr" of VideoMenuItems): the stream URL and its
 * resolution label.
 */
public class VideoResolutionItem extends BusinessObject {

    @SerializedName("url")
    private String url;
    @SerializedName("res")
    private String res;

    public String getUrl() {
        return url;
    }

    public String getRes() {
        return res;
    }
}
