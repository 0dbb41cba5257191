/*
 * Hosts a CorePlayer inside a layout that is inflated into the caller's FrameLayout, and exposes
 * that player through the SLPlayer interface. The constructor inflates the layout and, according
 * to the player config, uses either a TextureView or a SurfaceView as the render target. It then
 * calls init, which creates the core player and starts its asynchronous initialisation. Play
 * requests made while no core player exists are kept in pending fields; the init callback plays
 * them and then clears them. Almost every SLPlayer method forwards to the core player, and returns
 * a fixed default when it is null, as it is after stop has released the player and all views.
 */
package in.slike.player.v3.player;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import in.slike.player.v3.R;
import in.slike.player.v3.PlaybackHelper;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.AspectRatioFrameLayout;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

public class ExoPlayerFragment implements CorePlayer.MediaCallbacks, SLPlayer {
    /**
     * This is the caller's container. The constructor empties it and adds the inflated view, and
     * stop empties it again and drops the reference. onStatus sets keep-screen-on on this view.
     */
    FrameLayout video_container;
    /**
     * Created by init and set to null by stop. Every forwarding method checks it for null, so
     * after stop those calls do nothing or return defaults.
     */
    private CorePlayer corePlayer = null;
    private final String TAG = "ExoPlayerFragment";
    private SurfaceView surfaceView = null;

    private TextureView textureView = null;
    private AspectRatioFrameLayout aspectRatioFrameLayout = null;
    private FrameLayout adContainer = null;
    /**
     * This and the next three fields hold a pending play request, saved by playMedia when there is
     * no core player. The initPlayer callback reads them, and reset and stop clear them.
     */
    private MediaConfig mediaConfig = null;
    private MediaConfig[] mediaConfigs = null;
    private IMediaStatus mediaStatus = null;
    private Pair<Integer, Long> position = null;
    /**
     * Built by getRenderingObject. Both playMedia overloads pass this object to the core player,
     * not the one the caller supplies.
     */
    private RenderingObjects renderingObjects = null;
    /**
     * Toggled by showFullscreen. close reads it to decide whether to send the exit-fullscreen
     * event as well.
     */
    private boolean isFullscreen = false;
    private FrameLayout containerPlayBtnInitial = null;
    private ImageView imgPlayBtnInitial;
    private View view;
    private boolean isSimuliveScheduled = false;

    @Override
    public void onAdStatus(AdsStatus adsStatus) {
        // Not required for Exoplayer
    }

    /**
     * Order matters here. The views must be looked up before getRenderingObject runs, because it
     * returns null when view, surfaceView or textureView is missing. init must run last, because
     * it attaches the click listener to imgPlayBtnInitial.
     */
    public ExoPlayerFragment(@NonNull Context context, @NonNull ViewGroup viewGroup, @NonNull FrameLayout frameLayout, @NonNull FragmentManager fragmentManager, @NonNull IMediaStatus mediaStatus) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.slk_exo_fragment, null);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
        textureView = (TextureView) view.findViewById(R.id.textureView);

        aspectRatioFrameLayout = (AspectRatioFrameLayout) view.findViewById(R.id.vid_container);
        // Applies the resize mode from the player config to the aspect-ratio frame that wraps the
        // render view.
        aspectRatioFrameLayout.setResizeMode(ConfigLoader.get().getPlayerConfig().getResizeMode());

        containerPlayBtnInitial = (FrameLayout) view.findViewById(R.id.containerPlayBtnInitial);
        imgPlayBtnInitial = (ImageView) view.findViewById(R.id.imgPlayBtnInitial);

        renderingObjects = getRenderingObject();

        // containerID refers to the inner R.id.container view of the inflated layout. That is the
        // same view getRenderingObject passes to the RenderingObjects constructor.
        renderingObjects.containerID = R.id.container;
        renderingObjects.fragmentManager = fragmentManager;
        renderingObjects.parent = viewGroup;
        renderingObjects.container = frameLayout;

        video_container = frameLayout;
        // Whatever the caller's frame held before is removed, so the player layout becomes its
        // only child.
        video_container.removeAllViews();
        video_container.addView(view);

        init();

    }

    /**
     * Picks the render surface from PlayerConfig.useTextureView and hides the unused view, so only
     * one surface is shown. It returns null once stop has cleared the views, and playMedia passes
     * that null on.
     */
    private RenderingObjects getRenderingObject() {

        if (view != null && surfaceView != null && textureView != null) {
            if (ConfigLoader.get().getPlayerConfig().useTextureView) {
                surfaceView.setVisibility(View.GONE);
                return new RenderingObjects(textureView, (FrameLayout) view.findViewById(R.id.container), aspectRatioFrameLayout);
            } else {
                textureView.setVisibility(View.GONE);
                return new RenderingObjects(surfaceView, (FrameLayout) view.findViewById(R.id.container), aspectRatioFrameLayout);
            }
        }
        return null;
    }

    private void init() {
        if (corePlayer == null) {
            // The core player is assigned before initPlayer is called. As a result, playMedia
            // calls made during initialisation go straight to the core player and not to the
            // pending fields.
            corePlayer = new CorePlayer(CoreUtilsBase.getLastContextUsingReflection());

        }
        corePlayer.setMediaCallbacks(this);
        // The callback receives a result code and returns early if stop has already set the player
        // to null. On both the success and the failure path, reset clears the pending request, so
        // it is used at most once.
        corePlayer.initPlayer(CoreUtilsBase.getLastContextUsingReflection(), code -> {
            if (corePlayer == null)
                return;
            // 200: player initialized successfully
            if (code == 200) {
                // When both are set, a pending single config wins over a pending array.
                if (mediaConfig != null) {
                    corePlayer.playMedia(mediaConfig, renderingObjects, position, mediaStatus);
                } else if (mediaConfigs != null) {
                    corePlayer.playMedia(mediaConfigs, renderingObjects, position, mediaStatus);
                }
                reset();
            } else {
                // On failure the pending listener gets an SAException carrying the code, if a
                // listener was given. No playback is attempted.
                if (mediaStatus != null) {
                    mediaStatus.onError(new SAException("Player is not initialized", code));
                }
                reset();
            }
        });

        // Tapping the initial play button hides its overlay through managePlaylayout(true).
        imgPlayBtnInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managePlaylayout(true);
            }
        });
    }

    /**
     * Clears only the pending play request. renderingObjects and the views are kept for later
     * playMedia calls.
     */
    private void reset() {
        mediaConfig = null;
        mediaConfigs = null;
        mediaStatus = null;
        position = null;
    }

    /**
     * Passing true sets the overlay to GONE, and false sets it to VISIBLE.
     */
    public void managePlaylayout(boolean hide) {
        containerPlayBtnInitial.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStatus(int msgCode, Status msg) {
        // The fragment manages keep-screen-on only when the wake-lock config is off. States not
        // listed below leave the current flag unchanged.
        boolean isKeepScreenOn = ConfigLoader.get().getPlayerConfig().getWakeLockConfig();
        if (!isKeepScreenOn && video_container != null) {
            // Keep the screen on while playback is active, release it once playback stops
            switch (msg.currentState) {
                case 6:
                case 1:
                    video_container.setKeepScreenOn(true);
                    break;

                case 7:
                case 14:
                case 9:
                case 17:
                    video_container.setKeepScreenOn(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean addListener(IMediaStatus iMediaStatus) {
        return false;
    }

    @Override
    public void removeListener(IMediaStatus iMediaStatus) {

    }

    @Override
    public boolean switchToLive() {
        return corePlayer != null && corePlayer.switchToLive();
    }

    @Override
    public boolean switchToSecondary() {
        return corePlayer != null && corePlayer.switchToSecondary();
    }

    @Override
    public void updateChapterPlayback(String pts) {
        if (corePlayer != null)
            corePlayer.updateChapterPlayback(pts);
    }

    /**
     * Falls back to "1.0" when there is no core player.
     */
    @Override
    public String getSpeed() {
        return corePlayer != null ? corePlayer.getSpeed() : "1.0";
    }

    @Override
    public boolean setSpeed(String speed) {
        return corePlayer != null && corePlayer.setSpeed(speed);
    }

    @Override
    public void onMediaCompleted(IGenericListener iGenericListener) {
        // Passes this fragment to PlaybackHelper, so completion handling can call back into the
        // SLPlayer methods.
        PlaybackHelper.handleMediaCompleted(this, iGenericListener);
    }

    @Override
    public int getPlayerType() {
        return 6;
    }

    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> integerLongPair, IMediaStatus iMediaStatus) {
        // The renderingObjects argument is ignored. The fragment's own object is used, and it is
        // rebuilt through getRenderingObject when stop has cleared it.
        if (corePlayer != null) {
            if (this.renderingObjects == null)
                this.renderingObjects = getRenderingObject();

            corePlayer.playMedia(mediaConfig, this.renderingObjects, integerLongPair, iMediaStatus);

        } else {
            // With no core player the request is only stored, replacing any earlier pending single
            // config, position and listener.
            this.mediaConfig = mediaConfig;
            this.position = integerLongPair;
            this.mediaStatus = iMediaStatus;
        }
    }

    @Override
    public void playMedia(MediaConfig[] mediaConfigs, RenderingObjects renderingObjects, Pair<Integer, Long> integerLongPair, IMediaStatus iMediaStatus) {
        if (corePlayer != null) {
            // Like the single-config overload, the fragment's own objects are used and are rebuilt
            // lazily if stop() cleared them.
            if (this.renderingObjects == null)
                this.renderingObjects = getRenderingObject();
            corePlayer.playMedia(mediaConfigs, this.renderingObjects, integerLongPair, iMediaStatus);
        } else {
            // Stored the same way as the single-config overload. The init callback plays a pending
            // single config in preference to this array.
            this.mediaConfigs = mediaConfigs;
            this.position = integerLongPair;
            this.mediaStatus = iMediaStatus;
        }
    }

    @Override
    public void retry() {
        if (corePlayer != null) {
            corePlayer.retry();
        }
    }

    @Override
    public void restart() {
        if (corePlayer != null) {
            corePlayer.restart();
        }
    }

    @Override
    public void playSimulive(MediaConfig mediaConfig) {
        if (corePlayer != null)
            corePlayer.playSimulive(mediaConfig);
    }

    @Override
    public void setVolume(int volume) {
        if (corePlayer != null) {
            corePlayer.setVolume(volume);
        }
    }

    @Override
    public void pause() {
        if (corePlayer != null) {
            corePlayer.pausePlayer();
        }
    }

    @Override
    public void play() {
        if (corePlayer != null) {
            corePlayer.playPlayer();
        }
    }

    @Override
    public String getCurrentBitrate() {
        // Reports "AUTO" when there is no core player.
        return corePlayer != null ? corePlayer.getCurrentBitrate() : "AUTO";
    }

    @Override
    public boolean setBitrate(String brID) {
        return corePlayer != null && corePlayer.setBitrate(brID);
    }

    @Override
    public void setRenderingObject(RenderingObjects renderingObjects) {
        if (corePlayer != null)
            corePlayer.setRenderingObject(renderingObjects);
    }

    @Override
    public long getBufferedPosition() {
        // Both position getters return 0 when there is no core player.
        return corePlayer != null ? corePlayer.getBufferedPosition() : 0;
    }

    @Override
    public long getPosition() {
        return corePlayer != null ? corePlayer.getPosition() : 0;
    }

    @Override
    public void close() {
        // Sends event 56 to the core player's event manager. If the fragment believes it is
        // fullscreen, it also sends 19, the same code showFullscreen sends on leaving fullscreen,
        // and clears the flag.
        if (ConfigLoader.showLogs) {
            Log.d(TAG, "Close clicked ");
        }
        if (corePlayer != null) {
            corePlayer.getEventManager().invokeEventFromOutside(56);
        }

        if (isFullscreen) {
            if (corePlayer != null) {
                corePlayer.getEventManager().invokeEventFromOutside(19);
            }
            isFullscreen = false;
        }
    }

    @Override
    public void share() {
        if (ConfigLoader.showLogs) {
            Log.d(TAG, "Share clicked ");
        }
        if (corePlayer != null) {
            corePlayer.getEventManager().invokeEventFromOutside(21);
        }

    }

    @Override
    public void showFullscreen() {
        if (ConfigLoader.showLogs) {
            Log.d(TAG, "Fullscreen clicked ");
        }
        // The flag is flipped before the null check, so it changes even without a core player. If
        // the flag is true after flipping, event 18 is sent; if false, event 19 is sent.
        isFullscreen = !isFullscreen;
        if (corePlayer != null) {
            if (!isFullscreen) {
                if (corePlayer != null) {
                    corePlayer.getEventManager().invokeEventFromOutside(19);
                }
            } else {
                if (corePlayer != null) {
                    corePlayer.getEventManager().invokeEventFromOutside(18);
                }
            }
        }
    }

    @Override
    public boolean hasNext() {
        return corePlayer != null && corePlayer.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return corePlayer != null && corePlayer.hasPrevious();
    }

    @Override
    public void seekTo(long l) {
        if (corePlayer != null)
            corePlayer.seekTo(l);
    }

    @Override
    public void seekToEdge() {
        if (corePlayer != null)
            corePlayer.seekToEdge();
    }

    @Override
    public void mute(boolean b) {
        if (corePlayer != null) {
            corePlayer.mute(b);
        }
    }

    @Override
    public void next() {
        if (corePlayer != null)
            corePlayer.next();
    }

    @Override
    public void previous() {
        if (corePlayer != null)
            corePlayer.previous();
    }

    @Override
    public void rewind() {
        if (corePlayer != null)
            corePlayer.rewind();
    }

    @Override
    public void fastForward() {
        if (corePlayer != null)
            corePlayer.fastForward();
    }

    @Nullable
    @Override
    public MediaConfig getCurrent() {
        return corePlayer != null ? corePlayer.getCurrent() : null;
    }

    @Override
    public long getDuration() {
        // Duration and volume default to 0 when there is no core player.
        return corePlayer != null ? corePlayer.getDuration() : 0;
    }

    @Nullable
    @Override
    public Status getLastStatus() {
        return corePlayer != null ? corePlayer.getLastStatus() : null;
    }

    @Override
    public int getVolume() {
        return corePlayer != null ? corePlayer.getVolume() : 0;
    }

    @Override
    public int getState() {
        // Returns -10 as the state when there is no core player.
        return corePlayer != null ? corePlayer.getState() : -10;
    }

    @NonNull
    @Override
    public String[] getAvailableBitrates() {
        // An empty array, rather than null, keeps the @NonNull contract when there is no core
        // player.
        return corePlayer != null ? corePlayer.getAvailableBitrates() : new String[]{};
    }

    @Override
    public boolean isMuted() {
        // Without a core player, reports the mute setting from the player config.
        return corePlayer != null ? corePlayer.isMuted() : ConfigLoader.get().getPlayerConfig().isMute;
    }

    @Nullable
    @Override
    public Object getPlayer() {
        // Returns the CorePlayer instance itself, or null after stop.
        return corePlayer;
    }

    @Override
    public void setRecommendData(ArrayList<RecommendVidData> arrayList) {
        if (corePlayer != null) {
            corePlayer.setRecommendData(arrayList);
        }
    }

    @Override
    public void onRecommendClick(RecommendVidData recommendVidData) {
        if (corePlayer != null) {
            corePlayer.onRecommendClick(recommendVidData);
        }
    }

    @Override
    public void stop() {
        // Stops and releases the core player, clears the pending request and every view reference,
        // then empties the caller's container. init runs only from the constructor, so a stopped
        // instance does not create a new core player.
        if (corePlayer != null) {
            corePlayer.stop();
            corePlayer = null;
        }

        view = null;
        position = null;
        mediaConfigs = null;
        textureView = null;
        mediaConfig = null;
        surfaceView = null;
        imgPlayBtnInitial = null;
        containerPlayBtnInitial = null;
        renderingObjects = null;
        mediaStatus = null;

        if (video_container != null)
            video_container.removeAllViews();
        video_container = null;
        aspectRatioFrameLayout = null;
    }
}
