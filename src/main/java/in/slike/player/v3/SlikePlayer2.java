/*
 * Routes playback through one shared wrapper that picks a concrete player for each media item and
 * forwards control calls to it. The single-item playMedia resets per-session config, checks the
 * network, then either asks ConfigLoader for a stream asynchronously or goes straight to
 * decidePlayer. decidePlayer maps the resolved stream type to a player instance, keeping the
 * current one when it is already the right class, may request recommendations, and hands off to
 * attachMedia. The last request's config, rendering objects, start position and listener are kept
 * so retry can replay it, and attachMedia clears them. stop drops the player and sets a flag that
 * makes a pending stream callback return without playing.
 */
package in.slike.player.v3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.network.HttpRequest;
import app.player.cache.PlayerCacheHolder;
import com.dravenix.netkit.entity.HttpMethod;
import com.dravenix.netkit.exception.HttpException;

import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.network.ExoPlayerFactory;
import in.slike.player.v3.player.DaiPlayerFragment;
import in.slike.player.v3.player.ExoPlayerView;
import in.slike.player.v3.player.HLSVideoCaching;
import in.slike.player.v3.tp.GifyPlayerFragment;
import in.slike.player.v3.tp.MemePlayerFragment;
import in.slike.player.v3.tp.SlikeDMView;
import in.slike.player.v3.tp.SlikeFBView;
import in.slike.player.v3.tp.YTPlayerView;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.DeviceDetails;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.IStreamListener;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamListenerNotifier;
import in.slike.player.v3core.commoncore.ERROR;
import in.slike.player.v3core.commoncore.JourneyCodes;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import net.rentarex.StringHttpCallback;
import net.rentarex.StringResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both player interfaces mostly by delegation; because the constructor is private, the
 * instance comes from SlikePlayer2Helper through get().
 */
final public class SlikePlayer2 implements SLPlayer, SLPlayerBase {

    private static SlikePlayer2 inst;

    /**
     * Set by decidePlayer or by the array playMedia; it is null before the first play and after
     * stop, which is the case the delegating methods check.
     */
    private SLPlayer currentPlayer = null;

    /**
     * Tracking attributes from the latest single-item playMedia, reused by retry.
     */
    TrackingAttributes attributes;
    private final String TAG = "SlikeWrapper";
    private ArrayList<RecommendVidData> recommendVidList;
    private ConfigResolver configResolver;
    /**
     * Its read lock wraps the restConf check inside the stream callback of playMedia.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Config of the request still waiting for attach: set by playMedia and nulled by attachMedia,
     * so a non-null value lets retry replay the request and lets the stream callback spot a newer
     * request.
     */
    private MediaConfig restConf;
    /**
     * Set by playPreview before it calls playMedia; attachMedia then uses startTime and endTime
     * for a preview and clears the flag, and a failed stream load clears it too.
     */
    private boolean isPreviewVideo;
    private Long startTime;
    private Long endTime;
    /**
     * Format string with two %s slots, filled in decidePlayer with the media's Slike ID and the
     * user config's msid.
     */
    private String recomBaseUrl = "https://recommendations.example/reco/similar/result.json?sid=%s&msid=%s";
    /**
     * Config of the latest single-item playMedia, returned by getMediaConfig.
     */
    private MediaConfig mediaConfig = null;
    /**
     * Set by stop and cleared by playMedia; a stream callback that arrives while it is true
     * returns without choosing a player.
     */
    private boolean shouldIgnoreLoadingConfig;

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    /**
     * Rendering objects, start position and listener of the pending request, kept together with
     * restConf for retry.
     */
    private RenderingObjects restObj = null;
    private Pair<Integer, Long> restPos = null;
    private IMediaStatus restStatus = null;

    public ArrayList<RecommendVidData> getRecommendVidList() {
        return recommendVidList;
    }

    /**
     * Sends the listener state 20 with a Status built from the media id, the resolved stream type
     * and the player type, then starts playback in preview or normal mode. It needs a non-null
     * currentPlayer, which decidePlayer checks before calling. Afterwards the pending-request
     * fields are cleared, so a later retry goes to the player's own retry instead of loading the
     * item again.
     */
    private void attachMedia(MediaConfig mediaConfig, int streamType, RenderingObjects ro, final Pair<Integer, Long> startAt, TrackingAttributes trackingAttributes, IMediaStatus mediaStatus) {

        if (mediaStatus != null) {
            Status status = new Status();
            status.currentState = 20;
            status.id = mediaConfig.getId();
            status.sourceType = streamType;
            status.playerType = currentPlayer.getPlayerType();
            mediaStatus.onStatus(20, status);
        }

        if (isPreviewVideo) {
            currentPlayer.playPreview(mediaConfig, ro, startTime, endTime, startAt, mediaStatus);
        } else {
            currentPlayer.playMedia(mediaConfig, ro, startAt, trackingAttributes, mediaStatus);
        }

        isPreviewVideo = false;
        restConf = null;
        restObj = null;
        restPos = null;
        restStatus = null;


    }

    private long loadStartTime = 0;

    /**
     * Every call returns the same object held by SlikePlayer2Helper.
     */
    public static SlikePlayer2 get() {
        return SlikePlayer2Helper.getInstance();
    }

    /**
     * Resolves the stream for one config and, on success, builds a new HLSVideoCaching and
     * registers the config and stream with it, replacing any previous cache object. Nothing is
     * played. A failed or empty result leaves videocaching unchanged.
     */
    public void preLoadMedia(IMediaStatus mediaStatus, MediaConfig config) {
        ConfigLoader.get().getStream(config, mediaStatus, new IStreamListener() {
            @Override
            public void onStreamLoaded(ArrayList<Stream> ar, SAException e) {
                // The list overload is handed to StreamListenerNotifier together with this
                // listener; only the single-stream overload below touches the cache.
                StreamListenerNotifier.notifyStreamsError(this, ar, e);
            }

            @Override
            public void onStreamLoaded(final Stream stream, final SAException error) {
                if (error == null && stream != null) {
                    videocaching = new HLSVideoCaching();
                    videocaching.addMediaSources(config, stream);
                }
            }
        });
    }

    /**
     * Array form of preLoadMedia: each successful single-stream callback creates a new
     * HLSVideoCaching, so only the cache from the last stream to arrive stays referenced.
     */
    public void preLoadMedia(IMediaStatus mediaStatus, MediaConfig[] config) {
        ConfigLoader.get().getStream(config, mediaStatus, new IStreamListener() {
            @Override
            public void onStreamLoaded(ArrayList<Stream> ar, SAException e) {
                StreamListenerNotifier.notifyStreamsError(this, ar, e);
            }

            @Override
            public void onStreamLoaded(final Stream stream, final SAException error) {
                if (error == null && stream != null) {
                    videocaching = new HLSVideoCaching();
                    videocaching.addMediaSources(mediaConfig, stream);
                }
            }
        });
    }

    /**
     * Cache object from the latest successful preload; stop drops the reference.
     */
    private HLSVideoCaching videocaching = null;


    /**
     * Fetches recommendations with a GET and parses the body as a JSON array. A non-empty array
     * sets rsp to 1, stores the parsed list and pushes it to the current player. An empty array
     * sets rsp to 0 and stores the empty list. A parse failure reports an HTTP media error with
     * code 404 and sets rsp to 0. Network errors are only logged, so rsp keeps its earlier value.
     */
    private void connectToNetwork(String url, IMediaStatus mediaStatus) {

        final HttpRequest httpRequest = new HttpRequest(url, HttpMethod.GET);

        PlayerCacheHolder.INSTANCE.getCache().request(httpRequest.getRequestCallback(), 1);


        httpRequest.setCompletion(new StringHttpCallback() {
            @Override
            public void onError(@NonNull HttpException exception) {
                Log.d("SlikeWrapper", "onError: " + exception.getMessage());
            }

            @Override
            public void onSuccess(StringResponse response) {
                try {
                    String res = response.getResult();
                    JSONArray jr = new JSONArray(res);
                    ArrayList<RecommendVidData> vidData = new ArrayList<>();
                    if (jr.length() > 0) {
                        ConfigLoader.get().getPlayerConfig().setRsp(1);
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject object = jr.getJSONObject(i);
                            RecommendVidData data = new RecommendVidData();
                            // The opt getters return defaults for missing keys instead of
                            // throwing, so one item with absent fields does not stop the loop.
                            data.setK(object.optString("k"));
                            data.setTitle(object.optString("title"));
                            data.setUrl(object.optString("url"));
                            String u = object.optString("thumb");
                            u = u.startsWith("http") ? u : "https:" + u;
                            data.setImage(u);
                            data.setDuration(object.optString("duration"));
                            data.setRalgo(object.optString("ralgo"));
                            data.setRm(object.optString("rm"));
                            data.setRmn(object.optString("rmn"));
                            data.setRtype(object.optInt("rtype"));
                            data.setScore(object.optDouble("score"));
                            data.setRecency(object.optInt("recency"));
                            data.setMsid(object.optInt("msid"));
                            vidData.add(data);
                        }

                        // The stored list is replaced, not appended to. currentPlayer may have
                        // changed since the request went out, and whichever player is current at
                        // this point receives the data.
                        recommendVidList = vidData;
                        if (currentPlayer != null) {
                            currentPlayer.setRecommendData(vidData);
                        }
                    } else {
                        ConfigLoader.get().getPlayerConfig().setRsp(0);
                        recommendVidList = vidData;
                    }

                } catch (Exception jsonException) {
                    // Any exception while parsing ends here, including a body that is not a JSON
                    // array. Items parsed before the failure are dropped, because recommendVidList
                    // is assigned only after the loop completes.
                    jsonException.printStackTrace();
                    errorRecommendation(new SAException("No record found", 404), ERROR.HTTP);
                    ConfigLoader.get().getPlayerConfig().setRsp(0);
                }
            }
        });
    }

    /**
     * Takes the stream type from the stream when one was loaded, otherwise from the config, and
     * makes currentPlayer an instance of the class that type needs. A player already of that class
     * is kept, so items of the same kind reuse one view. For types 11 and 9, for unlisted types,
     * and when a needed container is null, currentPlayer stays as it was. If that leaves it null,
     * the listener gets a 500 error.
     */
    private void decidePlayer(MediaConfig object, Stream stream, RenderingObjects renderingObjects, Pair<Integer, Long> startAt, TrackingAttributes trackingAttributes, final IMediaStatus mediaStatus) {

        configResolver = ConfigResolver.get();
        int streamType = object.getStreamType();
        if (stream != null) {
            // stream.getVideoType receives the config, and its result overrides the type stored in
            // the config.
            streamType = stream.getVideoType(object);
        }
        // The stream callback in playMedia sets this type on the config when the loaded stream has
        // a non-empty DAI id.
        if (streamType == 17) {
            if (!(currentPlayer instanceof DaiPlayerFragment)) {
                currentPlayer = new DaiPlayerFragment(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container, renderingObjects.fragmentManager);
            }

        } else if (streamType == 2 || streamType == 15 || streamType == 16 || streamType == 1 || streamType == 5 || streamType == 3 || streamType == 21) {

            if (!(currentPlayer instanceof ExoPlayerView) && renderingObjects.container != null) {
                currentPlayer = ExoPlayerFactory.newExoInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.parent, renderingObjects.container, mediaStatus);
                // setisTP is called only when a new player is created here, so a kept player
                // leaves the config's flag as it already was; the 17, 18 and 14 branches never set
                // it.
                object.setisTP(false);
            }
        } else if (streamType == 18) {
            if (!(currentPlayer instanceof GifyPlayerFragment)) {
                currentPlayer = ExoPlayerFactory.newGifyInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container);
            }
        } else if (streamType == 14) {
            if (!(currentPlayer instanceof MemePlayerFragment)) {
                currentPlayer = ExoPlayerFactory.newMemeInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container);
            }
        } else if (streamType == 20) {
            if (!(currentPlayer instanceof YTPlayerView) && renderingObjects.container != null) {
                currentPlayer = ExoPlayerFactory.newYTInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container, null);
                object.setisTP(true);
            }
        } else if (streamType == 11 || streamType == 9) {
            // No player for these stream types
        } else if (streamType == 6) {
            if (!(currentPlayer instanceof SlikeDMView) && renderingObjects.container != null) {
                currentPlayer = ExoPlayerFactory.newDMInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container);
                object.setisTP(true);
            }
        } else if (streamType == 10) {
            if (!(currentPlayer instanceof SlikeFBView) && renderingObjects.container != null) {
                currentPlayer = ExoPlayerFactory.newFBInstance(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.container);
                object.setisTP(true);
            }
        }

        // A player exists here either because a branch created one or because an earlier one was
        // kept.
        if (currentPlayer != null) {

            // The recommendation request is started before attachMedia, and its result reaches the
            // player later through the callback in connectToNetwork.
            if (ConfigLoader.get().getPlayerConfig().isRecommendationOn()) {
                connectToNetwork(String.format(recomBaseUrl, object.getSlikeID(), ConfigLoader.get().getUserConfig().getMsid()), mediaStatus);
            }
            attachMedia(object, streamType, renderingObjects, startAt, trackingAttributes, mediaStatus);
            // Checked after attachMedia, so ad eligibility is queried only once playback has been
            // handed to the player.
            if (!object.isTp)
                object.getAdEligible("11111");
        } else {
            // Without a listener, the failure produces neither a callback nor a media error
            // report.
            if (mediaStatus != null) {
                mediaStatus.onError(new SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.exo_unknown_error), 500));
                errorRecommendation(new SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.exo_unknown_error), 500), ERROR.MEDIA);
            }

        }

    }

    /**
     * Only the exception's code and the error category go to KMMCommunication; the message is not
     * sent.
     */
    private void errorRecommendation(SAException e, ERROR type) {
        KMMCommunication.sendMediaError(e.getCode(), type);
    }

    /**
     * Clears per-session values in the shared ConfigLoader before a new item loads. The uar string
     * and startup times become empty or zero, the player size becomes zero, the recommendation
     * metrics become -1 or empty, and the clicked flag becomes false. playMedia calls this first,
     * so values from the previous item, such as the rsp set by connectToNetwork, do not carry
     * over.
     */
    private void resetConfigData() {
        ConfigLoader.get().setUar("");
        ConfigLoader.get().setStartupTime(0L);
        ConfigLoader.get().setVideostartupTime(0L);
        ConfigLoader.get().getPlayerConfig().setPlayer_height(0);
        ConfigLoader.get().getPlayerConfig().setPlayer_width(0);
        ConfigLoader.get().getPlayerConfig().setRsrc(-1);
        ConfigLoader.get().getPlayerConfig().setRe(-1);
        ConfigLoader.get().getPlayerConfig().setRp(-1);
        ConfigLoader.get().getPlayerConfig().setRsp(-1);
        ConfigLoader.get().getPlayerConfig().setR(-1);
        ConfigLoader.get().getPlayerConfig().setRec(-1);
        ConfigLoader.get().getPlayerConfig().setRalgo("");
        ConfigLoader.get().getPlayerConfig().setRtype(-1);
        ConfigLoader.get().getPlayerConfig().setRm("");
        ConfigLoader.get().getPlayerConfig().setRmn("");
        ConfigLoader.get().getPlayerConfig().setRecommendedClicked(false);
    }

    /**
     * Resets only the two startup timers, which are a subset of what resetConfigData clears.
     */
    private void resetConfigValues(){
        ConfigLoader.get().setStartupTime(0L);
        ConfigLoader.get().setVideostartupTime(0L);
    }

    /**
     * Private so that instances come only from SlikePlayer2Helper.
     */
    private SlikePlayer2() {
    }


    @Override
    public boolean addListener(IMediaStatus listener) {
        // Returns false without registering when no player exists, so a listener added before the
        // first play is not kept.
        return currentPlayer != null && currentPlayer.addListener(listener);

    }

    @Override
    public void addToQueue(int index, @NonNull MediaConfig mediaConfig) {
        // Queue operations reach only an ExoPlayerView player; other players, or no player, ignore
        // them without error.
        if (currentPlayer instanceof ExoPlayerView)
            currentPlayer.addToQueue(index, mediaConfig);
    }

    @Override
    public void addToQueue(@NonNull MediaConfig mediaConfig) {
        if (currentPlayer instanceof ExoPlayerView)
            currentPlayer.addToQueue(mediaConfig);
    }

    @Override
    public void close() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Close clicked ");
        if (currentPlayer != null)
            currentPlayer.close();
    }

    @Override
    public void fastForward() {
        if (currentPlayer != null) {
            currentPlayer.fastForward();
        }
    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener settingsListener) {
        // Track, quality and speed adapters exist only for ExoPlayerView; every other case returns
        // null, which callers must handle.
        if (currentPlayer instanceof ExoPlayerView)
            return currentPlayer.getAudioTrackSelectionAdapter(settingsListener);
        return null;
    }

    @Override
    public String[] getAvailableBitrates() {
        if (currentPlayer != null)
            return currentPlayer.getAvailableBitrates();
        return new String[0];
    }

    @Override
    public long getBufferedPosition() {
        if (currentPlayer != null)
            return currentPlayer.getBufferedPosition();
        return 0;
    }

    @Override
    public MediaConfig getCurrent() {
        if (currentPlayer != null)
            return currentPlayer.getCurrent();
        return null;
    }

    @Override
    public String getCurrentBitrate() {
        // The player's bitrate is upper-cased to match the "AUTO" default returned when there is
        // no player.
        if (currentPlayer != null)
            return currentPlayer.getCurrentBitrate().toUpperCase();
        return "AUTO";
    }

    @Override
    public long getDuration() {
        if (currentPlayer != null)
            return currentPlayer.getDuration();
        return 0;
    }

    @Override
    public Status getLastStatus() {
        if (currentPlayer != null)
            return currentPlayer.getLastStatus();
        return null;
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener settingsListener) {
        if (currentPlayer instanceof ExoPlayerView)
            return currentPlayer.getPlaybackQualityAdapter(settingsListener);
        return null;
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener settingsListener) {
        if (currentPlayer instanceof ExoPlayerView)
            return currentPlayer.getPlaybackSpeedAdapter(settingsListener);
        return null;
    }

    @Override
    public Object getPlayer() {
        return currentPlayer;
    }

    @Override
    public int getPlayerType() {
        if (currentPlayer != null)
            return currentPlayer.getPlayerType();
        // -10 is the value returned when no player exists, the same value getState returns.
        return -10;
    }

    @Override
    public long getPosition() {
        if (currentPlayer != null)
            return currentPlayer.getPosition();
        return 0;
    }

    @Override
    public String getSpeed() {
        if (currentPlayer != null)
            return currentPlayer.getSpeed();
        // "1.0" is the speed reported when there is no player.
        return "1.0";
    }

    @Override
    public int getState() {
        if (currentPlayer != null)
            return currentPlayer.getState();
        return -10;
    }

    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener settingsListener) {
        if (currentPlayer instanceof ExoPlayerView)
            return currentPlayer.getTextTrackAdapter(settingsListener);
        return null;
    }

    @Override
    public int getVolume() {
        if (currentPlayer != null)
            return currentPlayer.getVolume();
        return 0;
    }

    @Override
    public boolean hasNext() {
        if (currentPlayer != null)
            return currentPlayer.hasNext();
        return false;
    }



    @Override
    public boolean hasPrevious() {
        if (currentPlayer != null)
            return currentPlayer.hasPrevious();
        return false;
    }

    @Override
    public boolean isMuted() {
        if (currentPlayer != null)
            return currentPlayer.isMuted();
        // Without a player, the stored mute preference is reported, and mute keeps that preference
        // current.
        return ConfigLoader.get().getPlayerConfig().isMute();
    }

    @Override
    public void mute(boolean mute) {
        // The preference is saved first so it still applies when no player exists yet; isMuted
        // reads it back in that case.
        ConfigLoader.get().getPlayerConfig().setMute(mute);
        if (currentPlayer != null)
            currentPlayer.mute(mute);
    }

    @Override
    public void next() {
        if (currentPlayer != null)
            currentPlayer.next();
    }

    @Override
    public void onMediaCompleted(IGenericListener listener) {
        // Completion listeners go to PlayerBaseHelper with this wrapper rather than to the current
        // player.
        PlayerBaseHelper.notifyBaseLoaded(this, listener);
    }

    @Override
    public void onRecommendClick(RecommendVidData data) {
        // The click and the chosen item's metrics are stored in the player config only when a
        // player handled the click; resetConfigData clears them for the next item.
        if (currentPlayer != null) {
            currentPlayer.onRecommendClick(data);
            ConfigLoader.get().getPlayerConfig().setRecommendedClicked(true);
            ConfigLoader.get().getPlayerConfig().setRmn(data.getRmn());
            ConfigLoader.get().getPlayerConfig().setRm(data.getRm());
            ConfigLoader.get().getPlayerConfig().setRtype(data.getRtype());
            ConfigLoader.get().getPlayerConfig().setRalgo(data.getRalgo());
            ConfigLoader.get().getPlayerConfig().setRec(data.getRecency());
        }
    }

    @Override
    public void pause() {

        if (currentPlayer != null)
            currentPlayer.pause();
    }

    @Override
    public void play() {

        if (currentPlayer != null)
            currentPlayer.play();
    }

    @Override
    public void playMedia(MediaConfig[] mediaConfig, RenderingObjects ro, Pair<Integer, Long> startAt, IMediaStatus listener) {
        // Always builds a new Exo player and replaces any current one. It skips the config reset,
        // the network check and the stream lookup used for single items, and it does not set
        // restConf, so retry will not replay this request.
        currentPlayer = ExoPlayerFactory.newExoInstance(CoreUtilsBase.getLastContextUsingReflection(), ro.parent, ro.container, listener);
        currentPlayer.playMedia(mediaConfig, ro, startAt, listener);
    }

    /**
     * Entry point for a single item. Resets session state, remembers the request for retry, and
     * fails with code 409 when the network is down, unless the player config marks a shorts
     * player. Remote items record the request time and fetch their stream through ConfigLoader,
     * and the player is chosen in the callback. Local content and third-party IDs skip the fetch
     * and go to decidePlayer with no stream, so their type comes from the config.
     */
    @Override
    public void playMedia(MediaConfig config, RenderingObjects ro, Pair<Integer, Long> startAt, TrackingAttributes trackingAttributes, IMediaStatus mediaStatus) {
        this.attributes = trackingAttributes;
        resetConfigData();
        // The previous item's recommendations are emptied before new ones can arrive.
        if (recommendVidList != null)
            recommendVidList.clear();
        mediaConfig = config;
        // Cleared so that a stop from the previous item does not suppress this item's stream
        // callback.
        shouldIgnoreLoadingConfig = false;
        ConfigLoader.get().setUar("");
        restConf = config;
        restObj = ro;
        restPos = startAt;
        restStatus = mediaStatus;
        CoreUtilsBase.setUseSecondary(Boolean.FALSE);
        CoreUtilsBase.startNetworkSpeedTimer();
        // When offline, the error callback runs right away on the caller's thread, unlike the
        // stream-failure path, which posts to the main looper.
        if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection()) && !ConfigLoader.get().getPlayerConfig().isShortsPlayer()) {
            isPreviewVideo = false;
            if (mediaStatus != null)
                mediaStatus.onError(new SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_network_error), 409));
            errorRecommendation(new SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_network_error), 409), ERROR.OTHER);
            return;
        }
        KMMCommunication.setUpKeys(String.valueOf(System.currentTimeMillis()), config.getId(), ConfigResolver.get().canSendData());
        CoreUtilsBase.getSSID(config.getId(), true);
        if (!config.isLocalContent() && !config.isThirdPartyID()) {
            ConfigLoader.get().setMediaConfReqTime(System.currentTimeMillis());
            KMMCommunication.sendMediaStatus(JourneyCodes.MEDIA_CONFIG_REQ, DeviceDetails.getDeviceDetails());
            loadStartTime = System.currentTimeMillis();
            ConfigLoader.get().getStream(config, mediaStatus, new IStreamListener() {
                @Override
                public void onStreamLoaded(ArrayList<Stream> ar, SAException e) {
                    StreamListenerNotifier.notifyStreamsError(this, ar, e);
                }

                @Override
                public void onStreamLoaded(final Stream stream, final SAException error) {
                    // Ignore the result if another media has been requested meanwhile
                    Lock lock = readWriteLock.readLock();
                    lock.lock();
                    // A null restConf, as after attachMedia, does not block the result; only a
                    // non-null config with a different hash code does.
                    if (restConf != null && restConf.hashCode() != config.hashCode()) {
                        lock.unlock();
                        return;
                    }
                    lock.unlock();
                    // Read after the lock is released; a stop issued after the request was sent
                    // makes this callback return.
                    if (shouldIgnoreLoadingConfig)
                        return;
                    if (error != null || stream == null)
                        isPreviewVideo = false;
                    if (error == null && stream != null) {
                        // Time elapsed since loadStartTime; for example, a request at 1000 ms and
                        // a callback at 1350 ms send "350" under the key pfa.
                        long loadTime = System.currentTimeMillis() - loadStartTime;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pfa", String.valueOf(loadTime));
                        KMMCommunication.sendMediaStatus(JourneyCodes.MEDIA_CONFIG_LOADED);
                        KMMCommunication.setHashmapData(map);
                        if (!TextUtils.isEmpty(stream.getDaiId()))
                            config.setStreamType(17);
                        decidePlayer(config, stream, ro, startAt, trackingAttributes, mediaStatus);
                    } else if (mediaStatus != null) {
                        // Failure callbacks are posted to the main looper, so the listener runs on
                        // the UI thread; a null error is replaced by a 404 exception with a fixed
                        // message.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            mediaStatus.onError(error != null ? error : new SAException("Error while loading media", 404));
                            errorRecommendation(error == null ? new SAException("Error while loading media", 404) : error, ERROR.OTHER);
                        });
                    }
                }
            });
            // Returns here because the player is chosen later, in the callback.
            return;
        }
        decidePlayer(config, null, ro, startAt, trackingAttributes, mediaStatus);
    }

    @Override
    public void playNext() {
        if (currentPlayer != null)
            currentPlayer.playNext();
    }

    @Override
    public void playPreview(MediaConfig mediaConf, RenderingObjects ro, Long startTime, Long endTime, Pair<Integer, Long> startAt, IMediaStatus mediaStatus) {
        // The preview fields must be set before playMedia, because attachMedia reads them once the
        // stream resolves and then clears the flag. Tracking attributes are passed as null, and
        // that null also replaces the stored attributes that retry uses.
        isPreviewVideo = true;
        this.startTime = startTime;
        this.endTime = endTime;
        playMedia(mediaConf, ro, startAt, null, mediaStatus);
    }

    @Override
    public void playPrevious() {
        if (currentPlayer != null)
            currentPlayer.playPrevious();
    }

    @Override
    public void playSimulive(MediaConfig m) {
        if (currentPlayer != null)
            currentPlayer.playSimulive(m);
    }

    @Override
    public void previous() {
        if (currentPlayer != null)
            currentPlayer.previous();
    }

    @Override
    public void removeFromQueueByID(@NonNull String mediaID) {
        if (currentPlayer instanceof ExoPlayerView)
            currentPlayer.removeFromQueueByID(mediaID);
    }

    @Override
    public void removeListener(IMediaStatus listener) {
        if (currentPlayer != null)
            currentPlayer.removeListener(listener);
    }

    @Override
    public void restart() {
        if (currentPlayer != null)
            currentPlayer.restart();
    }

    @Override
    public void retry() {
        // A non-null restConf means the last single-item request never reached attachMedia, for
        // example because the network was down or the stream failed, so the whole load runs again.
        // Otherwise the player retries on its own.
        if (restConf != null)
            playMedia(restConf, restObj, restPos, attributes, restStatus);
        else {
            if (currentPlayer != null)
                currentPlayer.retry();
        }
    }

    @Override
    public void rewind() {
        if (currentPlayer != null)
            currentPlayer.rewind();
    }

    @Override
    public void seekTo(long ms) {
        if (currentPlayer != null)
            currentPlayer.seekTo(ms);
    }

    @Override
    public void seekToEdge() {
        if (currentPlayer != null)
            currentPlayer.seekToEdge();
    }

    @Override
    public boolean setBitrate(String level) {
        if (currentPlayer != null)
            return currentPlayer.setBitrate(level);
        return false;
    }

    @Override
    public void setRecommendData(ArrayList<RecommendVidData> vidData) {
        if (currentPlayer != null)
            currentPlayer.setRecommendData(vidData);
    }

    @Override
    public void setRenderingObject(RenderingObjects ro) {
        // Binding is done by PlayerActionHelper with this wrapper passed in.
        PlayerActionHelper.bindRenderingObjects(this, ro);
    }

    @Override
    public boolean setSpeed(String speed) {
        if (currentPlayer != null)
            return currentPlayer.setSpeed(speed);
        return false;
    }

    @Override
    public void setVolume(int value) {
        if (currentPlayer != null)
            currentPlayer.setVolume(value);
    }

    @Override
    public void share() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Share clicked ");
        if (currentPlayer != null)
            currentPlayer.share();
    }

    @Override
    public void showFullscreen() {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "Fullscreen clicked ");
        if (currentPlayer != null)
            currentPlayer.showFullscreen();
    }

    /**
     * Cancels the CoreUtilsBase timer and clears the msid, so a recommendation URL built
     * afterwards has an empty second slot until the msid is set again. shouldIgnoreLoadingConfig
     * is set before the player is dropped, so a stream callback still pending returns early.
     * currentPlayer is nulled after its own stop, so the next item gets a newly created player.
     */
    @Override
    public void stop() {

        CoreUtilsBase.cancelTimer();
        ConfigLoader.get().getUserConfig().setMsid("");
        shouldIgnoreLoadingConfig = true;
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        currentPlayer = null;
        videocaching = null;
    }

    @Override
    public boolean switchToLive() {
        if (currentPlayer != null)
            return currentPlayer.switchToLive();
        return false;
    }

    @Override
    public boolean switchToSecondary() {
        if (currentPlayer != null)
            return currentPlayer.switchToSecondary();
        return false;
    }

    @Override
    public void updateChapterPlayback(String startTime) {
        if (currentPlayer != null)
            currentPlayer.updateChapterPlayback(startTime);
    }

    /**
     * Holder class whose INSTANCE is created when the class is first initialized, which happens on
     * the first call to get().
     */
    private static class SlikePlayer2Helper {
        private static final SlikePlayer2 INSTANCE = new SlikePlayer2();

        private static SlikePlayer2 getInstance() {
            return INSTANCE;
        }
    }
}
