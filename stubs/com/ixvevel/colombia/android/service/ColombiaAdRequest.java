/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColombiaAdRequest {
    private final List<PublisherAdRequest> requests;
    private final Map<String, String> customAudience;
    private final ColombiaAdManager.GENDER gender;
    private final boolean videoAutoPlay;
    private final String referer;

    private ColombiaAdRequest(Builder builder) {
        requests = new ArrayList<>(builder.requests);
        customAudience = new HashMap<>(builder.customAudience);
        gender = builder.gender;
        videoAutoPlay = builder.videoAutoPlay;
        referer = builder.referer;
    }

    public List<PublisherAdRequest> getRequests() { return requests; }

    public Map<String, String> getCustomAudience() { return customAudience; }

    public ColombiaAdManager.GENDER getGender() { return gender; }

    public boolean isVideoAutoPlay() { return videoAutoPlay; }

    public String getReferer() { return referer; }

    public static class Builder {
        final ColombiaAdManager adManager;
        final List<PublisherAdRequest> requests = new ArrayList<>();
        final Map<String, String> customAudience = new HashMap<>();
        ColombiaAdManager.GENDER gender = ColombiaAdManager.GENDER.UNKNOWN;
        boolean videoAutoPlay;
        String referer;

        public Builder(ColombiaAdManager adManager) { this.adManager = adManager; }

        public Builder addRequest(PublisherAdRequest request) {
            requests.add(request);
            return this;
        }

        public Builder addCustomAudience(String key, String value) {
            customAudience.put(key, value);
            return this;
        }

        public Builder addGender(ColombiaAdManager.GENDER gender) {
            this.gender = gender;
            return this;
        }

        public Builder addVideoAutoPlay(boolean autoPlay) {
            videoAutoPlay = autoPlay;
            return this;
        }

        public Builder addReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public ColombiaAdRequest build() { return new ColombiaAdRequest(this); }
    }
}
