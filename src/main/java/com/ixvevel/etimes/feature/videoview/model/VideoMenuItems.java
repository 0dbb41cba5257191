package com.ixvevel.etimes.feature.videoview.model;

import com.google.gson.annotations.SerializedName;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

import java.util.ArrayList;

/**
 * Video detail model read by Gson from a feed with short keys. The annotation values, not the
 * field names, must match the feed, so fields can be renamed freely but annotation strings cannot.
 */
public class VideoMenuItems extends CommonListParams {

    private static final long serialVersionUID = 1L;

    @SerializedName("wu")
    private String weburl;
    @SerializedName("id")
    private String newsitemid;
    @SerializedName("hl")
    private String headline;

    @SerializedName("sec")
    private String section;

    @SerializedName("ag")
    private String agency;
    @SerializedName("vw")
    private String views;

    @SerializedName("vws")
    private String viewcounts;
    /**
     * The field name starts with a capital letter; the "yt" mapping still works because Gson uses
     * the annotation.
     */
    @SerializedName("yt")
    private String Youtube;
    @SerializedName("tn")
    private String templet;

    @SerializedName("eid")
    private String embededid;
    /**
     * The key is "Story" with a capital S; Gson matches keys case-sensitively.
     */
    @SerializedName("Story")
    private String videostory;
    @SerializedName("dm")
    private String domain;
    @SerializedName("dl")
    private String newsdate;
    @SerializedName("imageid")
    private String imageId;
    @SerializedName("du")
    private String videonewsduration;
    @SerializedName("su")
    private String su;

    /**
     * Stays null when the feed omits "rv", as does every list or object field here, so callers
     * must check before iterating.
     */
    @SerializedName("rv")
    private ArrayList<ListItem> relatedVideos;

    @SerializedName("mv")
    private ArrayList<ListItem> moreVideos;

    @SerializedName("upd")
    private String lastUpdatedDate;

    @SerializedName("ads")
    private AdsNode adsNode;


    @SerializedName("vr")
    private ArrayList<VideoResolutionItem> mVideoResolutionItems;
    @SerializedName("rm")
    private String resizeMode;



    public AdsNode getAdsNode() {
        return adsNode;
    }

    public void setAdsNode(AdsNode adsNode) {
        this.adsNode = adsNode;
    }
    public String getAgency() {
        return agency;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmbededid() {
        return embededid;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public String getNewsitemid() {
        return newsitemid;
    }

    public void setNewsitemid(String newsitemid) {
        this.newsitemid = newsitemid;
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

    public String getTemplet() {
        return templet;
    }

    /**
     * Returns the parsed list itself, not a copy, so changes made by callers affect this item.
     */
    public ArrayList<VideoResolutionItem> getVideoResolutionItems() {
        return mVideoResolutionItems;
    }

    public String getVideonewsduration() {
        return videonewsduration;
    }

    public String getVideostory() {
        return videostory;
    }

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
