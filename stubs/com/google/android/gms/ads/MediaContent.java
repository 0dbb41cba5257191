/* Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members the app calls. */
package com.google.android.gms.ads;

public class MediaContent {
    private final float aspectRatio;
    private final boolean hasVideo;

    public MediaContent(float aspectRatio, boolean hasVideo) {
        this.aspectRatio = aspectRatio;
        this.hasVideo = hasVideo;
    }

    public float getAspectRatio() { return aspectRatio; }

    public boolean hasVideoContent() { return hasVideo; }
}
