/*
 * Chooses and starts a playback engine for one SlikeConfig based on its preferred video source
 * type, wires it into the caller's views and returns it as an ISlikePlayer, or null when nothing
 * was started. decidePlayer is the entry point: it resolves the source type, announces it through
 * EventManager, clears the played flags on queued ads and then builds the matching engine. The
 * ExoPlayer and Dailymotion paths may hand off to checkForAd for a preroll. Events share one
 * instance map, and iSlikePlayer holds the engine from the latest call.
 */
package in.slike.player.slikeplayer.playerdecision;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.NetworkImageView;

import in.slike.player.ads.admanager.SlikeAdsManager;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.playermdo.Streams;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.SlikePlayer;
import in.slike.player.slikeplayer.dailymotion.SlikeDMView;
import in.slike.player.slikeplayer.embedded.SlikeEmbeddeView;
import in.slike.player.slikeplayer.embedded.SlikeFBView;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.slikeplayer.exoplayer.player.AspectRatioFrameLayout;
import in.slike.player.slikeplayer.exoplayer.player.SlikeExoPlayer;
import in.slike.player.slikeplayer.gifplayer.SlikeGifView;
import in.slike.player.slikeplayer.memeplayer.SlikeMemeView;
import in.slike.player.slikeplayer.rumble.SlikeRumbleView;
import in.slike.player.uicontrol.SlikePlayerControl;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.yt.SlikeYTFragment;

import java.util.HashMap;

public class SlikePlayerDecision {

    /**
     * Event payload shared by every event sent from this instance. It is never cleared, so keys
     * such as status_info and loader_init_visibility from earlier calls stay in later events.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Engine chosen by the latest decidePlayer call; it is reset to null at the start of each call
     * and returned at its end.
     */
    private ISlikePlayer iSlikePlayer = null;

    private void putHashMap(String key, Object value) {
        if (this.hashMap == null) {
            this.hashMap = new HashMap<>();
        }

        this.hashMap.put(key, value);
    }

    /**
     * The dispatch flag is written into the instance map rather than into data; every caller here
     * passes that same map as data, so the flag travels with the event.
     */
    private void triggerControlEvent(SlikeEventType eventType, SlikePlayerState playerState, HashMap<String, Object> data, String message, boolean dispatchToParent) {
        this.putHashMap("dispatch_to_Parent", dispatchToParent);
        EventManager.dispatchEvent(eventType, playerState, data, message);
    }

    /**
     * The poster source is tried in this order: config.posterImage, then
     * streamingInfo.strImageURL, then the bundled ic_image_black drawable on posterView. Both
     * strings are tested with isEmpty, so they must be non-null. A null config leaves the poster
     * untouched.
     */
    private void loadPosterImage(Activity activity, SlikeConfig config, ISlikePlayerInternal internal, NetworkImageView posterView) {
        if (config != null) {
            if (!config.posterImage.isEmpty()) {
                internal.loadPosterImage(activity, config.posterImage);
            } else if (config.streamingInfo != null && !config.streamingInfo.strImageURL.isEmpty()) {
                internal.loadPosterImage(activity, config.streamingInfo.strImageURL);
            } else {
                if (posterView != null) {
                    posterView.setImageResource(R.drawable.ic_image_black);
                }

            }
        }
    }

    /**
     * When ads are skipped, nothing changes, including the surface visibility. Otherwise the
     * surface is hidden, and if the ads module is on the classpath an ad-request event carries
     * loader_init_visibility; the ad is shown only for a nonzero position or autoplay. For
     * example, position 0 with autoplay off sends the event with false, shows no ad and leaves the
     * surface hidden. If the module is missing, the surface still stays hidden and only a log line
     * is written.
     */
    public void checkForAd(SlikeConfig config, FrameLayout adContainer, SurfaceView surfaceView, int position) {
        if (!config.isSkipAds) {
            surfaceView.setVisibility(View.GONE);
            if (CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager")) {
                this.putHashMap("loader_init_visibility", position != 0 || config.isAutoPlay);
                this.triggerControlEvent(SlikeEventType.AD, SlikePlayerState.SL_ADREQUESTED, this.hashMap, "", false);
                if (position != 0 || config.isAutoPlay) {
                    SlikeAdsManager.getInstance().showAd(config, adContainer, position);
                }
            } else {
                Log.d("slike-player", "Please add dependency of slike-ads ");
            }
        }

    }

    private void resetAdsQueuePoints(SlikeConfig config) {
        int i;
        int size;
        // Runs only when the stream has a non-empty ad list; clearing the isDone flags lets every
        // ad point fire again for this playback.
        if (config.streamingInfo != null && config.streamingInfo.arrAds != null && config.streamingInfo.arrAds.size() > 0) {
            size = config.streamingInfo.arrAds.size();

            // Mark every queued ad as not yet played
            for (i = 0; i < size; ++i) {
                if (config.streamingInfo.arrAds.get(i).isDone) {
                    config.streamingInfo.arrAds.get(i).isDone = false;
                }
            }
        }

    }

    public ISlikePlayer decidePlayer(SlikeConfig config, Activity activity, ISlikePlayer player, ISlikePlayerInternal internal, SurfaceView surfaceView, FrameLayout playerLayout, FrameLayout adContainer, View exoView, FrameLayout videoContainer, NetworkImageView posterView, ProgressBar progressBar, ISlikePlayerControl control, FrameLayout exoLayout, int position, boolean showNextPrev, FrameLayout exoOverlayLayout, View exoOverlayView, AspectRatioFrameLayout aspectRatioLayout) {
        // Without an application context no view can be built, so null is returned before any view
        // or status changes.
        if (SlikeGlobalDataCache.getInstance().getContext() == null) {
            return null;
        }

        this.iSlikePlayer = null;
        // Status 3 is recorded first; the Dailymotion and Facebook paths later raise it to 4 once
        // their view exists.
        internal.updatePlayerStatusInit(3);
        surfaceView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        // streamingInfo and its stream map are read without a null check, so the caller must have
        // set both.
        HashMap<VideoSourceType, Streams> streamsHashMap = config.streamingInfo.streamsHashMap;
        if (streamsHashMap.isEmpty()) {
            return this.iSlikePlayer;
        } else {
            // A preferred type that is unset or has no stream in the map is replaced by whatever
            // SlikePlayer.getChosenVideoType picks from the map.
            if (config.preferredVideoType == null || !streamsHashMap.containsKey(config.preferredVideoType)) {
                config.preferredVideoType = SlikePlayer.getChosenVideoType(streamsHashMap);
            }

            if (streamsHashMap.isEmpty()) {
                return this.iSlikePlayer;
            } else {
                // The chosen type is announced with dispatchToParent true before any engine is
                // built, so listeners learn the type even if construction later fails.
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.slikePlayerType = config.preferredVideoType;
                this.putHashMap("status_info", statusInfo);
                this.triggerControlEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYER_TYPE, this.hashMap, "", true);
                if (config != null) {
                    this.resetAdsQueuePoints(config);
                }

                // HLS, FHLS, SHLS, DASH, MP3 and MP4 go to the ExoPlayer path in the final else.
                // Every other type is matched in the chain below, and when nothing matches,
                // including the vendorName test, iSlikePlayer stays null.
                if (!config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_HLS) && !config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FHLS) && !config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_SHLS) && !config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DASH) && !config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP3) && !config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MP4)) {
                    if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_GIF)) {
                        SlikeGifView gifView = new SlikeGifView(activity, SlikeGlobalDataCache.getInstance().getContext());
                        this.loadPosterImage(activity, config, internal, posterView);
                        internal.showPoster(View.VISIBLE);
                        // GIF playback draws on the shared surfaceView, so the surface is made
                        // visible here while the poster stays shown; the engine is stored before
                        // playVideo starts it.
                        surfaceView.setVisibility(View.VISIBLE);
                        gifView.initGIF(internal, playerLayout, surfaceView);
                        this.iSlikePlayer = gifView;
                        gifView.playVideo(config);
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_MEME)) {
                        // Memes hide the poster and show the loading indicator before the progress
                        // bar and videoContainer are handed to the meme view. videoContainer keeps
                        // the hidden state set at the start of the call.
                        internal.showPoster(View.GONE);
                        internal.showHideLoading(View.VISIBLE);
                        SlikeMemeView memeView = new SlikeMemeView(SlikeGlobalDataCache.getInstance().getContext());
                        memeView.initUI(progressBar, videoContainer, internal);
                        this.iSlikePlayer = memeView;
                        memeView.playVideo(config);
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_YT)) {
                        // YouTube needs both the slike-yt module on the classpath and a non-empty
                        // key from CoreUtils.getYTkey(); otherwise only a log line is written and
                        // null is returned.
                        if (CoreUtilsBase.isClass("in.slike.player.yt.SlikeYTFragment") && !TextUtils.isEmpty(CoreUtils.getYTkey())) {
                            try {
                                // While the activity is flagged as backgrounded, nothing is built
                                // and the call returns null.
                                if (!SlikeGlobalDataCache.getInstance().isActivityBackground()) {
                                    if (ConfigLoader.showLogs) {
                                        Log.d("slike-player", "SlikePlayerDecision : YT : not in Background, attache fragment");
                                    }

                                    internal.showPoster(View.GONE);
                                    internal.showHideLoading(View.GONE);
                                    videoContainer.setVisibility(View.VISIBLE);
                                    videoContainer.bringToFront();
                                    SlikeYTFragment ytFragment = new SlikeYTFragment();
                                    // playVideo is called on the fragment before it is added to
                                    // any activity.
                                    this.iSlikePlayer = ytFragment;
                                    ytFragment.playVideo(config);
                                    // The activity must be a FragmentActivity. A failed cast, like
                                    // any other exception here, leaves no player and is logged
                                    // only when showLogs is on. The fragment goes into R.id.video_container,
                                    // which was made visible just above.
                                    FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                                    transaction.add(R.id.video_container, ytFragment);
                                    transaction.commit();
                                }
                            } catch (Exception e) {
                                this.iSlikePlayer = null;
                                if (ConfigLoader.showLogs) {
                                    Log.d("slike-player", "Exception in YT attaching");
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.d("slike-player", "Please add dependency of slike-yt ");
                        }
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_EMBEDDED)) {
                        SlikeEmbeddeView embeddedView = new SlikeEmbeddeView(activity);
                        videoContainer.setVisibility(View.VISIBLE);
                        videoContainer.addView((View) embeddedView);
                        // player is cast to View here and in the Rumble and Facebook paths, so the
                        // caller's player must be a View.
                        embeddedView.initUI(progressBar, (View) player, internal);
                        this.iSlikePlayer = embeddedView;
                        embeddedView.playVideo(config);
                        // strThumb_160 is loaded as the poster only when it is non-empty. The
                        // poster is then shown for embedded content, whereas the Rumble path below
                        // hides it.
                        if (config != null && config.streamingInfo != null && !TextUtils.isEmpty(config.streamingInfo.strThumb_160)) {
                            internal.loadPosterImage(activity, config.streamingInfo.strThumb_160);
                        }

                        internal.showPoster(View.VISIBLE);
                    } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_RUMBLE)) {
                        SlikeRumbleView rumbleView = new SlikeRumbleView(activity);
                        videoContainer.setVisibility(View.VISIBLE);
                        videoContainer.addView((View) rumbleView);
                        rumbleView.initUI(progressBar, (View) player, internal);
                        this.iSlikePlayer = rumbleView;
                        rumbleView.playVideo(config);
                        if (config != null && config.streamingInfo != null && !TextUtils.isEmpty(config.streamingInfo.strThumb_160)) {
                            internal.loadPosterImage(activity, config.streamingInfo.strThumb_160);
                        }

                        internal.showPoster(View.GONE);
                    } else {
                        int playerStatus;
                        if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_DM)) {
                            // Dailymotion sets the play layout from the autoplay flag, hides the
                            // poster and is added to videoContainer; initDM also receives
                            // adContainer and position.
                            internal.managePlaylayout(config.isAutoPlay);
                            SlikeDMView dmView = new SlikeDMView(activity);
                            internal.showPoster(View.GONE);
                            videoContainer.setVisibility(View.VISIBLE);
                            videoContainer.addView((View) dmView);
                            dmView.initDM(activity, player, internal, adContainer, position);
                            this.iSlikePlayer = dmView;
                            if (dmView == null) {
                                playerStatus = 3;
                            } else {
                                playerStatus = 4;
                            }

                            // Raises the init status from 3 to 4 now that the view exists.
                            internal.updatePlayerStatusInit(playerStatus);
                            // When DM ads are off, playback starts at once. When they are on and a
                            // resume preroll is due, isSkipAds is forced false so that checkForAd
                            // does not return early. It is called with position 0, so the ad
                            // appears only under autoplay. When ads are on but no preroll is due,
                            // nothing here starts playback.
                            if (!SlikeGlobalDataCache.getInstance().getDMAd()) {
                                this.iSlikePlayer.playVideo(config);
                            } else if (CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager") && CoreUtils.showResumeAd(config.mediaId, config.preroll_resume)) {
                                dmView.setSlikeConfig(config);
                                config.isSkipAds = false;
                                this.checkForAd(config, adContainer, surfaceView, 0);
                            }
                        } else if (config.preferredVideoType.equals(VideoSourceType.VIDEO_SOURCE_FB) || config.vendorName.equalsIgnoreCase("facebook")) {
                            SlikeFBView fbView = new SlikeFBView(activity);
                            internal.showPoster(View.GONE);
                            videoContainer.setVisibility(View.VISIBLE);
                            videoContainer.addView((View) fbView);
                            fbView.initUI(activity, progressBar, (View) player, internal, position);
                            this.iSlikePlayer = fbView;
                            if (fbView == null) {
                                playerStatus = 3;
                            } else {
                                playerStatus = 4;
                            }

                            internal.updatePlayerStatusInit(playerStatus);
                            this.iSlikePlayer.playVideo(config);
                        }
                    }
                } else {
                    internal.managePlaylayout(config.isAutoPlay);
                    SlikeExoPlayer exoPlayer = new SlikeExoPlayer(activity);
                    exoPlayer.initUI(player, internal, surfaceView, playerLayout, adContainer, exoView, exoLayout, exoOverlayLayout, exoOverlayView, aspectRatioLayout);
                    this.iSlikePlayer = exoPlayer;
                    exoPlayer.playVideo(config);
                    // A caller-supplied control takes priority when customControl is set.
                    // Otherwise the default SlikePlayerControl is used if the uicontrol module is
                    // present, and a failure while building it leaves the engine without a
                    // control.
                    if (config.customControl && control != null) {
                        this.iSlikePlayer.setControl(control);
                    } else if (CoreUtilsBase.isClass("in.slike.player.uicontrol.SlikePlayerControl")) {
                        try {
                            this.iSlikePlayer.setControl(new SlikePlayerControl(SlikeGlobalDataCache.getInstance().getContext()));
                        } catch (Exception e) {
                        }
                    } else {
                        Log.d("slike-player", "Please add dependency of slike-uicontrol ");
                    }

                    if (showNextPrev) {
                        exoPlayer.setNextPrev(position);
                    }

                    // The surface is shown at once when ispr or isSkipAds is set, or when no
                    // resume preroll is due. In the preroll case, setPrerollResume(true) is
                    // recorded, and checkForAd with position 0 keeps the surface hidden and shows
                    // the ad only under autoplay.
                    if (config.ispr || config.isSkipAds) {
                        surfaceView.setVisibility(View.VISIBLE);
                    } else if (CoreUtilsBase.isClass("in.slike.player.ads.admanager.SlikeAdsManager") && CoreUtils.showResumeAd(config.mediaId, config.preroll_resume)) {
                        exoPlayer.setPrerollResume(true);
                        this.checkForAd(config, adContainer, surfaceView, 0);
                    } else {
                        exoPlayer.setPrerollResume(false);
                        surfaceView.setVisibility(View.VISIBLE);
                    }

                    // The poster is loaded after the ad decision. Only this path and GIF use
                    // loadPosterImage; the other types load posters through internal directly or
                    // not at all.
                    this.loadPosterImage(activity, config, internal, posterView);
                }

                // A null result here means no branch matched, YouTube could not be attached, or
                // the activity was backgrounded.
                return this.iSlikePlayer;
            }
        }
    }
}
