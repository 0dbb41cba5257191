/*
 * Presents the SLPlayer interface over a CorePlayer that renders into an inflated player layout,
 * forwarding most calls and returning fixed defaults when no CorePlayer exists, while queue,
 * adapter, recommendation and base calls go to PlayerActionHelper or PlayerBaseHelper. The
 * constructor inflates the layout, makes it the only child of the given container, builds
 * RenderingObjects from its surface, ad container and aspect frame, then calls init to create the
 * CorePlayer and start its initialization. A playMedia call made while no CorePlayer exists parks
 * its config, position and status in fields. The init callback plays that request on result code
 * 200 or reports an SAException, and clears it either way. Fullscreen state lives only in a flag
 * that picks which numbered event goes to the CorePlayer's event manager.
 */
package in.slike.player.v3.player;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

public class DaiPlayerFragment implements SLPlayer {

    private final String TAG = "DaiPlayerFragment";
    /**
     * Created once in init; while it is null every delegating method falls back to its default
     * result.
     */
    private CorePlayer corePlayer = null;
    private SurfaceView surfaceView = null;
    private AspectRatioFrameLayout aspectRatioFrameLayout = null;
    private FrameLayout adContainer = null;
    /**
     * Pending request stored by playMedia while corePlayer is null, then consumed and cleared by
     * reset in the init callback; if both mediaConfig and mediaConfigs are set, the single config
     * wins.
     */
    private MediaConfig mediaConfig = null;
    private MediaConfig[] mediaConfigs = null;
    private IMediaStatus mediaStatus = null;
    private Pair<Integer, Long> position = null;
    /**
     * Built in the constructor with the fragment's ad container id and FragmentManager, and used
     * by every playMedia call in place of the caller's objects.
     */
    private RenderingObjects renderingObjects = null;
    private View view;
    /**
     * Toggled by showFullscreen and cleared by close; it only chooses between events 18 and 19 and
     * changes no layout here.
     */
    private boolean isFullscreen = false;
    /**
     * Overlay holding the initial play button; managePlaylayout hides it once that button is
     * tapped.
     */
    private FrameLayout containerPlayBtnInitial = null;
    private ImageView imgPlayBtnInitial;

    private boolean isSimuliveScheduled = false, destroyed = false;

    public DaiPlayerFragment(final Context context, final FrameLayout container, final FragmentManager fragmentManager) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout root's own layout parameters are not
        // applied; the container's defaults are used when it is added.
        view = inflater.inflate(ResourceIds.layout.slk_exo_fragment, null);

        surfaceView = view.findViewById(ResourceIds.id.surfaceView);
        aspectRatioFrameLayout = view.findViewById(ResourceIds.id.vid_container);
        containerPlayBtnInitial = view.findViewById(ResourceIds.id.containerPlayBtnInitial);
        imgPlayBtnInitial = view.findViewById(ResourceIds.id.imgPlayBtnInitial);
        adContainer = view.findViewById(ResourceIds.id.container);
        renderingObjects = new RenderingObjects(surfaceView, adContainer, aspectRatioFrameLayout);
        renderingObjects.containerID = ResourceIds.id.container;
        renderingObjects.fragmentManager = fragmentManager;
        // Views already in the container are dropped so the player view becomes its only child.
        container.removeAllViews();
        container.addView(view);
        // init comes last because it sets a listener on imgPlayBtnInitial and its callback plays
        // with renderingObjects, both assigned above.
        init();
    }

    private void init() {
        // The null check keeps a single CorePlayer if init runs again; the CorePlayer and
        // initPlayer both take the context from getLastContextUsingReflection, not the
        // constructor's context.
        if (corePlayer == null)
            corePlayer = new CorePlayer(CoreUtilsBase.getLastContextUsingReflection());

        // The callback gets a result code where 200 means ready, and reads the pending fields as
        // they are when it runs.
        corePlayer.initPlayer(CoreUtilsBase.getLastContextUsingReflection(), resultCode -> {
            if (resultCode == 200) {

                // The fragment's own renderingObjects are always used here and no tracking
                // attributes are passed.
                if (mediaConfig != null) {
                    corePlayer.playMedia(mediaConfig, renderingObjects, position, null, mediaStatus);
                } else if (mediaConfigs != null) {
                    corePlayer.playMedia(mediaConfigs, renderingObjects, position, mediaStatus);
                }
                // Clearing after playback stops the same request being replayed and drops the
                // reference to its status listener.
                reset();
            } else {
                // Any other code goes to the pending listener, if one was given, as an SAException
                // carrying that code; the pending request is then discarded.
                if(mediaStatus != null) {
                    mediaStatus.onError(new SAException("Player is not initialized", resultCode));
                }

                reset();
            }
        });
        // Tapping the initial play button only hides its overlay; it does not call play.
        imgPlayBtnInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managePlaylayout(true);
            }
        });
    }

    /**
     * Clears only the pending request; corePlayer and renderingObjects are kept.
     */
    private void reset() {
        mediaConfig = null;
        mediaConfigs = null;
        mediaStatus = null;
        position = null;
    }

    @Override
    public void addToQueue(int position, MediaConfig mediaConfig) {
        PlayerActionHelper.applyPlayerConfig(this, position, mediaConfig);
    }

    @Override
    public void close() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Close clicked ");

        // Close only leaves fullscreen; when not fullscreen it does nothing, and the flag is
        // cleared even without a corePlayer.
        if (isFullscreen) {
            // 19: leave fullscreen
            if (corePlayer != null)
                corePlayer.getEventManager().invokeEventFromOutside(19);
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
        return PlayerActionHelper.createAudioTrackAdapter(this, updateSettingsListener);
    }

    @Override
    public String[] getAvailableBitrates() {
        // Without a corePlayer the getters return neutral defaults: an empty array here, 0 for
        // times and volume, null, false, "AUTO" for bitrate and "1.0" for speed.
        if (corePlayer != null) return corePlayer.getAvailableBitrates();

        return new String[0];
    }

    @Override
    public long getBufferedPosition() {
        if (corePlayer != null) return corePlayer.getBufferedPosition();

        return 0;
    }

    @Override
    public MediaConfig getCurrent() {
        if (corePlayer != null) return corePlayer.getCurrent();

        return null;
    }

    @Override
    public String getCurrentBitrate() {
        if (corePlayer != null) return corePlayer.getCurrentBitrate();

        return "AUTO";
    }

    @Override
    public long getDuration() {
        if (corePlayer != null) return corePlayer.getDuration();

        return 0;
    }

    @Override
    public Status getLastStatus() {
        if (corePlayer != null) return corePlayer.getLastStatus();

        return null;
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, updateSettingsListener);
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, updateSettingsListener);
    }

    @Override
    public int getPlayerType() {
        return 6;
    }

    @Override
    public long getPosition() {
        if (corePlayer != null) return corePlayer.getPosition();

        return 0;
    }

    @Override
    public String getSpeed() {
        if (corePlayer != null) return corePlayer.getSpeed();

        return "1.0";
    }

    @Override
    public int getState() {
        if (corePlayer != null) return corePlayer.getState();

        // state reported when no player exists
        return -10;
    }

    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createTextTrackAdapter(this, updateSettingsListener);
    }

    @Override
    public int getVolume() {
        if (corePlayer != null) return corePlayer.getVolume();

        return 0;
    }

    @Override
    public boolean hasNext() {
        if (corePlayer != null) return corePlayer.hasNext();

        return false;
    }

    @Override
    public boolean hasPrevious() {
        if (corePlayer != null) return corePlayer.hasPrevious();

        return false;
    }

    @Override
    public boolean isMuted() {
        if (corePlayer != null) return corePlayer.isMuted();

        return false;
    }

    /**
     * Passing false shows the overlay again; within this class it is only called with true.
     */
    public void managePlaylayout(boolean isClicked) {
        containerPlayBtnInitial.setVisibility(isClicked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void mute(boolean isMute) {
        if (corePlayer != null) corePlayer.mute(isMute);
    }

    @Override
    public void next() {
        if (corePlayer != null) corePlayer.next();
    }

    @Override
    public void onMediaCompleted(IGenericListener callback) {
        PlayerBaseHelper.notifyBaseLoaded(this, callback);
    }

    @Override
    public void onRecommendClick(RecommendVidData recData) {
        PlayerActionHelper.applyRecommendedVideo(this, recData);
    }

    @Override
    public void pause() {
        if (corePlayer != null) corePlayer.pausePlayer();
    }

    @Override
    public void play() {
        if (corePlayer != null) corePlayer.playPlayer();
    }

    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObjects,
                          Pair<Integer, Long> playbackPosition, TrackingAttributes trackingAttributes, IMediaStatus status) {

        // With a corePlayer the request plays at once; otherwise it is stored for the init
        // callback, replacing any earlier pending single request and dropping the tracking
        // attributes.
        if (corePlayer != null) {

            // A rebuilt renderingObjects lacks the containerID and fragmentManager that the
            // constructor assigns.
            if(this.renderingObjects == null){
                this.renderingObjects = new RenderingObjects(surfaceView, adContainer, aspectRatioFrameLayout);
            }

            corePlayer.playMedia(mediaConfig, this.renderingObjects, playbackPosition, trackingAttributes, status);
        } else {
            this.mediaConfig = mediaConfig;
            position = playbackPosition;
            mediaStatus = status;
        }
    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPreview(MediaConfig mediaConfig, RenderingObjects renderingObjects, Long start, Long end, Pair position, IMediaStatus listener) {
        PlayerActionHelper.startPlayback(this, mediaConfig, renderingObjects, start, end, position, listener);
    }

    @Override
    public void playPrevious() {
        PlayerBaseHelper.pauseBase(this);
    }

    @Override
    public void playSimulive(MediaConfig mediaConfig) {
        if (corePlayer != null) corePlayer.playSimulive(mediaConfig);
    }

    @Override
    public void previous() {
        if (corePlayer != null) corePlayer.previous();
    }

    @Override
    public void removeFromQueueByID(String ID) {
        PlayerActionHelper.selectSource(this, ID);
    }

    @Override
    public void restart() {
        if (corePlayer != null) corePlayer.restart();
    }

    @Override
    public void retry() {
        if (corePlayer != null) corePlayer.retry();
    }

    @Override
    public void rewind() {
        if (corePlayer != null) corePlayer.rewind();
    }

    @Override
    public void seekTo(long position) {
        if (corePlayer != null) corePlayer.seekTo(position);
    }

    @Override
    public void seekToEdge() {
        if (corePlayer != null) corePlayer.seekToEdge();
    }

    @Override
    public boolean setBitrate(String bitrate) {
        if (corePlayer != null) return corePlayer.setBitrate(bitrate);

        return false;
    }

    @Override
    public void setRecommendData(ArrayList arrayList) {
        PlayerActionHelper.updatePlaylist(this, arrayList);
    }

    @Override
    public void setRenderingObject(RenderingObjects renderingObjects) {
        if (corePlayer != null) corePlayer.setRenderingObject(renderingObjects);
    }

    @Override
    public boolean setSpeed(String speed) {
        if (corePlayer != null) return corePlayer.setSpeed(speed);

        return false;
    }

    @Override
    public void setVolume(int volumePercent) {
        if (corePlayer != null) corePlayer.setVolume(volumePercent);
    }

    @Override
    public void share() {
        // Share is sent as event 21 whatever the fullscreen state; with no corePlayer it is only
        // logged.
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Share clicked ");

        // 21: share event
        if (corePlayer != null)
            corePlayer.getEventManager().invokeEventFromOutside(21);
    }

    @Override
    public void showFullscreen() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Fullscreen clicked ");

        // The flag flips before the corePlayer check, so a click with no player still changes the
        // state later clicks and close act on; starting from false, two clicks send 18 and then
        // 19.
        isFullscreen = !isFullscreen;
        if (corePlayer != null) {
            if (isFullscreen) {
                // 18: enter fullscreen
                if (corePlayer != null) {
                    corePlayer.getEventManager().invokeEventFromOutside(18);
                }
            } else {
                // 19: leave fullscreen
                if (corePlayer != null) {
                    corePlayer.getEventManager().invokeEventFromOutside(19);
                }
            }
        }
    }

    @Override
    public void stop() {
        if (corePlayer != null) corePlayer.stop();
    }

    @Override
    public boolean switchToLive() {
        if (corePlayer != null) return corePlayer.switchToLive();

        return false;
    }

    @Override
    public boolean switchToSecondary() {
        if (corePlayer != null) return corePlayer.switchToSecondary();

        return false;
    }

    @Override
    public void updateChapterPlayback(String event) {
        if (corePlayer != null) corePlayer.updateChapterPlayback(event);
    }

    @Override
    public void addToQueue(MediaConfig mediaConfig) {
        PlayerActionHelper.loadPlayerConfig(this, mediaConfig);
    }

    /**
     * Like the single-config overload, this fragment's own objects are used, with the containerID
     * and fragmentManager set in the constructor. The renderingObjects argument is not used.
     */
    @Override
    public void playMedia(MediaConfig[] mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> position, IMediaStatus listener) {
        if (corePlayer != null) {
            if (this.renderingObjects == null)
                this.renderingObjects = new RenderingObjects(surfaceView, adContainer, aspectRatioFrameLayout);
            corePlayer.playMedia(mediaConfig, this.renderingObjects, position, listener);
        } else {
            // mediaConfig is not cleared here, so a pending single config stored earlier still
            // takes precedence in the init callback.
            mediaConfigs = mediaConfig;
            this.position = position;
            mediaStatus = listener;
        }
    }

    //region UNUSED Listener Methods
    @Override
    public boolean addListener(IMediaStatus listener) {
        return false;
    }

    @Override
    public void removeListener(IMediaStatus listener) {

    }

    //endregion

    @Override
    public Object getPlayer() {
        // Exposes the CorePlayer instance as a plain Object, so callers must cast it to use it.
        return corePlayer;
    }
}
