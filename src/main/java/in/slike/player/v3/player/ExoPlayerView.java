/*
 * Wraps a CorePlayer behind the SLPlayer interface and hosts the views it renders into. The
 * constructor inflates the player layout, keeps either the TextureView or the SurfaceView
 * according to player config, places the layout in the caller's container, and then init builds
 * the CorePlayer on SlikeExecutorService. Until the CorePlayer exists, play requests are parked in
 * fields; the initPlayer callback replays them on result 200 and then clears them. Other calls
 * made before then are dropped or return defaults. CorePlayer reports back through onStatus, which
 * wires subtitle cues and keep-screen-on. stop releases the CorePlayer and the views, after which
 * the delegating calls fall back to their defaults.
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

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;

import in.slike.player.v3.R;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import com.google.android.exoplayer2.ui.SubtitleView;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerView implements SLPlayer, CorePlayer.MediaCallbacks {
    /**
     * Used only for debug logs, and only when ConfigLoader.showLogs is set.
     */
    private final String TAG = "ExoPlayerFragment";
    FrameLayout video_container;
    private View view;
    /**
     * Created on the executor thread in init and set back to null in stop; every delegating method
     * checks it for null before use.
     */
    private CorePlayer corePlayer = null;
    private SurfaceView surfaceView = null;
    private TextureView textureView = null;
    private AspectRatioFrameLayout aspectRatioFrameLayout = null;
    private FrameLayout adContainer = null;

    /**
     * This field and the five below hold a play request made while corePlayer is still null; the
     * init callback consumes them once and then clears them through reset. A non-null
     * previewSecond marks the pending request as a preview.
     */
    private MediaConfig mediaConfig = null;
    private MediaConfig[] mediaConfigs = null;
    private IMediaStatus mediaStatus = null;
    private Pair<Integer, Long> position = null;
    private Long previewStartTimeStamp = null;
    private Long previewSecond = null;
    /**
     * Built in the constructor from the rendering view chosen by config; the play methods pass
     * this object to CorePlayer instead of their own renderingObjects argument, and rebuild it if
     * it is null.
     */
    private RenderingObjects renderingObjects = null;
    /**
     * A local toggle flipped by showFullscreen and cleared by close; nothing here reads it back
     * from CorePlayer.
     */
    private boolean isFullscreen = false;
    private FrameLayout containerPlayBtnInitial = null;
    private ImageView imgPlayBtnInitial;
    private SubtitleView subtitleView;
    private IMediaStatus iMediaStatus;
    private boolean isSimuliveScheduled = false;
    /**
     * Pending tracking attributes for the single-config playMedia; reset does not clear this
     * field.
     */
    private TrackingAttributes attributes;
    /**
     * Holds the one cue listener registered on the underlying player, so that onStatus can remove
     * it before adding a new one and stop can detach it.
     */
    private Player.Listener cueListener = null;

    /**
     * The layout is inflated without a parent and then becomes the only child of video_container,
     * because removeAllViews drops whatever the container held before. init is called last, so its
     * click listener sees the play button already looked up.
     */
    public ExoPlayerView(Context context, ViewGroup player_container_parent,
                         FrameLayout video_container, IMediaStatus iuMediaStatus) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.slk_exo_fragment, null);

        surfaceView = view.findViewById(R.id.surfaceView);
        textureView = view.findViewById(R.id.textureView);
        aspectRatioFrameLayout = view.findViewById(R.id.vid_container);

        subtitleView = view.findViewById(R.id.sv_subtitle);

        // The resize mode is read from player config once here and is not updated later.
        aspectRatioFrameLayout.setResizeMode(ConfigLoader.get().getPlayerConfig().getResizeMode());

        containerPlayBtnInitial = view.findViewById(R.id.containerPlayBtnInitial);

        imgPlayBtnInitial = view.findViewById(R.id.imgPlayBtnInitial);
        // Must run after view, surfaceView and textureView are assigned, because
        // getRenderingObject returns null when any of them is missing.
        renderingObjects = getRenderingObject();

        // The container id, parent and container point the rendering objects at the caller's
        // layout, in addition to the views picked inside getRenderingObject.
        renderingObjects.containerID = R.id.container;
        renderingObjects.parent = player_container_parent;
        renderingObjects.container = video_container;


        this.video_container = video_container;
        video_container.removeAllViews();
        video_container.addView(view);
        // Applies the user's caption style and text size and clears any cues before playback
        // starts.
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
            subtitleView.setCues(null);
        }

        init();
    }

    /**
     * Returns null when the layout or either render view is gone, as it is after stop. Otherwise
     * it hides the unused view with GONE so that only one takes layout space; the choice is read
     * from config on each call.
     */
    private RenderingObjects getRenderingObject() {
        if (view == null || surfaceView == null || textureView == null)
            return null;

        if (ConfigLoader.get().getPlayerConfig().useTextureView) {
            surfaceView.setVisibility(View.GONE);
            return new RenderingObjects(textureView, view.findViewById(R.id.container), aspectRatioFrameLayout);
        } else {
            textureView.setVisibility(View.GONE);
            return new RenderingObjects(surfaceView, view.findViewById(R.id.container), aspectRatioFrameLayout);
        }
    }

    /**
     * Building the CorePlayer and calling initPlayer run on SlikeExecutorService, not on the
     * calling thread, while the play-button listener is set straight away. The view check skips
     * all of this when stop has already run.
     */
    private void init() {
        SlikeExecutorService.INSTANCE.execute(
                () -> {
                    if (view == null)
                        return;
                    if (corePlayer == null)
                        corePlayer = new CorePlayer(CoreUtilsBase.getLastContextUsingReflection());
                    corePlayer.setMediaCallbacks(this);
                    corePlayer.initPlayer(CoreUtilsBase.getLastContextUsingReflection(),
                            resultCode -> {
                                if (corePlayer == null)
                                    return;

                                // Play whatever was requested before the player finished initializing
                                if (resultCode == 200) {
                                    if (mediaConfig != null && previewSecond != null) {
                                        corePlayer.playPreview(mediaConfig, renderingObjects, previewStartTimeStamp, previewSecond, position, mediaStatus);
                                    } else if (mediaConfig != null) {
                                        corePlayer.playMedia(mediaConfig, renderingObjects, position, attributes, mediaStatus);
                                    } else if (mediaConfigs != null) {
                                        corePlayer.playMedia(mediaConfigs, renderingObjects, position, mediaStatus);
                                    }

                                    // Clearing after the replay keeps the same request from being
                                    // played a second time.
                                    reset();
                                } else {
                                    if (mediaStatus != null) {
                                        // The init result code is passed on as the error code; the
                                        // pending request is then dropped by reset.
                                        mediaStatus.onError(new SAException("Player is not initialized", resultCode));
                                    }

                                    reset();
                                }

                            });

                });
        // Tapping the initial play button only hides its overlay through managePlaylayout(true);
        // it does not start playback here.
        imgPlayBtnInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managePlaylayout(true);
            }
        });
    }

    /**
     * Clears every pending-request field except attributes.
     */
    private void reset() {
        mediaConfig = null;
        mediaConfigs = null;
        mediaStatus = null;
        position = null;
        previewStartTimeStamp = null;
        previewSecond = null;

    }

    /**
     * Registers nothing and always returns false; status reaches the caller only through the
     * mediaStatus passed to the play methods.
     */
    @Override
    public boolean addListener(IMediaStatus mediaCallback) {
        return false;
    }

    /**
     * Queue changes made before the CorePlayer exists are dropped, not parked like play requests.
     */
    @Override
    public void addToQueue(int i, @NonNull MediaConfig mediaConfig) {
        if (corePlayer != null) {
            corePlayer.addAtIndex(mediaConfig, i);
        }
    }


    @Override
    public void addToQueue(@NonNull MediaConfig mediaConfig) {
        if (corePlayer != null) {
            corePlayer.addToQueue(mediaConfig);
        }
    }

    /**
     * Passes the current playing index and playback position along with the new configs; the
     * position is 0 when CorePlayer has no underlying player yet.
     */
    public void addtoQueue(MediaConfig[] mediaConfigs) {
        if (corePlayer != null) {
            int i = corePlayer.getCurrentPlayingIndex();
            long l = corePlayer.getPlayer() != null ? corePlayer.getPlayer().getCurrentPosition() : 0;
            corePlayer.addAll(mediaConfigs, i, l);
        }
    }

    /**
     * Sends event 56 to CorePlayer. If this view believes it is fullscreen, it also sends 19, the
     * code showFullscreen sends on leaving fullscreen, and clears the flag. The flag is cleared
     * even when there is no CorePlayer.
     */
    @Override
    public void close() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Close clicked ");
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
    public void fastForward() {
        if (corePlayer != null)
            corePlayer.fastForward();
    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener updateSettingsListener) {
        if (corePlayer != null) {
            return corePlayer.getAudioTrackSelectionAdapter(updateSettingsListener);
        }
        return null;
    }

    /**
     * Returns an empty array rather than null when no player exists.
     */
    @Override
    public String[] getAvailableBitrates() {
        if (corePlayer != null)
            return corePlayer.getAvailableBitrates();
        return new String[0];
    }

    @Override
    public long getBufferedPosition() {
        if (corePlayer != null)
            return corePlayer.getBufferedPosition();
        else return 0;
    }

    @Override
    public MediaConfig getCurrent() {
        if (corePlayer != null)
            return corePlayer.getCurrent();
        else return null;
    }

    /**
     * Reports "AUTO" until a CorePlayer exists.
     */
    @Override
    public String getCurrentBitrate() {
        if (corePlayer != null)
            return corePlayer.getCurrentBitrate();
        return "AUTO";
    }

    @Override
    public long getDuration() {
        if (corePlayer != null) {
            return corePlayer.getDuration();
        }
        return 0;
    }

    @Override
    public Status getLastStatus() {
        if (corePlayer != null) {
            return corePlayer.getLastStatus();
        }
        return null;
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateSettingsListener) {
        if (corePlayer != null) {
            return corePlayer.getPlaybackQualityAdapter(updateSettingsListener);
        } else return null;
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener updateSettingsListener) {
        if (corePlayer != null) {
            return corePlayer.getPlaybackSpeedAdapter(updateSettingsListener);
        } else return null;
    }

    /**
     * Returns the CorePlayer wrapper, not the underlying player, so callers must cast it; the
     * value is null before init finishes and after stop.
     */
    @Override
    public Object getPlayer() {
        return corePlayer;
    }

    /**
     * A fixed type code for this implementation, returned whatever the player state.
     */
    @Override
    public int getPlayerType() {
        return 6;
    }

    @Override
    public long getPosition() {
        if (corePlayer != null)
            return corePlayer.getPosition();
        else return 0;
    }

    @Override
    public String getSpeed() {
        if (corePlayer != null)
            return corePlayer.getSpeed();
        return "1.0";
    }

    /**
     * Returns -10 when there is no CorePlayer.
     */
    @Override
    public int getState() {
        if (corePlayer != null)
            return corePlayer.getState();
        else return -10;
    }

    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener updateSettingsListener) {
        if (corePlayer != null) {
            return corePlayer.getTextTrackAdapter(updateSettingsListener);
        } else return null;
    }

    @Override
    public int getVolume() {
        if (corePlayer != null)
            return corePlayer.getVolume();
        else return 0;
    }

    @Override
    public boolean hasNext() {
        if (corePlayer != null)
            return corePlayer.hasNext();
        else return false;
    }

    @Override
    public boolean hasPrevious() {
        if (corePlayer != null)
            return corePlayer.hasPrevious();
        else return false;
    }

    /**
     * Without a CorePlayer, the mute value from player config is reported.
     */
    @Override
    public boolean isMuted() {
        if (corePlayer != null)
            return corePlayer.isMuted();
        return ConfigLoader.get().getPlayerConfig().isMute();
    }

    /**
     * Passing true hides the initial play overlay and passing false shows it again.
     */
    public void managePlaylayout(boolean isInside) {
        containerPlayBtnInitial.setVisibility(isInside ? View.GONE : View.VISIBLE);
    }

    @Override
    public void mute(boolean mute) {
        if (corePlayer != null)
            corePlayer.mute(mute);
    }

    @Override
    public void next() {
        if (corePlayer != null)
            corePlayer.next();
    }

    @Override
    public void onAdStatus(AdsStatus adsStatus) {
    }

    /**
     * Delegates to the SLPlayer default method with no extra handling.
     */
    @Override
    public void onMediaCompleted(IGenericListener listener) {
        SLPlayer.super.onMediaCompleted(listener);
    }

    @Override
    public void onRecommendClick(RecommendVidData recommendVidData) {
        if (corePlayer != null)
            corePlayer.onRecommendClick(recommendVidData);
    }

    /**
     * Called by CorePlayer on each status change. On state 4 the cue listener is swapped: if state
     * 4 arrives twice, the first listener is removed before the second is added, so each cue list
     * is applied once.
     */
    @Override
    public void onStatus(int code, Status status) {
        if (status.currentState == 4) {
            if (corePlayer != null && corePlayer.getPlayer() != null) {
                if (cueListener != null)
                    corePlayer.getPlayer().removeListener(cueListener);
                cueListener = new Player.Listener() {
                    @Override
                    public void onCues(List<Cue> cues) {
                        // Reads subtitleView through the static accessor on each cue update, so
                        // the listener always uses the field's current value.
                        if (getSubtitleView(ExoPlayerView.this) != null) {
                            getSubtitleView(ExoPlayerView.this).setCues(cues);
                        }
                    }
                };
                corePlayer.getPlayer().addListener(cueListener);
                // Seeds the subtitle view with the cues already active, because onCues fires only
                // on the next change.
                if (subtitleView != null)
                    subtitleView.setCues(corePlayer.getPlayer().getCurrentCues().cues);

            }
        }
        // Keep the screen awake only while playback is active
        if (!ConfigLoader.get().getPlayerConfig().getWakeLockConfig()) {
            // Without a container, there is nowhere to set the keep-screen-on flag, so the method
            // stops here.
            if (video_container == null)
                return;
            // States 6 and 1 turn keep-screen-on on, and states 7, 14, 9 and 17 turn it off; any
            // other state leaves the flag as it was.
            switch (status.currentState) {
                case 6:
                case 1:
                    if (video_container != null)
                        video_container.setKeepScreenOn(true);
                    break;
                case 7:
                case 14:
                case 9:
                case 17:
                    if (video_container != null)
                        video_container.setKeepScreenOn(false);
                    break;
            }
        }
    }

    @Override
    public void pause() {
        if (corePlayer != null)
            corePlayer.pausePlayer();
    }

    @Override
    public void play() {
        if (corePlayer != null)
            corePlayer.playPlayer();
    }

    /**
     * With a CorePlayer, plays at once using this view's renderingObjects. Otherwise it parks the
     * request, and a later call made before init finishes replaces it. previewSecond is cleared so
     * the init callback takes the playMedia branch and not the preview one.
     */
    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> sequenceData, TrackingAttributes attributes, IMediaStatus mediaStatus) {
        if (corePlayer != null) {
            if (this.renderingObjects == null)
                this.renderingObjects = getRenderingObject();
            corePlayer.playMedia(mediaConfig, this.renderingObjects, sequenceData, attributes, mediaStatus);
        } else {
            this.mediaConfig = mediaConfig;
            this.position = sequenceData;
            this.mediaStatus = mediaStatus;
            this.attributes = attributes;
            this.previewSecond = null;
        }
    }

    @Override
    public void playMedia(MediaConfig[] mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> sequenceData, IMediaStatus mediaStatus) {
        // Like the single-config overload, the view's own objects are used, so the container
        // set in the constructor stays with them.
        if (corePlayer != null) {
            if (this.renderingObjects == null)
                this.renderingObjects = getRenderingObject();
            corePlayer.playMedia(mediaConfig, this.renderingObjects, sequenceData, mediaStatus);
        } else {
            // mediaConfig is cleared because the init callback checks it before mediaConfigs, and
            // a stored single config would otherwise win over this array.
            this.mediaConfig = null;
            this.mediaConfigs = mediaConfig;
            this.position = sequenceData;
            this.mediaStatus = mediaStatus;
        }
    }

    @Override
    public void playNext() {
        if (corePlayer != null) {
            corePlayer.playNext();
        }
    }

    /**
     * Follows the same play-now-or-park pattern as playMedia. The parked start timestamp and a
     * non-null previewSecond make the init callback take the preview branch, which is checked
     * before both playMedia branches.
     */
    @Override
    public void playPreview(MediaConfig mediaConfig, RenderingObjects renderingObjects, Long startTimeStamp, Long previewSecond, Pair<Integer, Long> sequenceData, IMediaStatus mediaStatus) {
        if (corePlayer != null) {
            if (this.renderingObjects == null)
                this.renderingObjects = getRenderingObject();
            corePlayer.playPreview(mediaConfig, this.renderingObjects, startTimeStamp, previewSecond,
                    sequenceData, mediaStatus);
        } else {
            this.mediaConfig = mediaConfig;
            this.position = sequenceData;
            this.mediaStatus = mediaStatus;
            this.previewStartTimeStamp = startTimeStamp;
            this.previewSecond = previewSecond;
        }
    }

    @Override
    public void playPrevious() {
        if (corePlayer != null) {
            corePlayer.playPrevious();
        }
    }

    @Override
    public void playSimulive(MediaConfig mediaConfig) {
        if (corePlayer != null) {
            corePlayer.playSimulive(mediaConfig);
        }
    }

    @Override
    public void previous() {
        if (corePlayer != null) {
            corePlayer.previous();
        }
    }

    @Override
    public void removeFromQueueByID(@NonNull String id) {
        if (corePlayer != null) {
            corePlayer.removeFromQueueByID(id);
        }
    }

    @Override
    public void removeListener(IMediaStatus mediaCallback) {

    }

    @Override
    public void restart() {
        if (corePlayer != null) {
            corePlayer.restart();
        }
    }

    @Override
    public void retry() {
        if (corePlayer != null) {
            corePlayer.retry();
        }
    }

    @Override
    public void rewind() {
        if (corePlayer != null)
            corePlayer.rewind();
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
    public boolean setBitrate(String s) {
        if (corePlayer != null)
            return corePlayer.setBitrate(s);
        return false;
    }

    @Override
    public void setRecommendData(ArrayList<RecommendVidData> arrayList) {
        if (corePlayer != null)
            corePlayer.setRecommendData(arrayList);
    }

    /**
     * Forwards the argument to CorePlayer without changing this.renderingObjects, which the play
     * methods here keep using.
     */
    @Override
    public void setRenderingObject(RenderingObjects renderingObjects) {
        if (corePlayer != null)
            corePlayer.setRenderingObject(renderingObjects);
    }

    @Override
    public boolean setSpeed(String s) {
        if (corePlayer != null)
            return corePlayer.setSpeed(s);
        return false;
    }

    @Override
    public void setVolume(int i) {
        if (corePlayer != null)
            corePlayer.setVolume(i);
    }

    /**
     * Sends event 21 to CorePlayer; nothing happens without a CorePlayer.
     */
    @Override
    public void share() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Share clicked ");
        if (corePlayer != null) {
            corePlayer.getEventManager().invokeEventFromOutside(21);
        }
    }

    /**
     * The flag toggles even when there is no CorePlayer. Otherwise, starting from false, the first
     * call sends 18 and sets the flag, and the second sends 19 and clears it.
     */
    @Override
    public void showFullscreen() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Fullscreen clicked ");
        boolean wasFullscreen = isFullscreen;
        isFullscreen = !wasFullscreen;
        if (corePlayer != null) {
            if (wasFullscreen) {
                if (corePlayer != null) {
                    corePlayer.getEventManager().invokeEventFromOutside(19);
                }
            } else if (corePlayer != null) {
                corePlayer.getEventManager().invokeEventFromOutside(18);
            }
        }

    }

    /**
     * Detaches the cue listener before stopping, so the stopped player keeps no reference to this
     * view, then nulls corePlayer so later calls take their defaults. It drops the view references
     * and empties the container; subtitleView and attributes are kept. A second call only clears
     * fields that are already null.
     */
    @Override
    public void stop() {
        if (corePlayer != null) {
            if (cueListener != null && corePlayer.getPlayer() != null)
                corePlayer.getPlayer().removeListener(cueListener);
            cueListener = null;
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
    /**
     * Returns false when no CorePlayer exists, as switchToSecondary below does.
     */
    @Override
    public boolean switchToLive() {
        if (corePlayer != null)
            return corePlayer.switchToLive();
        return false;
    }

    @Override
    public boolean switchToSecondary() {
        if (corePlayer != null)
            return corePlayer.switchToSecondary();
        return false;
    }

    @Override
    public void updateChapterPlayback(String time) {
        if (corePlayer != null) corePlayer.updateChapterPlayback(time);
    }

    /**
     * A static accessor used by the anonymous cue listener in onStatus to reach the subtitle view.
     */
    static SubtitleView getSubtitleView(ExoPlayerView exoPlayerView) {
        return exoPlayerView.subtitleView;
    }
}
