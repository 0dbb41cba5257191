/*
 * Builds the playback pipeline for one shared ExoPlayer and creates the player views it can be
 * shown in. A media config is resolved through ConfigLoader into a stream URL, checked against
 * ConfigResolver's play rules, and turned into a DASH, HLS or progressive source, merged with any
 * subtitle sources. Data source factories, the bandwidth meter, the track selector and the player
 * are held in static fields, so whichever call creates one first fixes it for later calls until it
 * is replaced or cleared. Built sources can be kept in a capped in-memory list keyed by media id
 * and fetched again with getMediaSource.
 */
package in.slike.player.v3.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

import in.slike.player.v3.SlikePlayer3;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.crypto.EncryptedDataSourceFactory;
import in.slike.player.v3.crypto.EncryptedFileDataSourceFactory;
import in.slike.player.v3.mfless.HLSManifestLess;
import in.slike.player.v3.mfless.ManifestlessSourceFactory;
import in.slike.player.v3.player.BitrateHelper;
import in.slike.player.v3.player.CorePlayer;
import in.slike.player.v3.player.ExoPlayerView;
import in.slike.player.v3.tp.GifyPlayerFragment;
import in.slike.player.v3.tp.MemePlayerFragment;
import in.slike.player.v3.tp.SlikeDMView;
import in.slike.player.v3.tp.SlikeFBView;
import in.slike.player.v3.tp.YTPlayerView;
import in.slike.player.v3.webplayer.WebPlayer;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamUnit;
import in.slike.player.v3core.Subtitle;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExoPlayerFactory {

    /**
     * The single player instance, assigned on a background thread by newSimpleInstance and cleared
     * by cleanup.
     */
    private static ExoPlayer player;
    private static final String TAG = "SAPlayerFactory";
    private final static String TAG_DEBUG = "ExoPlayerFactory";
    /**
     * Shared upstream factory. It is created lazily by buildDataSourceFactory, replaced by
     * buildHttpDataSourceFactory or setDataFactory, and returned to every caller of
     * getDataFactory.
     */
    private static DataSource.Factory dataFactory;
    /**
     * Set by newSimpleInstance; calcBitrate and getRendererIndex read its current mapping and do
     * nothing useful before it exists.
     */
    private static DefaultTrackSelector trackSelector;
    private static StreamBandwidthMeter singletonBandwidthMeter;
    /**
     * dictMedia and dictMediaString are parallel lists: the source at index i belongs to the id at
     * index i, so every add, remove or clear must touch both.
     */
    private static ArrayList<MediaSource> dictMedia = new ArrayList<>();
    private static ArrayList<String> dictMediaString = new ArrayList<>();
    /**
     * Cap on cached sources; at zero or below the eviction check is skipped and the lists grow
     * without limit.
     */
    private static int MEDIA_CACHE_SIZE = 200;
    /**
     * Built once on first use. The context and upstream factory passed on that first call stay in
     * effect for all later callers.
     */
    private static CacheDataSource.Factory cachedFactory = null;

    private ExoPlayerFactory(){}

    /**
     * Adds a source to the FIFO media cache, ignoring null sources and empty ids. With 200 entries
     * already stored, adding a new id first drops index 0 from both lists and then appends,
     * leaving 200. The drop happens before the duplicate check, so a full cache also loses its
     * oldest entry when the id is already present.
     */
    private static void addMediaSource(String id, MediaSource mediaSource){
        if (mediaSource == null || TextUtils.isEmpty(id)){
            Log.d(TAG, "addMediaSource: return not add to cache");
            return;

        }
        if (MEDIA_CACHE_SIZE > 0 && dictMedia.size() >= MEDIA_CACHE_SIZE){
            dictMediaString.remove(0);
            dictMedia.remove(0);
        }
        // Ids match case-insensitively, so "Abc" and "abc" share one slot and the first source
        // stored for it is kept.
        if (getMediaSource(id) == null) {
            dictMediaString.add(id);
            dictMedia.add(mediaSource);
        }
    }

    /**
     * The useBandwidthMeter flag and the upstream factory only matter on the first call. After
     * that the stored cachedFactory is returned unchanged.
     */
    private static CacheDataSource.Factory buildCacheDataSourceFactory(Context context, boolean useBandwidthMeter) {
        if (cachedFactory == null)
            cachedFactory = new CacheDataSource.Factory()
                    .setCache(DownloadUtil.getCache(context))
                    .setUpstreamDataSourceFactory(buildDataSourceFactory(context, useBandwidthMeter))
                    .setEventListener(new CacheDataSource.EventListener() {
                        @Override
                        public void onCacheIgnored(int reason) {
                            Log.d(TAG, "onCacheIgnored: ");
                        }

                        @Override
                        public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                            Log.d(TAG, "onCachedBytesRead: ");
                        }
                    });
        return cachedFactory;
    }

    /**
     * Builds an HLS source read through the shared disk cache. The source itself goes into the
     * media cache under the config id rather than being returned; the caller gets the MediaItem
     * and the cache factory so it can build its own source or download from them.
     */
    public static Pair<MediaItem, CacheDataSource.Factory> buildCachedMediaSource(MediaConfig mediaConfig, Uri uri){

        calcBitrate();
        ArrayList<StreamKey> keys = new ArrayList<>();
        // A single stream key with group index 0 and stream index 0, so only that one stream of
        // the playlist is requested.
        keys.add(new StreamKey(0,0));

        MediaItem mediaItem = new MediaItem.Builder().setStreamKeys(keys).setMediaId(mediaConfig.getId()).setUri(uri).build();

        Context context = CoreUtilsBase.getLastContextUsingReflection();
        // Called for its side effect of creating cachedFactory; the lines below read the static
        // field directly.
        buildCacheDataSourceFactory(context, false);
        CustomHlsPlaylistParserFactory parserFactory = new CustomHlsPlaylistParserFactory();
        parserFactory.allowNonSeq(true);
        parserFactory.setBaseURLs(uri.getHost());
        MediaSource mediaSource = new CustomHlsMediaSource.Factory(cachedFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(new CustomPolicy())
                .setPlaylistParserFactory(parserFactory)
                .createMediaSource(mediaItem);

        addMediaSource(mediaConfig.getId(), mediaSource);
        return Pair.create(mediaItem, cachedFactory);
    }


    /**
     * Creates the default factory only when none is stored. If buildHttpDataSourceFactory or
     * setDataFactory has already set one, that factory is returned and useBandwidthMeter is
     * ignored.
     */
    private static DataSource.Factory buildDataSourceFactory(Context context, boolean useBandwidthMeter) {
        if (dataFactory == null) {
            dataFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, CoreUtilsBase.getAppName(context)),
                    useBandwidthMeter ? getDefaultBandwidthMeter(context) : null);
        }

        return dataFactory;
    }

    @SuppressLint("RestrictedApi")
    public static Pair<MediaSource, SAException> buildDummyMediaSource(MediaConfig mediaConfig) {
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(Uri.parse("file://in.dravenix.com/abcxyzlmn001"+Math.random()+".mp4")).build();
        Context context = CoreUtilsBase.getLastContextUsingReflection();
        DataSource.Factory dataFactory = getDataFactory(context);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataFactory)
                .setLoadErrorHandlingPolicy(new CustomPolicy())
                .createMediaSource(mediaItem);

        return Pair.create(mediaSource, null);
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    private static DataSource.Factory buildHttpDataSourceFactory(Context context,
                                                                 boolean useBandwidthMeter) {

        // The Referer value comes from the player config and is sent as a default header on every
        // HTTP request made through this factory.
        HashMap<String, String> map = new HashMap<>();
        map.put("Referer", ConfigLoader.get().getPlayerConfig().getReferrerValue());
        Log.d(TAG, "buildHttpDataSourceFactory: "+map);

        // This overwrites the shared dataFactory, so every later getDataFactory and
        // buildDataSourceFactory call returns this factory instead of building the default one:
        // HTTP requests carry its Referer header, and file and content URIs still open.
        dataFactory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, CoreUtilsBase.getAppName(context)))
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(map));

        return dataFactory;
    }

    @Deprecated
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig) {
        Context lastContext = context;
        if (context == null){
            lastContext =  CoreUtilsBase.getLastContextUsingReflection();
        }
        Pair<MediaSource, SAException> data = buildMediaSource(lastContext, mediaConfig, null, true, true, null);
        if (data.first != null) {
            addMediaSource(mediaConfig.getId(), data.first);
        }
        return data;
    }

    @Deprecated
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig, String overrideExtension) {
        Context lastContext = context;
        if (context == null){
            lastContext =  CoreUtilsBase.getLastContextUsingReflection();
        }
        Pair<MediaSource, SAException> data = buildMediaSource(lastContext, mediaConfig, overrideExtension, true, true, null);
        if (data.first != null) {
            addMediaSource(mediaConfig.getId(), data.first);
        }
        return data;
    }

    @Deprecated
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig, String overrideExtension, boolean allowChunklessPreparation) {
        Context lastContext = context;
        if (context == null){
            lastContext =  CoreUtilsBase.getLastContextUsingReflection();
        }
        Pair<MediaSource, SAException> data = buildMediaSource(lastContext, mediaConfig, overrideExtension, allowChunklessPreparation, true, null);
        if (data.first != null) {
            addMediaSource(mediaConfig.getId(), data.first);
        }
        return data;
    }

    @Deprecated
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig, boolean allowChunklessPreparation) {
        Context lastContext = context;
        if (context == null){
            lastContext =  CoreUtilsBase.getLastContextUsingReflection();
        }
        Pair<MediaSource, SAException> data = buildMediaSource(lastContext, mediaConfig, null, allowChunklessPreparation, true, null);
        if (data.first != null) {
            addMediaSource(mediaConfig.getId(), data.first);
        }
        return data;
    }

    @Deprecated
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig, boolean allowChunklessPreparation, boolean allowNonSeq) {
        Context lastContext = context;
        if (context == null){
            lastContext =  CoreUtilsBase.getLastContextUsingReflection();
        }
        Pair<MediaSource, SAException> data = buildMediaSource(lastContext, mediaConfig, null, allowChunklessPreparation, allowNonSeq, null);
        if (data.first != null) {
            addMediaSource(mediaConfig.getId(), data.first);
        }
        return data;
    }

    /**
     * Returns (source, null) on success or (null, error) on failure: 403 for a missing config, 406
     * when the stream has no video unit, 407 for an invalid URL, 501 with the rule code when
     * playback is refused, and 500 for an unsupported content type. An unknown stream id returns
     * (null, null). This overload does not add the result to the media cache.
     */
    @Deprecated
    /*
     * Builds the media source for the config's stream (DASH/SmoothStreaming, HLS or progressive),
     * merged with the stream's subtitles.
     * */
    @SuppressLint("RestrictedApi")
    public static Pair<MediaSource, SAException> buildMediaSource(Context context, MediaConfig mediaConfig,
                                                                  String overrideExtension, boolean allowChunklessPreparation,
                                                                  boolean allowNonSeq, EventManager eventManager) {

        releaseAdLoader();

        if (mediaConfig == null) return Pair.create(null, new SAException("Media config not found", 403));
        Stream stream = ConfigLoader.get().getStream(mediaConfig.getId());
        if (stream == null) return Pair.create(null, null);

        StreamUnit streamData = stream.getVideo(mediaConfig);
        if (streamData == null) return Pair.create(null, new SAException("Media url not found ", 406));
        if (!URLUtil.isValidUrl(streamData.getURL())) {
            return Pair.create(null, new SAException("Invalid URL found", 407));
        }

        // Any non-zero result from ConfigResolver is a refusal. It is turned into its rule name
        // and carried in the exception, and no source is built.
        int canPlay = ConfigResolver.get().canPlay(mediaConfig, true, SlikePlayer3.getLastMediaStatus()); //check if we can play or not

        if (canPlay != 0) {
            return Pair.create(null, new SAException(PlayerConstants.getRulesName(canPlay), 501, canPlay));
        }

        //Local files may carry a decryption key appended as "&key=key:iv"
        DataSource.Factory loaderFactory = null;
        String link = streamData.getURL();
        Uri videoUri = null;
        String key = "";
        String keyiv = "";
        int fileSource = 0;//0 remote , 1 local
        if (link.startsWith("content://") || link.startsWith("file://")){
            fileSource = 1;
            if (link.indexOf("&key=") != -1){
                String[] path = link.split("&key=");
                if (path.length == 2){
                    key = path[1];
                    if (key.contains(":")){
                        String[] iv = key.split(":");
                        if (iv.length == 2){
                            key = iv[0];
                            keyiv = iv[1];
                            videoUri = Uri.parse(path[0]);
                        }
                    }

                }


            }
        }
        if (videoUri == null)
            videoUri = Uri.parse(link);


        // An override extension is prefixed with a dot before inference, so "m3u8" is read as
        // ".m3u8" and takes the HLS branch whatever the URL path ends with.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(videoUri.getLastPathSegment())
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
            // SmoothStreaming content falls through to the same DASH source as DASH content.
            case C.TYPE_SS:
                loaderFactory = getDataFactory(context);
                DashMediaSource mediaSource = new DashMediaSource.Factory(loaderFactory)
                        .setLoadErrorHandlingPolicy(new CustomPolicy())
                        .createMediaSource(new MediaItem.Builder().setMediaId(stream.getId()).setUri(videoUri).build());
                return Pair.create(new MergingMediaSource(createSubtitleMidiaSourcesIfExist(mediaSource, stream, loaderFactory)), null);
            case C.TYPE_HLS:
                DataSource.Factory factoryHLS = null;

                // The value stored in the player config records which HLS path was taken: 1 for an
                // encrypted stream or a plain stream, 2 when a manifest-less factory was built,
                // and 3 when the stream's manifest-less JSON failed to parse.
                int mfLess = 2;
                if (stream.isEnc() && !stream.getKeyiv().isEmpty()) {
                    mfLess = 1;
                    String keyiv_save = stream.getKeyiv();
                    // The stored key string must hold at least three "##"-separated parts, or
                    // indexing old_keyiv throws ArrayIndexOutOfBoundsException.
                    String[] old_keyiv = keyiv_save.split("##");
                    factoryHLS = new EncryptedDataSourceFactory(old_keyiv[0], old_keyiv[1], null, old_keyiv[2], eventManager);
                } else if (stream.hasHS()) {
                    try {
                        JSONObject object = new JSONObject(stream.getHs());
                        HLSManifestLess hlsManifestLess = new HLSManifestLess(object, videoUri);

                        // The manifest-less factory wraps the shared default factory, so loads it
                        // cannot serve itself still go through that upstream.
                        factoryHLS = new ManifestlessSourceFactory(hlsManifestLess, getDataFactory(context));
                    } catch (JSONException e) {
                        mfLess = 3;
                    }
                } else {
                    mfLess = 1;
                }
                ConfigLoader.get().getPlayerConfig().setMfLess(mfLess);

                // Plain streams and failed manifest-less parses land here. Building this factory
                // also replaces the shared dataFactory for every later caller.
                if (factoryHLS == null)
                    factoryHLS = buildHttpDataSourceFactory(context, true);

                CustomHlsPlaylistParserFactory parserFactory = new CustomHlsPlaylistParserFactory();
                parserFactory.allowNonSeq(allowNonSeq);
                // The parser gets only the host of the playlist URL, not its full base path.
                parserFactory.setBaseURLs(videoUri.getHost());
                parserFactory.setIsEncrypted(streamData.getSourceType() == 16);

                MediaSource mediaSourceHLS = new CustomHlsMediaSource.Factory(factoryHLS)
                        .setAllowChunklessPreparation(allowChunklessPreparation)
                        .setLoadErrorHandlingPolicy(new CustomPolicy())
                        .setPlaylistParserFactory(parserFactory)
                        .createMediaSource(new MediaItem.Builder().setMediaId(stream.getId()).setUri(videoUri).build());



                return Pair.create(new MergingMediaSource(createSubtitleMidiaSourcesIfExist(mediaSourceHLS, stream, factoryHLS)), null);
            case C.TYPE_OTHER:
                // Local files with no key use the default factory; a key from the link switches to
                // a decrypting file factory using the parsed key and IV.
                if (fileSource == 1) {
                    if (key.isEmpty()) {
                        loaderFactory = buildDataSourceFactory(context, true);
                    }
                    else {
                        loaderFactory = new EncryptedFileDataSourceFactory(context, key, keyiv);
                    }
                } else {
                    // With the custom cache flag set, the remote progressive source is built from
                    // the shared factory and returned at once, skipping the common build below.
                    if (ConfigLoader.get().getPlayerConfig().useCustomCache){
                        String url = videoUri.toString();
                        DataSource.Factory factoryCache = getDataFactory(context);
                        MediaSource  mediaSourceProgressive = new ProgressiveMediaSource.Factory(factoryCache)
                                .setLoadErrorHandlingPolicy(new CustomPolicy())
                                .createMediaSource(new MediaItem.Builder().setMediaId(stream.getId()).setUri(Uri.parse(url)).build());

                        return Pair.create(new MergingMediaSource(createSubtitleMidiaSourcesIfExist(mediaSourceProgressive, stream,factoryCache)),  null);
                    }
                    loaderFactory = getDataFactory(context);
                }

                MediaSource mediaSourceProgressive = new ProgressiveMediaSource.Factory(loaderFactory)
                        .setLoadErrorHandlingPolicy(new CustomPolicy())
                        .createMediaSource(new MediaItem.Builder().setMediaId(stream.getId()).setUri(videoUri).build());

                return Pair.create(new MergingMediaSource(createSubtitleMidiaSourcesIfExist(mediaSourceProgressive, stream, loaderFactory)),  null);
            default:
                break;
        }
        return Pair.create(null, new SAException("Unable to create media source", 500));
    }

    /**
     * Releases and clears the player and drops the bandwidth meter only when a player exists. Data
     * factories, the track selector and the media cache are kept.
     */
    public static void cleanup() {
        if (player != null) {
            player.release();
            player = null;
            singletonBandwidthMeter = null;
        }
    }

    /**
     * Always asks for the bandwidth meter, though that only takes effect if no factory is stored
     * yet.
     */
    public static DataSource.Factory getDataFactory(Context context) {
        return buildDataSourceFactory(context, true);
    }

    /**
     * Created once and reused until cleanup clears it. Initial estimate: -1 when the config asks
     * for the default, the configured value when above 450000, otherwise 450000. For example, a
     * configured 300000 gives 450000 and 800000 gives 800000.
     */
    public static StreamBandwidthMeter getDefaultBandwidthMeter(Context context) {
        if (singletonBandwidthMeter == null) {
            Long initialBitrate = 450000L;
            // Settings bandwidth in case of auto bitrate
            if (ConfigLoader.get().getPlayerConfig().isDefaultInitialBitrate())
                initialBitrate = -1L;
            else if (ConfigLoader.get().getPlayerConfig().getInitialBitrate() > 450000L)
                initialBitrate = ConfigLoader.get().getPlayerConfig().getInitialBitrate();
            // The later setInitialBitrateEstimate call sets the value chosen above.
            singletonBandwidthMeter = new StreamBandwidthMeter.Builder(context).setInitialBitrateEstimate("IN").setInitialBitrateEstimate(initialBitrate).build();
        }

        return singletonBandwidthMeter;
    }

    /**
     * Clears both lists together, so the id at each index keeps matching its source.
     */
    public static void clearMediaMemCache() {
        if (dictMedia != null) dictMedia.clear();
        if (dictMediaString != null) dictMediaString.clear();
    }

    public static void releaseAdLoader(){
    }

    public static void stopAdLoader(){
    }

    /**
     * Linear, case-insensitive scan of the ids. Returns the source at the same index in dictMedia,
     * or null when the id is absent or the cache is empty.
     */
    public static MediaSource getMediaSource(String id){
        if (dictMediaString.isEmpty()) return null;
        int i = -1;
        for (String key: dictMediaString
        ) {
            i++;
            if (key.equalsIgnoreCase(id))
                return dictMedia.get(i);
        }
        return null;
    }
    private static ExoPlayer getPlayer() {
        return player;
    }

    public static SlikeDMView newDMInstance(Context context, FrameLayout rlRoot){
        return new SlikeDMView(context, rlRoot);
    }

    public static ExoPlayerView newExoInstance(Context context, ViewGroup vgAdView, FrameLayout rlRoot, final IMediaStatus mediaStatus) {
        return new ExoPlayerView(context, vgAdView, rlRoot, mediaStatus);
    }

    public static SlikeFBView newFBInstance(Context context, FrameLayout rlRoot){
        return new SlikeFBView(context, rlRoot);
    }

    public static GifyPlayerFragment newGifyInstance(Context context, FrameLayout rlRoot){
        return new GifyPlayerFragment(context, rlRoot);
    }

    public static MemePlayerFragment newMemeInstance(Context context, FrameLayout rlRoot){
        return new MemePlayerFragment(context, rlRoot);
    }

    /**
     * Builds the player on the shared executor thread, stores it in the static field, then posts
     * configuration and the callback to the given handler. The callback gets the player together
     * with a BitrateHelper over the same track selector and adaptive factory.
     */
    public static void newSimpleInstance(final Context context, final Handler handler, final CorePlayer.PlayerInitialisedCallback playerInitialisedCallback){
        SlikeExecutorService.INSTANCE
                .execute(()->{
                    PriorityTaskManager priorityTaskManager = null;
                        CoreUtilsBase.is2g(context);

                        final DefaultRenderersFactory mRenderersFactory = new DefaultRenderersFactory(context)
                                .setAllowedVideoJoiningTimeMs(5000)
                                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

                        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
                        // The track selector uses the reflected last context rather than the
                        // context passed in, and replaces any earlier selector kept in the static
                        // field.
                        trackSelector = new DefaultTrackSelector(CoreUtilsBase.getLastContextUsingReflection(), factory);

                        priorityTaskManager = new PriorityTaskManager();
                        priorityTaskManager.add(C.PRIORITY_PLAYBACK);

                        // With time prioritised over size, loading continues until the time-based
                        // buffer thresholds are met, even after the 8000-byte target is reached.
                        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                                .setPrioritizeTimeOverSizeThresholds(true)
                                .setTargetBufferBytes(8000)
                                .build();

                        ConfigResolver.get();
                        trackSelector.setParameters(trackSelector.getParameters()
                                .buildUpon()
                                .setExceedRendererCapabilitiesIfNecessary(true)
                                .setViewportSizeToPhysicalDisplaySize(context, true)
                                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                                .setExceedVideoConstraintsIfNecessary(true)
                                .setAllowVideoNonSeamlessAdaptiveness(true)
                                .setPreferredTextLanguage("en")
                                .build());
                        releaseAdLoader();

                        final ExoPlayer.Builder builder = new ExoPlayer.Builder(context, mRenderersFactory)
                                .setBandwidthMeter(getDefaultBandwidthMeter(context))
                                .setTrackSelector(trackSelector)
                                .setLoadControl(loadControl)
                                .setLooper(Looper.getMainLooper())
                                .setUseLazyPreparation(true)
                                .setAnalyticsCollector(new DefaultAnalyticsCollector(Clock.DEFAULT));


                        player = builder.build();

                        final PriorityTaskManager finalPriorityTaskManager = priorityTaskManager;

                        handler.post(() -> {
                            // Skips setup if cleanup released the player between building it and
                            // this post running.
                            if (player == null) return;

                                if (ConfigLoader.get().getPlayerConfig().isMute())
                                    player.setVolume(0f);

                                player.setPriorityTaskManager(finalPriorityTaskManager);
                                player.setForegroundMode(true);

                                player.setShuffleModeEnabled(ConfigLoader.get().getPlayerConfig().shuffleMode);

                                // Speed comes from the config string; any string that is not a
                                // listed speed plays at normal speed.
                                PlaybackParameters playbackParameter = new PlaybackParameters(getPlaybackSpeed(ConfigLoader.get().getPlayerConfig().getSpeedModes()));
                                player.setPlaybackParameters(playbackParameter);

                                boolean isRepeat_mode = ConfigLoader.get().getPlayerConfig().autoRepeatList;
                                // Single-item repeat takes precedence over list repeat when both
                                // flags are set.
                                if (ConfigLoader.get().getPlayerConfig().autoRepeat) {
                                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                                } else if (isRepeat_mode) {
                                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                } else {
                                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                                }
                                playerInitialisedCallback.onPlayerInitialised(Pair.create(player, new BitrateHelper(trackSelector, factory)));
                        });
                });
    }

    public static WebPlayer newWebInstance(){
        return new WebPlayer();
    }

    public static YTPlayerView newYTInstance(Context context, FrameLayout frameLayout, Lifecycle lifecycle){
        return new YTPlayerView(context, frameLayout, lifecycle);
    }

    /**
     * Replaces the shared upstream factory used by getDataFactory and buildDataSourceFactory. An
     * HLS build without its own factory later overwrites it with the HTTP factory.
     */
    public static void setDataFactory(@NonNull DataSource.Factory factory){
        dataFactory = factory;
    }

    /**
     * Only logs which formats in the video renderer's track groups are fully handled. It returns
     * early when there is no track selector or no current mapping, and any exception during the
     * walk is ignored.
     */
    private static void calcBitrate() {

        if (trackSelector == null) return;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        int rendererIndex = getRendererIndex(C.TRACK_TYPE_VIDEO);
        try {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
                TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                    trackGroup.getFormat(formatIndex);
                    int trackFormatSupport = mappedTrackInfo.getTrackSupport(rendererIndex,
                            groupIndex, formatIndex);
                    if (trackFormatSupport == C.FORMAT_HANDLED) {
                        Log.d(TAG, "calcBitrate: " + groupIndex + " " + formatIndex);
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }
    /**
     * Maps the exact strings "0.5", "1.5", "2.0", "2.5" and "3.0" to their speeds. Anything else,
     * such as "1.0" or "0.75", gives 1.0, and a null string throws NullPointerException from the
     * switch.
     */
    public static float getPlaybackSpeed(final String speedMode) {
        switch (speedMode) {
            case "0.5": {
                return 0.5f;
            }
            case "1.5": {
                return 1.5f;
            }
            case "2.0": {
                return 2.0f;
            }
            case "2.5": {
                return 2.5f;
            }
            case "3.0": {
                return 3.0f;
            }
            default: {
                return 1.0f;
            }
        }
    }

    /**
     * Returns the first renderer that has at least one track group and the requested type. It
     * falls back to 0 when nothing matches or no mapping exists yet.
     */
    private static int getRendererIndex(final int type) {

        if (trackSelector.getCurrentMappedTrackInfo() == null) return 0;
        int rendererCount = trackSelector.getCurrentMappedTrackInfo().getRendererCount();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        for (int i = 0; i < rendererCount; i++) {
            if (mappedTrackInfo.getTrackGroups(i).length == 0) {
                continue;
            }
            int trackType = mappedTrackInfo.getRendererType(i);
            if (trackType == type) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * SRT is preferred when a subtitle has both SRT and VTT links. Either way the track is marked
     * as the default selection and loaded as one sample through the given factory.
     */
    private static MediaSource createSubtitleMedia(Subtitle subtitle, DataSource.Factory dataSourceFactory) {
        MediaItem.SubtitleConfiguration format = null;
        if (subtitle == null) return null;
        if (!TextUtils.isEmpty(subtitle.getSrt())) {
            format = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getSrt())).setMimeType(MimeTypes.APPLICATION_SUBRIP).setLanguage(subtitle.getLanguage()).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        } else if (!TextUtils.isEmpty(subtitle.getVtt())) {
            format = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getVtt())).setMimeType(MimeTypes.TEXT_VTT).setLanguage(subtitle.getLanguage()).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        }
        return new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(format, C.TIME_UNSET);
    }

    /**
     * The main source always sits at index 0, with subtitle i at index i + 1, so
     * MergingMediaSource plays them together. For two subtitles the array holds three entries.
     */
    private static MediaSource[] createSubtitleMidiaSourcesIfExist(final MediaSource mediaSource, final Stream stream, final DataSource.Factory dataSourceFactory) {
        MediaSource[] medias;
        if (stream.getSubtitles() != null && stream.getSubtitles().size() > 0) {
            medias = new MediaSource[stream.getSubtitles().size() + 1];
            medias[0] = mediaSource;
            for (int i = 0; i < stream.getSubtitles().size(); i++) {
                medias[i + 1] = createSubtitleMedia(stream.getSubtitles().get(i), dataSourceFactory);
            }
        } else {
            medias = new MediaSource[]{mediaSource};
        }
        return medias;
    }

    /**
     * Fluent wrapper around the full buildMediaSource overload. Unlike the deprecated overloads,
     * build does not put its result in the media cache.
     */
    public static final class SourceBuilder {

        /**
         * The default context is captured by reflection when the builder is created; setContext
         * replaces it.
         */
        private Context context = CoreUtilsBase.getLastContextUsingReflection();
        private MediaConfig config;
        private String overrideExtension;
        private boolean allowChunklessPreparation;
        private boolean allowNonSeq;
        /**
         * Stays null unless set; build passes it along, and the encrypted HLS factory is the only
         * place it is used.
         */
        private EventManager eventManager;

        /**
         * Defaults: no override extension, chunkless preparation on, and non-sequential playlists
         * allowed.
         */
        public SourceBuilder(MediaConfig config) {
            this(config, null, true, true);
        }

        public SourceBuilder(MediaConfig config, boolean allowChunklessPreparation) {
            this(config, null, allowChunklessPreparation, true);
        }

        public SourceBuilder(MediaConfig config, boolean allowChunklessPreparation, boolean allowNonSeq) {
            this(config, null, allowChunklessPreparation, allowNonSeq);
        }

        public SourceBuilder(MediaConfig config, String overrideExtension) {
            this(config, overrideExtension, true, true);
        }

        public SourceBuilder(MediaConfig config, String overrideExtension, boolean allowChunklessPreparation) {
            this(config, overrideExtension, allowChunklessPreparation, true);
        }

        public SourceBuilder(MediaConfig config, String overrideExtension, boolean allowChunklessPreparation, boolean allowNonSeq) {
            this.config = config;
            this.overrideExtension = overrideExtension;
            this.allowChunklessPreparation = allowChunklessPreparation;
            this.allowNonSeq = allowNonSeq;
        }

        /**
         * Each call builds a new source from the current fields, so the builder can be changed and
         * reused.
         */
        public Pair<MediaSource, SAException> build() {
            return buildMediaSource(context, config, overrideExtension, allowChunklessPreparation, allowNonSeq, eventManager);
        }


        public SourceBuilder setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public SourceBuilder setAllowNonSeq(boolean allowNonSeq) {
            this.allowNonSeq = allowNonSeq;
            return this;
        }

        public SourceBuilder setConfig(MediaConfig config) {
            this.config = config;
            return this;
        }

        public SourceBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SourceBuilder setEventManager(EventManager eventManager) {
            this.eventManager = eventManager;
            return this;
        }

        public SourceBuilder setOverrideExtension(String overrideExtension) {
            this.overrideExtension = overrideExtension;
            return this;
        }

    }
}
