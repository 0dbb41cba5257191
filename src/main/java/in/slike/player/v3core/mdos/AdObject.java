/*
 * Holds one ad's details as a serializable value, with the ad URL also serving as a source of the
 * provider. Setting a URL may assign a provider code and strip a "name::" prefix. Both
 * constructors route the URL through setUrl, so the provider is never passed in directly at
 * construction.
 */
package in.slike.player.v3core.mdos;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * This class will include ad details
 */
public final class AdObject implements Serializable {

    private static final long serialVersionUID = -7718828512143291114L;

    private String id = "";
    private String url = "";
    /**
     * Stays -10 unless setProvider is called or setUrl recognises the URL prefix.
     */
    private int provider = -10;
    private String contentType = "";
    private int adType = -10;

    public int deferredMode = -1;
    public long deferredTimeMS = 0;
    public long expireIn = -1;

    public String bannerUrl = "";

    public int getAdType() {
        return adType;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDeferredMode() {
        return deferredMode;
    }

    public String getId() {
        return id;
    }

    public int getProvider() {
        return provider;
    }

    public String getUrl() {
        return url;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setContentType(@NonNull String contentType) {
        this.contentType = contentType;
    }

    public void setDeferredMode(int deferredMode) {
        this.deferredMode = deferredMode;
    }

    public void setDeferredTimeMS(long deferredTimeMS) {
        this.deferredTimeMS = deferredTimeMS;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;

        // Prefix checks run on the raw URL before the "::" strip below, because stripping would
        // remove the "FAN::" marker; for example, "FAN::abc" gives provider 3 and url "abc".
        if(this.url.startsWith("https://pubads.g.doubleclick.net")) {
            this.provider = 1;
        } else if(this.url.startsWith("FAN::")) {
            this.provider = 3;
        }

        // Only the text between the first and second "::" is kept, so "a::b::c" becomes "b".
        if(this.url.contains("::")) {
            this.url = this.url.split("::")[1];
        }
    }

    public AdObject(@NonNull String id, @NonNull String url, int adType, int deferredMode, long deferredTimeMS, long expireIn, String bannerUrl) {
        setId(id);
        setUrl(url);
        setContentType(contentType);
        setAdType(adType);
        setDeferredMode(deferredMode);
        setDeferredTimeMS(deferredTimeMS);
        this.expireIn = expireIn;
        this.bannerUrl = bannerUrl;
    }

    /**
     * Leaves id, contentType and adType at their defaults; only url and any inferred provider are
     * set.
     */
    public AdObject(@NonNull String url) {
        setUrl(url);
    }
}
