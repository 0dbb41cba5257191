/*
 * Gson model of an oEmbed-style response for a tweet. It holds the embed html, the tweet url,
 * author and provider details, type, cache age and version, mapped from snake_case keys such as
 * author_name, and exposes them only through getters.
 */
package com.ixvevel.etimes.feature.showpage.article.model;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class TweetDataItem extends BusinessObject {

    @SerializedName("url")
    private String url;

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("html")
    private String html;

    /**
     * width and height are primitive ints: a missing key leaves them 0, and a non-numeric value
     * makes Gson fail the parse.
     */
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("type")
    private String type;
    @SerializedName("cache_age")
    private String cacheAge;
    @SerializedName("provider_name")
    private String providerName;
    @SerializedName("provider_url")
    private String providerUrl;
    @SerializedName("version")
    private String version;
    @SerializedName("author_url")
    private String authorUrl;


    public String getUrl() {
        return url;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Returns the embed markup exactly as received, or null when the key is absent.
     */
    public String getHtml() {
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public String getCacheAge() {
        return cacheAge;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }
}
