/*
 * Carries the parameters of one list or widget request parsed by Gson: ids, key, title, template,
 * view type, domain, image fields and an ads node. The object can also be passed through an
 * Android Parcel. The Parcel constructor and writeToParcel move the same twelve strings in the
 * same order. adsNode is not parcelled, so it is null after a round trip.
 */
package com.ixvevel.etimes.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;
import com.ixvevel.etimes.feature.ads.entity.AdsNode;

public class CommonListParams extends BusinessObject implements Parcelable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ads")
    private AdsNode adsNode;
    @SerializedName("defaulturl")
    private String defaultUrl;
    @SerializedName("dm")
    private String domain;
    @SerializedName("hl")
    private String headline;
    @SerializedName("id")
    private String id;
    @SerializedName("key")
    private String key;
    @SerializedName("title")
    private String title;
    @SerializedName("tn")
    private String templateName;
    @SerializedName("type")
    private String viewType;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("imageid")
    private String imageId;
    @SerializedName("uid")
    private String uid;
    @SerializedName("autoselection")
    private String autoselection;

    /**
     * No-arg constructor used for Gson parsing and for building params in code. Every field starts
     * null.
     */
    public CommonListParams() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, and subclasses such as
     * FacilitiesData call it through super. Changing the order on one side only would shift every
     * later value into the wrong field.
     */
    protected CommonListParams(Parcel in) {
        headline = in.readString();
        title = in.readString();
        templateName = in.readString();
        domain = in.readString();
        defaultUrl = in.readString();
        viewType = in.readString();
        id = in.readString();
        key = in.readString();
        imgUrl = in.readString();
        imageId = in.readString();
        uid = in.readString();
        autoselection = in.readString();
    }

    public static long getSerialVersionUID() {
        return 1L;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public AdsNode getAdsNode() {
        return this.adsNode;
    }

    public String getAutoselection() {
        return this.autoselection;
    }

    public String getDefaultUrl() {
        return this.defaultUrl;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getHeadline() {
        return this.headline;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getImageId() {
        return this.imageId;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getKey() {
        return this.key;
    }

    public String getTemplateName() {
        // Never returns null: a missing "tn" reads as an empty string, so callers can compare or
        // switch on it directly.
        return this.templateName == null ? "" : this.templateName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUid() {
        return this.uid;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setAdsNode(AdsNode adsNode) {
        this.adsNode = adsNode;
    }

    public void setAutoselection(String str) {
        this.autoselection = str;
    }

    public void setDefaultUrl(String str) {
        this.defaultUrl = str;
    }

    public void setDomain(String str) {
        this.domain = str;
    }

    public void setHeadline(String str) {
        this.headline = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setImageId(String str) {
        this.imageId = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setTemplateName(String str) {
        this.templateName = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public void setViewType(String str) {
        this.viewType = str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headline);
        dest.writeString(title);
        dest.writeString(templateName);
        dest.writeString(domain);
        dest.writeString(defaultUrl);
        dest.writeString(viewType);
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(imgUrl);
        dest.writeString(imageId);
        dest.writeString(uid);
        dest.writeString(autoselection);
    }
}
