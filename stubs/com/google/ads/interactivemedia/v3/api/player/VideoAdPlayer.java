/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), an ad service that no
 * registry serves. Only the members the app calls; there is no ad service behind it: an ads
 * request is answered with a load error, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    void loadAd(AdMediaInfo info, AdPodInfo podInfo);

    void playAd(AdMediaInfo info);

    void pauseAd(AdMediaInfo info);

    void stopAd(AdMediaInfo info);

    void release();

    VideoProgressUpdate getAdProgress();

    int getVolume();

    interface VideoAdPlayerCallback {
        void onAdProgress(AdMediaInfo info, VideoProgressUpdate update);

        void onBuffering(AdMediaInfo info);

        void onContentComplete();

        void onEnded(AdMediaInfo info);

        void onError(AdMediaInfo info);

        void onLoaded(AdMediaInfo info);

        void onPause(AdMediaInfo info);

        void onPlay(AdMediaInfo info);

        void onResume(AdMediaInfo info);

        void onVolumeChanged(AdMediaInfo info, int percentage);
    }
}
