/*
 * An immutable description of what to play, made only through its Builder. The URL, type and
 * context are fixed when the Builder is created, and the publisher id, resolutions and ad URL are
 * optional setters. build copies the builder's current values into a new controller.
 * TOIVideoPlayerView.play reads the URL and type from it.
 */
package com.video.controls.video.videoad;

import android.content.Context;

import com.video.controls.video.VideoPlayer;
import com.video.controls.video.player.MediaStreams;

import java.util.ArrayList;
import java.util.List;

/**
 * What a video player view is asked to play: the stream URL and its type, the other resolutions,
 * the publisher and the ad URL.
 */
public class VideoPlayerController {
    private final String url;
    private final VideoPlayer.VIDEO_TYPE type;
    /**
     * Null unless setPublisherId was called, and likewise for adsUrl.
     */
    private final String publisherId;
    /**
     * The builder's list is stored as is and not copied, so later changes to that list show
     * through here. If null was set, this is null.
     */
    private final List<? extends MediaStreams.StreamOption> resolutions;
    private final String adsUrl;

    private VideoPlayerController(Builder builder) {
        url = builder.url;
        type = builder.type;
        publisherId = builder.publisherId;
        resolutions = builder.resolutions;
        adsUrl = builder.adsUrl;
    }

    public String getUrl() {
        return url;
    }

    public VideoPlayer.VIDEO_TYPE getType() {
        return type;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public List<? extends MediaStreams.StreamOption> getResolutions() {
        return resolutions;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public static class Builder {
        private final Context context;
        private final String url;
        private final VideoPlayer.VIDEO_TYPE type;
        private String publisherId;
        /**
         * A new empty list per Builder, so a controller built without setResolutions gets an empty
         * list rather than null.
         */
        private List<? extends MediaStreams.StreamOption> resolutions = new ArrayList<>();
        private String adsUrl;

        public Builder(Context context, String url, VideoPlayer.VIDEO_TYPE type) {
            this.context = context;
            this.url = url;
            this.type = type;
        }

        /**
         * The setters return this so calls chain, as in new Builder(context, url,
         * HLS).setAdsUrl(adUrl).build().
         */
        public Builder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder setResolutions(List<? extends MediaStreams.StreamOption> resolutions) {
            this.resolutions = resolutions;
            return this;
        }

        public Builder setAdsUrl(String adsUrl) {
            this.adsUrl = adsUrl;
            return this;
        }

        /**
         * Each call makes a new controller from the current values, so one builder can build
         * several controllers.
         */
        public VideoPlayerController build() {
            return new VideoPlayerController(this);
        }
    }
}
