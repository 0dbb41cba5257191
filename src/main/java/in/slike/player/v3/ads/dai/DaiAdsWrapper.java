/*
 * Connects the IMA SDK's dynamic ad insertion stream flow to a CorePlayer. The constructor builds
 * SDK settings, then a stream display container over the given ad UI view group, then an
 * AdsLoader, because the loader is created from both of the others. An anonymous VideoStreamPlayer
 * handed to the container forwards the SDK's seek, pause, resume and progress queries to the
 * CorePlayer, and collects SDK callbacks in mPlayerCallbacks. A callback installed on the
 * CorePlayer reads that same list to relay user text, and consults mStreamManager so that seeks
 * land on ad breaks that have not been played.
 */
package in.slike.player.v3.ads.dai;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import in.slike.player.v3.player.CorePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaiAdsWrapper implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener {
    private final String TAG = this.getClass().getSimpleName();
    private static final String TEST_ASSET_KEY = "sN_IYUG8STe1ZzhIIE_ksA";

    private static final String TEST_HLS_CONTENT_SOURCE_ID = "19463";

    private static final String TEST_HLS_VIDEO_ID = "googleio-highlights";

    private static final String TEST_DASH_CONTENT_SOURCE_ID = "2474148";
    private static final String TEST_DASH_VIDEO_ID = "bbb-clear";

    private enum ContentType {LIVE_HLS, VOD_HLS, VOD_DASH}

    private static final ContentType CONTENT_TYPE = ContentType.VOD_HLS;
    /**
     * Reported to the IMA SDK through ImaSdkSettings.setPlayerType in createAdsLoader.
     */
    private static final String PLAYER_TYPE = "slike/player";
    private CorePlayer mVideoPlayer;
    private AdsLoader mAdsLoader;
    private ImaSdkFactory mSdkFactory;
    private StreamDisplayContainer mDisplayContainer;
    /**
     * Read only in onSeek, where a null value leaves the requested seek position unchanged.
     */
    private StreamManager mStreamManager;
    private Context mContext;
    private String mFallbackUrl;
    private ViewGroup mAdUiContainer;
    /**
     * Filled by the stream player's addCallback in registration order and walked on every user
     * text event, so a callback added twice receives the text twice.
     */
    private List<VideoStreamPlayer.VideoStreamPlayerCallback> mPlayerCallbacks;


    /**
     * aVideoPlayer must be non-null, since createAdsLoader installs a callback on it; the callback
     * list is created before createAdsLoader so addCallback always has a list to fill.
     */
    public DaiAdsWrapper(Context aContext, CorePlayer aVideoPlayer, ViewGroup aContainer) {

        mVideoPlayer = aVideoPlayer;
        mContext = aContext;
        mAdUiContainer = aContainer;

        mSdkFactory = ImaSdkFactory.getInstance();
        mPlayerCallbacks = new ArrayList<>();
        createAdsLoader();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {

    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

    }

    /**
     * The CorePlayer callback is installed between building the container and the loader, so seeks
     * and user text go through this wrapper from the start.
     */
    private void createAdsLoader() {
        // Create an AdsLoader.
        ImaSdkSettings settings = mSdkFactory.createImaSdkSettings();
        settings.setPlayerType(PLAYER_TYPE);

        // Debugging Settings.
        enableWebViewDebugging();

        // Create a display container backed by the stream player.
        VideoStreamPlayer videoStreamPlayer = createVideoStreamPlayer();
        mDisplayContainer = ImaSdkFactory.createStreamDisplayContainer(mAdUiContainer, videoStreamPlayer);

        // Provide a reference to the VideoStreamPlayer instance to the CorePlayer.
        mVideoPlayer.setDAIVideoPlayerCallback(new CorePlayer.DAIVideoPlayerCallback() {
            @Override
            public void onSeek(int windowIndex, long positionMs) {

                // Moves the seek back to the start of an ad break that has not yet played; stream
                // time is in seconds, hence the division by 1000. For example, a seek to 95000 ms
                // with an unplayed cue point starting at 60.0 s sets positionMs to 60000, and the
                // player seeks there instead.
                if (mStreamManager != null) {
                    CuePoint previousCuePoint =
                            mStreamManager.getPreviousCuePointForStreamTime(positionMs / 1000);
                    if (previousCuePoint != null && !previousCuePoint.isPlayed()) {
                        positionMs = (long) (previousCuePoint.getStartTime() * 1000);
                    }
                }
                mVideoPlayer.seekTo(windowIndex, positionMs);
            }

            @Override
            public void onUserTextReceived(String userText) {
                // Relays the text to each SDK callback that was registered through the stream
                // player's addCallback.
                for (VideoStreamPlayer.VideoStreamPlayerCallback callback : mPlayerCallbacks) {
                    callback.onUserTextReceived(userText);
                }
            }
        });

        mAdsLoader = mSdkFactory.createAdsLoader(mContext, settings, mDisplayContainer);
    }


    private VideoStreamPlayer createVideoStreamPlayer() {
        return new VideoStreamPlayer() {

            @Override
            public void loadUrl(String url,
                                List<HashMap<String, String>> subtitles) {
            }

            @Override
            public void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
                mPlayerCallbacks.add(callback);
            }

            @Override
            public void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback callback) {
                // ArrayList.remove drops only the first matching entry.
                mPlayerCallbacks.remove(callback);
            }

            @Override
            public void onAdBreakStarted() {
            }

            @Override
            public void onAdBreakEnded() {
            }

            @Override
            public void onAdPeriodStarted() {
            }

            @Override
            public void onAdPeriodEnded() {
            }

            @Override
            public void seek(long timeMs) {
                // Seeks requested by the SDK go straight to the player, without the cue point
                // snapping that onSeek applies.
                mVideoPlayer.seekTo(timeMs);
            }

            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports not-ready only when no player is set; otherwise position and duration
                // are read from the CorePlayer.
                if (mVideoPlayer == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                } else {

                    try {
                        return new VideoProgressUpdate(mVideoPlayer.getPosition(), mVideoPlayer.getDuration());
                    } catch (Exception e) {
                        // Report empty progress when the player cannot provide it.
                    }
                    // Reached only when getPosition or getDuration threw; a zero progress update
                    // is returned instead of passing the exception on.
                    return new VideoProgressUpdate(0, 0);

                }
            }

            @Override
            public int getVolume() {
                // The SDK is always told the volume is 100, whatever the player's own volume is.
                return 100;
            }

            @Override
            public void pause() {
                // SDK pause and resume map to the CorePlayer's pause and play.
                mVideoPlayer.pause();
            }

            @Override
            public void resume() {
                mVideoPlayer.play();
            }
        };
    }


    /**
     * WebView debugging is enabled only for apps whose application flags mark them debuggable; the
     * setter is process-wide and needs API 19, which the annotation declares.
     */
    @TargetApi(19)
    private void enableWebViewDebugging() {
        if (mContext != null
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


}
