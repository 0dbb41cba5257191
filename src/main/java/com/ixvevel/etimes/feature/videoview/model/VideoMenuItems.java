/*
 * Gson model of one video's detail entry: its own strings (link, section, agency, view counts,
 * story, date, duration, embed id) plus lists of related videos, more videos and resolution
 * variants. The item id and template name are not stored here; getNewsitemid, setNewsitemid and
 * getTemplet forward to the base CommonListParams. So one value backs both that id's base accessor
 * and its alias here. Any list or string whose key is missing from the feed stays null, because
 * Gson leaves absent fields at their defaults.
 */
package com.ixvevel.etimes.feature.videoview.model;

import com.google.gson.annotations.SerializedName;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

/**
 * Video detail model read by Gson from a feed with short keys. The annotation values, not the
 * field names, must match the feed, so fields can be renamed freely but annotation strings cannot.
 * The keys its base CommonListParams reads (id, hl, tn, dm, imageid, ads) are held there once: a
 * key declared twice stops Gson from reading the class.
 */
public class VideoMenuItems extends CommonListParams {

    private static final long serialVersionUID = 1L;

    @SerializedName("wu")
    private String weburl;

    @SerializedName("sec")
    private String section;

    @SerializedName("ag")
    private String agency;
    @SerializedName("vw")
    private String views;

    @SerializedName("vws")
    private String viewcounts;
    @SerializedName("yt")
    private String Youtube;

    @SerializedName("eid")
    private String embededid;
    /**
     * Gson matches keys case-sensitively, so this key must stay capitalised even though the other
     * keys are lower case.
     */
    @SerializedName("Story")
    private String videostory;
    @SerializedName("dl")
    private String newsdate;
    @SerializedName("du")
    private String videonewsduration;
    @SerializedName("su")
    private String su;

    /**
     * Each entry is a base ListItem; the list is null, not empty, when the feed has no "rv" key.
     */
    @SerializedName("rv")
    private ArrayList<ListItem> relatedVideos;

    @SerializedName("mv")
    private ArrayList<ListItem> moreVideos;

    @SerializedName("upd")
    private String lastUpdatedDate;



    /**
     * Null when the feed has no "vr" key; callers choosing a stream must check before iterating.
     */
    @SerializedName("vr")
    private ArrayList<VideoResolutionItem> mVideoResolutionItems;
    @SerializedName("rm")
    private String resizeMode;



    public String getAgency() {
        return agency;
    }

    public String getEmbededid() {
        return embededid;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public ArrayList<ListItem> getMoreVideos() {
        return moreVideos;
    }

    public String getNewsdate() {
        return newsdate;
    }

    /**
     * Alias for the base id, so setNewsitemid and setId write the same value and getId sees it.
     */
    public String getNewsitemid() {
        return getId();
    }

    public void setNewsitemid(String newsitemid) {
        setId(newsitemid);
    }

    public ArrayList<ListItem> getRelatedVideos() {
        return relatedVideos;
    }

    public String getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(String resizeMode) {
        this.resizeMode = resizeMode;
    }

    public String getSection() {
        return section;
    }

    public String getSu() {
        return su;
    }

    public void setSu(String su) {
        this.su = su;
    }

    /**
     * Alias for the base template name; no separate field backs it.
     */
    public String getTemplet() {
        return getTemplateName();
    }

    public ArrayList<VideoResolutionItem> getVideoResolutionItems() {
        return mVideoResolutionItems;
    }

    public String getVideonewsduration() {
        return videonewsduration;
    }

    public String getVideostory() {
        return videostory;
    }

    /**
     * Reads "vws", a separate key from getViews' "vw"; both are kept as unparsed strings.
     */
    public String getViewcounts() {
        return viewcounts;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getYoutube() {
        return Youtube;
    }

}
