/*
 * Holds one media item's metadata together with its playable units, ads, chapters, subtitles,
 * preview reel and simulive state. parseStream fills an instance from a JSON object. When it is
 * given no JSON for a stream that has an id but no units, it instead starts an asynchronous load
 * through ConfigLoader, and the static dnldrMap keeps a second load of the same id from starting
 * while one is running. getVideoType chooses a stream-type key from the media config, then the
 * player's preferred type, then a fixed order, and the getVideo overloads read the unit stored
 * under that key. For simulive items, updateLiveStatusForSimulive asks getCurrentServerTime for a
 * clock and turns it into a LiveStatusMDO.
 */
package in.slike.player.v3core;

import app.network.HttpRequest;

import net.rentarex.StringHttpCallback;
import net.rentarex.StringResponse;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dravenix.netkit.entity.HttpMethod;
import com.dravenix.netkit.exception.HttpException;

import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PlayerConfig;
import in.slike.player.core.playermdo.LiveStatusMDO;
import in.slike.player.v3core.mdos.SlikeMediaPreview;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.player.cache.PlayerCacheHolder;

/**
 * Most fields have package access, so the static parsers below assign them directly instead of
 * going through setters.
 */
public final class Stream implements Serializable {
    private static final long serialVersionUID = 7000828512143233570L;
    String id;
    String kid = "";
    String name;
    String desc;
    String link;
    String category;
    String subcategory;
    String language;
    String image;
    String thumb;
    String poster;
    String wave;
    String vendor_name;
    String meta;
    String source;
    String published_on;
    String updated_on;
    String tags;
    String vendor;
    String gca;
    String gcb;
    long duration;
    int isLive;
    boolean prime;
    int audioOnly;
    String hurl = "";
    boolean enc;
    String aurl = "";
    boolean dolby;
    boolean isVertical;
    String keyiv = "";
    int accessType;
    String hs = "";
    private boolean isAuthfromApi = false;
    private boolean intl = false;
    private String evtUrl = "";
    /**
     * Playable units keyed by integer stream type. parseStream clears and refills this map, and
     * getVideoType only ever returns one of its keys or -10.
     */
    HashMap<Integer, StreamUnit> streams = new HashMap<>();
    HashMap<String, StreamUnit> streamList = new HashMap<>();
    HashMap<String, Ads> ads = new HashMap<>();
    String ss = "";
    String ts = "";

    /**
     * Only filled by parseStream when still null, so a value set earlier through setArrMidRoll is
     * kept.
     */
    long[] arrMidRoll; // store all midroll in ms
    private ArrayList<Chapters> chapters = new ArrayList<>();
    private ArrayList<Subtitle> subtitles = new ArrayList<>();

    private String simuliveId;
    private String playingSlikeId;
    private boolean simulive;
    private boolean simulivePlaylist;
    private boolean simuliveDataParsed;

    private SlikeSimuliveConfig simuliveConfig = null;


    boolean isDirtySS = false;
    boolean isMediaPlayed = false;
    boolean isMediaNFP = false;

    private String daiId;

    private LiveStatusMDO liveStatusMDO;
    private boolean daiFallback = false;

    /**
     * Static and shared by every Stream. It holds the ids whose asynchronous load is in progress,
     * and an id is removed once its single-stream callback has run.
     */
    private static ConcurrentHashMap<String, String> dnldrMap = new ConcurrentHashMap<>();

    /**
     * Set to System.currentTimeMillis() minus the timetaken passed to parseStream; for example
     * timetaken 1000 and a clock of 1350 give 350.
     */
    long lsdlt = 0L;

    public int getAccessType() {
        return accessType;
    }

    private SlikeMediaPreview slikeMediaPreview;

    public HashMap<String, Ads> getAds() {
        return ads;
    }

    public long[] getArrMidRoll() {
        // A non-empty mid-roll array in the global config overrides this stream's own. For
        // example, a config holding {30000} is returned even when the stream parsed {60000}; a
        // null or empty config array falls back to the field, which itself may be null.
        return ConfigLoader.get().getConfig().arrMidRoll != null && ConfigLoader.get().getConfig().arrMidRoll.length != 0 ?
                ConfigLoader.get().getConfig().arrMidRoll : arrMidRoll;
    }

    public int getAudioOnly() {
        return audioOnly;
    }

    public String getAurl() {
        return aurl;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Linear scan returning the first chapter whose id matches, so with duplicate ids the earliest
     * one wins; an empty id or no match gives null.
     */
    public Chapters getChapterById(String id) {
        if (TextUtils.isEmpty(id))
            return null;

        if (chapters != null && chapters.size() > 0) {
            for (Chapters chap : this.chapters) {
                if (id.equals(chap.getId())) {
                    return chap;
                }
            }
        }
        return null;
    }

    public void getCurrentServerTime(IGenericListener listener) {

        /*
         * Server time is requested only for simulive events; otherwise, or on failure,
         * the device time is reported with an error.
         */
        if (simulive && simuliveConfig != null && !TextUtils.isEmpty(simuliveConfig.getServerTime())) {

            HttpRequest serverTimeReq = new HttpRequest(simuliveConfig.getServerTime(), HttpMethod.GET);
            // The request's callback is handed to the shared player cache with argument 1, and the
            // completion handler is attached after that.
            PlayerCacheHolder.INSTANCE.getCache().request(serverTimeReq.getRequestCallback(), 1);
            serverTimeReq.setCompletion(new StringHttpCallback() {
                @Override
                public void onSuccess(StringResponse body) {
                    // On success the raw body string is passed on unparsed as the value; a null or
                    // empty body makes no listener call at all.
                    if (body != null && !TextUtils.isEmpty(body.getResult())) {
                        Log.d("getCurrentServerTime=", body.getResult());
                        listener.onLoaded(body.getResult(), null);
                    }

                }

                @Override
                public void onError(@NonNull HttpException ex) {
                    // The fallback value is device time in whole seconds as a Long, paired with
                    // error code 11000, the same shape as the non-simulive branch below.
                    listener.onLoaded((System.currentTimeMillis() / 1000L), new SAException(11000));
                    Log.d("getCurrentServerTime=", "error");
                }
            });
        } else {
            listener.onLoaded((System.currentTimeMillis() / 1000L), new SAException(11000));
        }


    }

    public String getDaiId() {
        return daiId;
    }

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public String getEvtUrl() {
        return evtUrl;
    }

    public String getGca() {
        return gca;
    }

    public String getGcb() {
        return gcb;
    }

    public String getHs() {
        return hs;
    }

    public String getHurl() {
        return hurl;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getKeyiv() {
        return keyiv;
    }

    public String getLanguage() {
        return language;
    }

    public String getLink() {
        return link;
    }

    public LiveStatusMDO getLiveStatusMDO() {
        return liveStatusMDO;
    }

    public long getLoadTime() {
        return lsdlt;
    }

    public String getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public String getPlayingSlikeId() {
        return playingSlikeId;
    }

    public String getPoster() {
        return poster;
    }

    public boolean getPrime() {
        return prime;
    }

    public String getPublished_on() {
        return published_on;
    }

    public SlikeSimuliveConfig getSimuliveConfig() {
        return simuliveConfig;
    }

    public String getSimuliveId() {
        return simuliveId;
    }

    public SlikeMediaPreview getSlikeMediaPreview() {
        return slikeMediaPreview;
    }

    public String getSource() {
        return source;
    }

    public HashMap<String, StreamUnit> getStreamList() {
        return streamList;
    }

    public HashMap<Integer, StreamUnit> getStreams() {
        return streams;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public ArrayList<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getTags() {
        return tags;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    /**
     * Starts from the first entry in HashMap iteration order, which is unspecified, then lets
     * every unit whose bitrate is at least the requested one replace it, so the last qualifying
     * unit visited wins rather than the closest. A bitrate of zero or less returns that first
     * entry, and an empty map returns null.
     */
    public StreamUnit getVideo(int bitrate) {
        StreamUnit video = null;
        for (Map.Entry<Integer, StreamUnit> entry : streams.entrySet()) {
            StreamUnit unit = entry.getValue();
            if (video == null)
                video = unit;
            if (bitrate > 0) {
                if (unit.bitrate >= bitrate)
                    video = unit;
            }
        }
        return video;
    }

    @Deprecated
    public int getVideoType() {
        // Passing null skips the media-config step, so selection starts at the player's preferred
        // type.
        return getVideoType(null);
    }

    public String getWave() {
        return wave;
    }

    /**
     * Gives the same answer as getChapterById(id) != null.
     */
    public boolean hasChapters(String id) {
        boolean chapAvaible = false;
        if (TextUtils.isEmpty(id))
            return chapAvaible;

        if (chapters != null && chapters.size() > 0) {
            for (Chapters chap : this.chapters) {
                if (id.equals(chap.getId())) {
                    return true;
                }
            }
        }
        return chapAvaible;
    }

    public boolean hasHS() {
        return !TextUtils.isEmpty(hs);
    }

    public boolean isAdExists() {
        return !ads.isEmpty();
    }

    public boolean isAuthfromApi() {
        return isAuthfromApi;
    }

    public boolean isDaiFallback() {
        return daiFallback;
    }

    public boolean isEnc() {
        return enc;
    }

    public boolean isIntl() {
        return intl;
    }

    public boolean isMediaExists() {
        return !streams.isEmpty();
    }

    public boolean isSimulive() {
        return simulive;
    }

    public boolean isSimuliveDataParsed() {
        return simuliveDataParsed;
    }

    public boolean isSimulivePlaylist() {
        return simulivePlaylist;
    }

    public boolean isVertical() {
        return isVertical;
    }

    /**
     * Resetting to the empty string makes hasHS() return false.
     */
    public void removeHs() {
        this.hs = "";
    }

    public void setArrMidRoll(long[] arrMidRoll) {
        this.arrMidRoll = arrMidRoll;
    }

    public void setAuthfromApi(boolean authfromApi) {
        isAuthfromApi = authfromApi;
    }

    public void setChapters(ArrayList<Chapters> chapters) {
        this.chapters = chapters;
    }

    public void setDaiFallback(boolean daiFallback) {
        this.daiFallback = daiFallback;
    }

    public void setDaiId(String daiId) {
        this.daiId = daiId;
    }

    public void setLiveStatusMDO(LiveStatusMDO liveStatusMDO) {
        this.liveStatusMDO = liveStatusMDO;
    }

    public void setPlayingSlikeId(String playingSlikeId) {
        this.playingSlikeId = playingSlikeId;
    }

    public void setSimulive(boolean simulive) {
        this.simulive = simulive;
    }

    public void setSimuliveConfig(SlikeSimuliveConfig slikeSimuliveConfig) {
        this.simuliveConfig = slikeSimuliveConfig;
    }

    public void setSimuliveDataParsed(boolean simuliveDataParsed) {
        this.simuliveDataParsed = simuliveDataParsed;
    }

    public void setSimuliveId(String id) {
        this.simuliveId = id;
    }

    public void setSimulivePlaylist(boolean simulivePlaylist) {
        this.simulivePlaylist = simulivePlaylist;
    }

    public void setSlikeMediaPreview(SlikeMediaPreview slikeMediaPreview) {
        this.slikeMediaPreview = slikeMediaPreview;
    }

    public void setSubtitles(ArrayList<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Returns without calling the listener when the item is not simulive or has no simulive
     * config.
     */
    public void updateLiveStatusForSimulive(final IGenericListener genericListener) {

        if (!isSimulive() || simuliveConfig == null) {
            return;
        }
        // Single-element array so the anonymous listener below can write the status from inside
        // its callback.
        final int[] evtStatus = {0};

        getCurrentServerTime(new IGenericListener() {
            @Override
            public void onLoaded(Object value, SAException e) {
                long currentTime = (System.currentTimeMillis() / 1000L);
                if (e == null) {
                    try {
                        // The server value is read as epoch seconds. If an error was reported or
                        // parsing fails, the device time in seconds is used instead.
                        currentTime = Long.parseLong(value.toString());
                    } catch (Exception ex) {
                    }
                }

                // With startTime 1000 and endTime 2000: a current time of 500 gives -1, 1500 gives
                // 1, and 2000 or later gives 0; both times are compared against the same seconds
                // value.
                if (simuliveConfig.getStartTime() - currentTime > 0) {
                    evtStatus[0] = -1;
                } else if (simuliveConfig.getEndTime() - currentTime > 0) {
                    evtStatus[0] = 1;
                } else {
                    evtStatus[0] = 0;
                }
                LiveStatusMDO liveStatusMDO = new LiveStatusMDO(evtStatus[0], simuliveConfig.getStartTime());

                setLiveStatusMDO(liveStatusMDO);

                if (genericListener != null) {
                    genericListener.onLoaded(liveStatusMDO, null);
                }
            }
        });
    }

    /*!STREAM PARSING METHODS***************************************************************************************************************/
    public static Stream createStream(MediaConfig mConfig) {
        // Builds a one-unit stream straight from a MediaConfig without any network call.
        Stream stream = new Stream();
        stream.name = mConfig.getTitle();
        stream.id = mConfig.getId();
        stream.ss = CoreUtilsBase.getSSID(stream.id, true);
        stream.ts = "";

        StreamUnit stu = null;
        // Stream type 17 with a TPID is set up as a DAI live item; its unit comes from
        // getStreamObjectDai with type -10 and the TPID is stored as daiId.
        if (!TextUtils.isEmpty(mConfig.getTPID()) && mConfig.getStreamType() == 17) {
            stream.setDaiId(mConfig.getTPID());
            stream.isLive = 1;
            stu = StreamUnit.getStreamObjectDai("", -10);
        } else {
            stu = new StreamUnit();
        }

        // Type 2 counts as live only when the config also reports it live.
        if (mConfig.getStreamType() == 2 && mConfig.isLive()) {
            stream.isLive = 1;
        }
        // The URL is used when present, otherwise the TPID; the second half of the pair is always
        // the empty string here.
        if (!TextUtils.isEmpty(mConfig.getURL()))
            stu.url = Pair.create(mConfig.getURL(), "");
        else
            stu.url = Pair.create(mConfig.getTPID(), "");
        // Keyed by the config's own stream type, so getVideoType(mConfig) with this same config
        // picks it up at its first lookup.
        stream.streams.put(mConfig.getStreamType(), stu);
        return stream;
    }


    private static void parseChapters(JSONObject json, Stream stream) {
        if (null == json) return;
        try {
            // Chapters are replaced only when a non-empty array is present; otherwise the existing
            // list stays. A non-object entry makes optJSONObject return null, and the resulting
            // exception is swallowed, which also leaves the old list unchanged.
            final JSONArray chaptrArry = json.optJSONArray("chapters");
            if (null != chaptrArry && chaptrArry.length() > 0) {
                final int lnth = chaptrArry.length();
                JSONObject chaitems = null;
                ArrayList<Chapters> chapterList = new ArrayList<>();
                for (int cnt = 0; cnt < lnth; cnt++) {
                    chaitems = chaptrArry.optJSONObject(cnt);
                    final Chapters chapter = new Chapters();
                    chapter.setId(chaitems.optString("id"));
                    chapter.setUrl(chaitems.optString("url"));
                    chapter.setTitle(chaitems.optString("title"));
                    chapter.setDescription(chaitems.optString("description"));
                    chapter.setImage(chaitems.optString("image"));
                    chapter.setSt(chaitems.optString("st"));
                    chapter.setEt(chaitems.optString("et"));
                    chapter.setTags(chaitems.optString("tags"));
                    chapterList.add(chapter);
                }
                stream.chapters = chapterList;
            }
        } catch (Exception e) {
        }
    }

    private static long[] parseMidRollArray(JSONObject jsonObject) {
        // Seconds become milliseconds, so [30, 90] yields {30000, 90000}. Non-numeric entries
        // become 0 through optLong's default, and a missing key returns null.
        JSONArray ja = jsonObject.optJSONArray("midroll_arr");

        if (ja != null) {
            int counts = ja.length();
            long[] midrolls = new long[counts];

            for (int cnt = 0; cnt < counts; cnt++) {
                //converted to ms
                midrolls[cnt] = ja.optLong(cnt) * 1000;
            }
            return midrolls;
        }
        return null;
    }

    /**
     * Does nothing without a PlayerConfig. No "imagereel" key, or any exception (including a null
     * json), sets preview mode 2 on that config.
     */
    private static void parsePreview(JSONObject json, Stream stream) {
        PlayerConfig playerConfig = null;
        try {
            playerConfig = ConfigLoader.get().getPlayerConfig();
            if (playerConfig == null) {
                return;
            }
            if (json.has("imagereel")) {
                SlikeMediaPreview preview = new SlikeMediaPreview();
                ArrayList<Integer> timeCounts = new ArrayList<>();
                JSONObject timeReelJson = json.optJSONObject("imagereel");
                if (timeReelJson != null) {
                    preview.setColumns(timeReelJson.optInt("rc", 8));
                    preview.setRows(timeReelJson.optInt("rr", 8));
                    preview.setThumbHight(timeReelJson.optInt("th", 90));
                    preview.setThumbWidth(timeReelJson.optInt("tw", 160));
                    // Total slices is columns times rows, for example 64 with the 8 by 8 defaults.
                    preview.setTotalSlices(timeReelJson.optInt("rc", 8) * timeReelJson.optInt("rr", 8));
                    preview.setTileImageUrl(timeReelJson.optString("url", ""));

                    if (timeReelJson.has("tc")) {
                        JSONArray childTC = timeReelJson.optJSONArray("tc");
                        if (childTC != null) {
                            preview.setTotalTiledImages(childTC.length());
                            for (int i = 0, length = childTC.length(); i < length; i++) {
                                // getDouble throws on a non-numeric entry, which lands in the
                                // catch and sets preview mode 2.
                                timeCounts.add((int) Math.round(childTC.getDouble(i)));
                            }
                        }
                        // A "tc" key that is not an array or is empty ends parsing without
                        // attaching any preview to the stream.
                        if (timeCounts.isEmpty()) {
                            return;
                        }
                        preview.setTimeCounts(timeCounts);
                    }
                    // Reached when "tc" is absent, so a preview without time counts is still
                    // attached.
                    stream.setSlikeMediaPreview(preview);
                }
            } else {
                playerConfig.setPreviewMode(2);
            }

        } catch (Exception ex) {
            if (playerConfig != null) {
                playerConfig.setPreviewMode(2);
            }
            if (ConfigLoader.showLogs) {
                Log.d("preview", "Exception in parsePreview :: " + ex.getMessage());
            }
        }
    }

    /**
     * Takes one of three paths: a deferred network load, an early return for null JSON or a stream
     * already cached by _id, or a full parse into sm or a new instance.
     */
    public static Stream parseStream(Stream sm, IMediaStatus status, JSONObject jStream,
                                     long timetaken, final IStreamListener listener) {
        // Deferred path: no JSON and no units but a known id means the stream is fetched, and the
        // caller receives sm unchanged right away.
        if (sm != null && jStream == null && sm.streams.isEmpty() && !TextUtils.isEmpty(sm.id)) {
            // If a load for this id is already in progress, nothing is started and this listener
            // is never called.
            if (!dnldrMap.containsKey(sm.id)) {
                dnldrMap.put(sm.id, "uploading");
                final String jobid = sm.id;
                ConfigLoader.get().loadStream(sm, status, jobid, new IStreamListener() {
                    @Override
                    public void onStreamLoaded(Stream stream, SAException ex) {
                        if (listener != null)
                            listener.onStreamLoaded(stream, ex);
                        // The id is released only after the caller's listener has run, so a second
                        // parseStream issued from inside that listener is still treated as a
                        // duplicate.
                        dnldrMap.remove(jobid);
                    }

                    @Override
                    public void onStreamLoaded(ArrayList streams, SAException ex) {
                        StreamListenerNotifier.notifyStreamsError(this, streams, ex);
                    }
                });
            }
            return sm;
        }

        // Null JSON without the deferred-load conditions reports a 404 "Empty json" error and
        // returns null.
        if (jStream == null) {
            if (listener != null)
                listener.onStreamLoaded((Stream) null, new SAException("Empty json", 404));
            return null;
        }

        // When ConfigLoader already holds a stream with this _id, that cached instance is
        // returned, while the listener still receives a null stream with a 404 error.
        Stream sm1 = ConfigLoader.get().getStream(jStream.optString("_id"));
        if (sm1 != null) {
            if (listener != null)
                listener.onStreamLoaded((Stream) null, new SAException("Empty json", 404));
            return sm1;
        }

        if (sm == null)
            sm = new Stream();
        // Every metadata field below is overwritten, so reusing sm drops its earlier values.
        sm.id = jStream.optString("_id", "");
        sm.kid = jStream.optString("_kid", "");
        sm.ts = "";
        sm.name = jStream.optString("name", "");
        sm.name = CoreUtilsBase.decodeHtml(sm.name);
        sm.desc = jStream.optString("description", "");
        sm.desc = CoreUtilsBase.decodeHtml(sm.desc);
        sm.link = jStream.optString("link", "");
        sm.category = jStream.optString("category", "");
        sm.subcategory = jStream.optString("subcategory", "");
        sm.language = jStream.optString("language", "");

        sm.image = jStream.optString("image", "");
        if (!TextUtils.isEmpty(sm.image) && !sm.image.startsWith("http")) {
            sm.image = "https:" + sm.image;
        }

        sm.thumb = jStream.optString("thumb", "");
        if (!TextUtils.isEmpty(sm.thumb) && !sm.thumb.startsWith("http")) {
            sm.thumb = "https:" + sm.thumb;
        }

        sm.poster = jStream.optString("poster", "");
        if (!TextUtils.isEmpty(sm.poster) && !sm.poster.startsWith("http")) {
            sm.poster = "https:" + sm.poster;
        }

        sm.wave = jStream.optString("wave", "");
        if (!TextUtils.isEmpty(sm.wave) && !sm.wave.startsWith("http")) {
            sm.wave = "https:" + sm.wave;
        }

        sm.vendor_name = jStream.optString("vendor_name", "");
        sm.meta = jStream.optString("meta", "");
        sm.source = jStream.optString("source", "");
        sm.published_on = jStream.optString("published_on", "");
        sm.updated_on = jStream.optString("updated_on", "");
        sm.tags = jStream.optString("tags", "");
        // Duration arrives in seconds and is stored in milliseconds, so 12.5 becomes 12500.
        sm.duration = (long) (jStream.optDouble("duration", 0) * 1000);
        sm.vendor = jStream.optString("vendor", "");

        sm.isLive = jStream.optInt("isLive");
        sm.prime = jStream.optInt("isPrime") != 0;
        sm.audioOnly = jStream.optInt("audioOnly", 0);
        sm.gca = jStream.optString("gca", "");
        sm.gcb = jStream.optString("gcb", "");
        sm.dolby = jStream.optBoolean("dolby", false);
        sm.setVertical(jStream.optBoolean("isvertical", false));
        sm.intl = jStream.optInt("intl", 0) != 0;
        sm.evtUrl = jStream.optString("evturl", "");
        sm.hurl = jStream.optString("hurl", "");
        sm.accessType = jStream.optInt("access", 0);
        sm.enc = jStream.optBoolean("encrypt", false);
        sm.aurl = jStream.optString("auth", "");
        // With no "auth" value the player config's auth URL is used and authFromApi is false; a
        // value from the JSON sets it to true.
        if (sm.aurl.isEmpty()) {
            sm.aurl = ConfigLoader.get().getPlayerConfig().getAuthUrl();
            sm.setAuthfromApi(false);
        } else {
            sm.setAuthfromApi(true);
        }

        if (jStream.has("hs")) {
            // Only a JSON object is stored, as its string form. Present but not an object makes
            // optJSONObject null, and requireNonNull then throws.
            sm.hs = Objects.requireNonNull(jStream.optJSONObject("hs")).toString();
        }
        if (!sm.streams.isEmpty()) {
            sm.streams.clear();
        }

        // Mid-rolls are parsed only when none are set yet, so they survive a re-parse of the same
        // instance.
        if (sm.arrMidRoll == null) {

            sm.arrMidRoll = parseMidRollArray(jStream);

        }

        HashMap<Integer, StreamUnit> map = StreamUnit.parseFlavours(sm, jStream);
        if (map != null)
            sm.streams.putAll(map);

        // A YouTube id adds a unit, keyed by its source type, only when playback mode is 1 or 2;
        // it can replace a flavour already stored under that key.
        if (jStream.has("youtubeID") && (ConfigLoader.get().getPlayerConfig().getPlayBackMode() == 1
                || ConfigLoader.get().getPlayerConfig().getPlayBackMode() == 2)) {

            StreamUnit unit = StreamUnit.getStreamObject(jStream.optString("youtubeID"), 20);

            HashMap<Integer, StreamUnit> unitHashMap = new HashMap<>();
            if (unit != null) {
                unitHashMap.put(unit.getSourceType(), unit);
                sm.streams.putAll(unitHashMap);
            }
        }


        // Chapters, preview and subtitles are parsed after the units; only the subtitle parser can
        // throw out of parseStream.
        parseChapters(jStream, sm);
        parsePreview(jStream, sm);
        parseSubTitle(jStream, sm);

        sm.lsdlt = System.currentTimeMillis() - timetaken;
        // The listener runs before the simulive adjustment below, so it sees isLive exactly as
        // read from the JSON.
        if (listener != null)
            listener.onStreamLoaded(sm, null);

        if (sm.isSimulive()) {
            // simulive streams are treated as live
            sm.isLive = 1;
        }

        return sm;
    }

    /**
     * Always replaces the subtitle list, using an empty list when there is no "subtitle" array. A
     * non-object entry throws a JSONException, which is rethrown as a RuntimeException to the
     * caller.
     */
    private static void parseSubTitle(JSONObject json, Stream sm) {

        if (json == null) {
            return;
        }
        try {
            ArrayList<Subtitle> subtitleList = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("subtitle");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subObject = jsonArray.getJSONObject(i);
                    Subtitle subtitle = new Subtitle();
                    subtitle.setDelaysecs(subObject.optInt("delaysecs"));
                    subtitle.setLanguage(subObject.optString("language"));
                    subtitle.setVtt(subObject.optString("vtt"));
                    subtitle.setSrt(subObject.optString("srt"));
                    subtitleList.add(subtitle);
                }
            }
            sm.subtitles = subtitleList;
        } catch (JSONException J) {
            throw new RuntimeException(J);
        }
    }

    /**
     * Returns every simulive field to its default: flags false, ids empty and config null.
     */
    private void resetSimuLive() {
        // reset of Simulive Data
        setSimulive(false);
        setPlayingSlikeId("");
        setSimuliveId("");
        setSimuliveDataParsed(false);
        setSimuliveConfig(null);
    }

    @Deprecated
    public StreamUnit getVideo() {
        // Returns null when getVideoType yields -10 or a key with no unit.
        return streams.get(getVideoType());
    }

    public StreamUnit getVideo(MediaConfig mConfig) {
        return streams.get(getVideoType(mConfig));

    }

    /**
     * Returns a key of streams or -10. The media config's type wins first, then the player's
     * preferred type, then the fixed order below.
     */
    public int getVideoType(MediaConfig mConfig) {


        // -10 is the result for no streams and for no match, and both overrides below ignore a
        // type of -10.
        if (streams.isEmpty())
            return -10;

        if (mConfig != null && mConfig.getStreamType() != -10 && streams.containsKey(mConfig.getStreamType())) {
            return mConfig.getStreamType();
        }

        PlayerConfig pConfig = ConfigLoader.get().getPlayerConfig();

        if (pConfig != null && pConfig.getPreferredVideoType() != -10 && streams.containsKey(pConfig.getPreferredVideoType())) {
            return pConfig.getPreferredVideoType();
        }

        // remaining stream types in order of preference
        if (streams.containsKey(20)) {
            return 20;
        }
        if (streams.containsKey(16)) {
            return 16;
        }

        // Type 1 is only considered above API level 21; on older devices it can still be chosen
        // through either override above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (streams.containsKey(1))
                return 1;
        }
        if (streams.containsKey(15))
            return 15;
        if (streams.containsKey(2))
            return 2;
        if (streams.containsKey(13))
            return 13;
        if (streams.containsKey(18))
            return 18;
        if (streams.containsKey(14))
            return 14;
        // For audio-only items, type 5 is taken before 3. With streams {3, 5}, audioOnly 1 returns
        // 5 and audioOnly 0 returns 3.
        if (streams.containsKey(5) && audioOnly == 1) { // audio only check
            return 5;
        }


        if (streams.containsKey(3))
            return 3;
        if (streams.containsKey(5))
            return 5;

        if (streams.containsKey(6))
            return 6;
        if (streams.containsKey(9))
            return 9;
        if (streams.containsKey(8))
            return 8;

        if (streams.containsKey(7))
            return 7;

        if (streams.containsKey(10))
            return 10;
        if (streams.containsKey(12))
            return 12;



        if (streams.containsKey(17))
            return 17;

        if (streams.containsKey(21))
            return 21;


        // Reached when the map only holds types missing from this list, so getVideo then finds
        // nothing.
        return -10;
    }


}
