/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String contentUrl;
    private final List<String> keywords;
    private final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
        keywords = new ArrayList<>(builder.keywords);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public String getContentUrl() { return contentUrl; }

    public List<String> getKeywords() { return keywords; }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return networkExtras.get(adapterClass); }

    public static class Builder {
        String contentUrl;
        final List<String> keywords = new ArrayList<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /**
         * Any string, null included, is kept as given in this stub; the SDK rejects a null, empty
         * or overlong content URL.
         */
        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() { return new AdRequest(this); }
    }
}
