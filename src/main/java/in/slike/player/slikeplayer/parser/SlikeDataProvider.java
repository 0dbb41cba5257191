package in.slike.player.slikeplayer.parser;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.slike.player.core.enums.SlikeAdPriority;
import in.slike.player.core.enums.SlikeAdProvider;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.SlikePreview;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.playermdo.SlikeAdsQueue;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.SlikeMediaPreview;
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.core.playermdo.Streams;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.SlikePlayer;
import in.slike.player.slikeplayer.parserlisteners.IApiConfigListener;
import in.slike.player.slikeplayer.parserlisteners.IApiResultListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are all final constants, so each load is carried by the SlikeConfig and listener
 * passed in; the mutable state it touches lives in those config objects and in the static and
 * singleton holders.
 */
public class SlikeDataProvider {

    /**
     * Initial Volley timeout in ms for the settings and stream requests, paired with one retry and
     * a backoff multiplier of 1.0, under which Volley doubles the timeout to 10000 ms for the
     * retry.
     */
    public static final int MY_SOCKET_TIMEOUT_MS = 5000;
    private final String TAG = getClass().getName();

    /**
     * Format arguments are base URL, a path segment and the API key; both callers pass "beta" as
     * the segment. The base URL must end in "/" because the pattern adds none: base "B/" and key
     * "K" give "B/feed/playerconfig/beta/r001/K.json".
     */
    private final String STREAM_BASE_S =  "%sfeed/playerconfig/%s/r001/%s.json";
    /**
     * Format arguments are base URL, characters 2-3 and 4-5 of the lowercased media id, then the
     * id twice. For id "ab12cd34" the path after the base URL is
     * "feed/stream/12/cd/ab12cd34/ab12cd34.json".
     */
    private final String STREAM_BASE_S1 =  "%sfeed/stream/%s/%s/%s/%s.json";


    /**
     * Volley success path of loadSettingConfig. The raw response goes to processSettingConfig,
     * which writes into mediaInfo and the global holders even when apiCallBack is null; the
     * listener then gets the response text on success or the parse error text on failure, with the
     * same config either way. Nothing is cached here.
     */
    private void handleSettingConfigResult(Context context, SlikeConfig mediaInfo, IApiConfigListener apiCallBack, String response) {

        ParserHelper parserHelper = processSettingConfig(response, context, mediaInfo);
        if (parserHelper != null) {
            if (apiCallBack != null) {
                if (parserHelper.isParseSuccess()) {
                    apiCallBack.result(true, parserHelper.getSlikeConfig(), response);
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("Setting loading end(from web)", true, false);
                } else {
                    apiCallBack.result(false, parserHelper.getSlikeConfig(), parserHelper.getParseError());
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("Setting loading end(from web)(parse error)", true, false);
                }
            }
        }
    }

    /**
     * Returns the child of data named arr[index], but only when data itself has a "pre", "post" or
     * "default" key; otherwise null. A missing or non-object child makes getJSONObject throw,
     * which is caught and also yields null. Example: data {"default":{}} with arr[index] "sports"
     * gives null unless data also has a "sports" object.
     */
    private JSONObject checkAds(JSONObject data, String arr[], int index) {
        try {
            JSONObject itr = null;
            if (data.has("pre") || data.has("post")) {
                itr = data.getJSONObject(arr[index]);
            } else if (data.has("default")) {
                itr = data.getJSONObject(arr[index]);
            }
            return itr;
        }
        catch (JSONException e){
            if(ConfigLoader.showLogs)
                e.printStackTrace();
        }
        return null;

    }

    /**
     * The first string is parsed as the settings JSON and urlLink as the stream JSON:
     * loadStreamData passes its configJson first and the Volley response body last, so urlLink
     * holds the body and is what the listener receives as its third argument. On success the
     * parsed config goes to SlikeGlobalDataCache.cacheData before the listener is called; on a
     * parse failure nothing is cached and the listener gets false with the partly filled config.
     */
    private void handleStreamDataResult(
            final String response, final Context context, SlikeConfig mediaInfo, IApiConfigListener apiCallBack, String urlLink) {
        if(ConfigLoader.showLogs)
            CoreUtilsBase.snapTimingLog("loading stream 1", false, false);
        ParserHelper parserHelper = processPlayerDataWthConfig(response, urlLink, context, mediaInfo);
        if(ConfigLoader.showLogs) {
            Log.d("slike-player", "loadStreamData() onResponse :: " + parserHelper.isParseSuccess());
        }

        if (parserHelper != null) {
            if (apiCallBack != null) {

                if (parserHelper.isParseSuccess()) {
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("loading stream 2", false, false);

                    SlikeGlobalDataCache.getInstance().cacheData(parserHelper.getSlikeConfig());
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("loading stream 3", false, false);
                    apiCallBack.result(true, parserHelper.getSlikeConfig(), urlLink);

                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("loading stream end (web)", true, false);
                } else {
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("loading stream end(parse error)", true, false);
                    apiCallBack.result(false, parserHelper.getSlikeConfig(), urlLink);
                }
            }
        }
    }

    /**
     * Chooses the ad provider from the tag text by lowercase prefix: "fan" gives FAN, "http" gives
     * IMA, and null or empty also gives IMA; any other text is UNDEFINED. The type is decided
     * before any "::" split, so "FAN::123" is FAN and the caller keeps "123" as the tag, while
     * "//host/tag" is UNDEFINED.
     */
    private SlikeAdProvider getAdType(String adType) {
        if (!TextUtils.isEmpty(adType)) {
            if (adType.toLowerCase(Locale.getDefault()).startsWith("fan")) {
                return SlikeAdProvider.FAN;
            } else if (adType.toLowerCase(Locale.getDefault()).startsWith("http")) {
                return SlikeAdProvider.IMA;
            }
            return SlikeAdProvider.UNDEFINED;
        } else {
            return SlikeAdProvider.IMA;
        }
    }

    /**
     * Success listener of settingsOnInit. Passing cache as true makes processConf store a response
     * that parses and answer the listener in every case, with false and "parse-error" when the
     * text does not parse.
     */
    private void handleInitConfigResult(IApiConfigListener loadApiResultCallback, String response) {
        processConf(response, loadApiResultCallback, true);
    }

    private Streams getStreamObject(String url, VideoSourceType type) {
        Streams data = null;
        if (url != null) {
            data = new Streams();
            data.strURL = (type != VideoSourceType.VIDEO_SOURCE_YT && type != VideoSourceType.VIDEO_SOURCE_RUMBLE && type != VideoSourceType.VIDEO_SOURCE_DM && type != VideoSourceType.VIDEO_SOURCE_FB && !url.contains("http:") && !url.contains("https:"))? "https:" + url : url;
            data.sourceType = type;
        }
        return data;
    }

    /**
     * Builds a Streams entry from one "flavors" item. Every field is read with a fallback, so a
     * missing "url" yields "" and then "https:", and the null check on url passes. The type
     * exclusions for the prefix here are YT, DM and FB; RUMBLE is not among them.
     */
    private Streams getStreamObject(JSONObject element, VideoSourceType type) {
        Streams data = null;

        String flavor = element.optString("flavor", "");
        String url = element.optString("url", "");
        String dvr = element.optString("dvr", "");

        int bitrate = element.optInt("bitrate", 0);
        int width = element.optInt("width", 0);
        int height = element.optInt("height", 0);

        if (url != null) {
            data = new Streams();
            data.strURL = (type != VideoSourceType.VIDEO_SOURCE_YT && type != VideoSourceType.VIDEO_SOURCE_DM && type != VideoSourceType.VIDEO_SOURCE_FB && !url.contains("http:") && !url.contains("https:"))? "https:" + url : url;
            // The DVR url gets the same prefix only when present, so a missing "dvr" stays empty
            // instead of becoming "https:".
            data.strURLSec = (!dvr.isEmpty() && !dvr.contains("http:") && !dvr.contains("https:")) ? "https:" + dvr : dvr;
            // A missing "flavor" becomes "" and splits to one empty entry, while "240,480,720"
            // gives three.
            data.arrBitrate = getBitrate(flavor);
            data.strBitrates = flavor != null ? flavor : "";
            data.sourceType = type;
            data.bitrate = bitrate;
            data.width = width;
            data.height = height;
        }
        return data;
    }


    /**
     * Splits on commas with String.split, which drops trailing empty strings: "240,480," gives two
     * entries and "" gives one empty entry. A null argument throws NullPointerException.
     */
    public String[] getBitrate(String bit_rate) {
        return bit_rate.split(",");
    }

    /**
     * Rebuilds config.streamingInfo.arrAds from the "ads" and "settings" objects of the settings
     * JSON. A null respObj leaves arrAds as it was, but any non-null one clears it first, so
     * repeat calls do not stack entries and a JSON without usable ads ends with an empty list.
     * Each ad array is flat, alternating an id and a tag: ["id1","tag1","id2","tag2"].
     */
    private void parseAds(JSONObject respObj, SlikeConfig config) {
        if (respObj != null) {
            if (!config.streamingInfo.arrAds.isEmpty()) {
                config.streamingInfo.arrAds.clear();
            }

            JSONObject jsonObj = respObj.optJSONObject("ads");
            JSONObject settingsObj = respObj.optJSONObject("settings");
            // Picks the node for config.section. Example: ads {"default":{"pre":[...]}} with a
            // null section returns {"pre":[...]}, which has neither a section key nor "default"
            // and so is used as is by the next steps.
            jsonObj = leafObjectForKeyedSubscript(config.section, jsonObj);

            if (jsonObj != null) {
                // A child named after the whole section wins over "default"; if neither exists,
                // the node from the previous step is used directly.
                String sectionKey = "default";
                if (config.section != null && jsonObj.has(config.section)) {
                    sectionKey = config.section;
                }
                if (jsonObj.has(sectionKey)) {
                    jsonObj = jsonObj.optJSONObject(sectionKey);
                }
                if (jsonObj != null) {
                    // Pre-rolls are read only when settings "pre" is 0, and a missing "pre" also
                    // reads as 0. That same value becomes the position of every queued pre-roll.
                    if (jsonObj.has("pre") && settingsObj.optInt("pre") == 0) {
                        final JSONArray adsArrJson = jsonObj.optJSONArray("pre");
                        if (adsArrJson != null) {
                            SlikeAdsQueue adsQueueobj = null;
                            int preAdJSONArrayLength = adsArrJson.length();
                            config.streamingInfo.preRollEnabled = true;
                            for (int i = 0; i < preAdJSONArrayLength; i = i + 2) {
                                String adType = adsArrJson.optString(i + 1, "");
                                SlikeAdProvider type = getAdType(adType);
                                if (SlikeAdProvider.UNDEFINED.equals(type)) {
                                    continue;
                                } else {
                                    // Only the part after the first "::" is kept, so "fan::a::b"
                                    // gives "a". Text with nothing after "::" keeps its full
                                    // value.
                                    if (adType.contains("::")) {
                                        String[] adTagURL = adType.split("::");
                                        if (adTagURL != null && adTagURL.length > 1) {
                                            adType = adTagURL[1];
                                        }
                                    }
                                    // The first accepted pair creates the queue and later pairs
                                    // are appended to it. The queue object is added to arrAds
                                    // once, when it is created.
                                    if (adsQueueobj == null) {
                                        adsQueueobj = new SlikeAdsQueue(settingsObj.optInt("pre"), adsArrJson.optString(i, ""), adType, type);
                                        config.streamingInfo.arrAds.add(adsQueueobj);
                                    } else {
                                        adsQueueobj.add(settingsObj.optInt("pre"), adsArrJson.optString(i, ""), adType, type);
                                    }
                                }
                            }
                        }
                    }
                    if (jsonObj.has("mid")) {
                        String adType = "";
                        final JSONArray adsArrJson = jsonObj.optJSONArray("mid");
                        // Mid-rolls are built only when the caller enabled them and arrMidRoll is
                        // set. Positions are seconds turned into ms, so {30, 120} gives 30000 and
                        // 120000. The id and tag always come from indexes 0 and 1 of "mid".
                        // Entries with an UNDEFINED provider are still added.
                        if (config.arrMidRoll != null && config.isMidrollEnabled == SlikeAdPriority.ON) {
                            long adPosition = 0;
                            config.streamingInfo.midRollEnabled = true;
                            SlikeAdProvider type;
                            for (int i = 0; i < config.arrMidRoll.length; i++) {
                                adType = adsArrJson.optString(1, "");
                                adPosition = config.arrMidRoll[i] * 1000;
                                type = getAdType(adType);
                                if (!SlikeAdProvider.UNDEFINED.equals(type) && adType.contains("::")) {
                                    String[] adTagURL = adType.split("::");
                                    if (adTagURL != null && adTagURL.length > 1) {
                                        adType = adTagURL[1];
                                    }
                                }
                                SlikeAdsQueue adsQueueobj1 = new SlikeAdsQueue(adPosition, adsArrJson.optString(0, ""), adType, type);
                                Log.d(TAG, "NORA " + adsQueueobj1.position);
                                config.streamingInfo.arrAds.add(adsQueueobj1);
                            }
                        }
                    }
                    // Post-rolls need settings "post" to be -1, so a settings object without
                    // "post" (read as 0) skips them; -1 is also the position stored with each
                    // post-roll entry.
                    if (jsonObj.has("post") && settingsObj.optInt("post") == -1) {
                        final JSONArray adsArrJson = jsonObj.optJSONArray("post");
                        if (adsArrJson != null) {
                            SlikeAdsQueue adsQueueobj = null;
                            int postAdJSONArrayLength = adsArrJson.length();
                            config.streamingInfo.postRollEnabled = true;
                            for (int i = 0; i < postAdJSONArrayLength; i = i + 2) {
                                String adType = adsArrJson.optString(i + 1, "");
                                SlikeAdProvider type = getAdType(adType);
                                // Unlike the pre-roll loop, pairs whose provider is UNDEFINED are
                                // still queued here; only the "::" split is skipped for them.
                                if (!SlikeAdProvider.UNDEFINED.equals(type) && adType.contains("::")) {
                                    String[] adTagURL = adType.split("::");
                                    if (adTagURL != null && adTagURL.length > 1) {
                                        adType = adTagURL[1];
                                    }
                                }
                                if (adsQueueobj == null) {
                                    adsQueueobj = new SlikeAdsQueue(settingsObj.optInt("post"), adsArrJson.optString(i, ""), adType, type);
                                    config.streamingInfo.arrAds.add(adsQueueobj);
                                } else {
                                    adsQueueobj.add(settingsObj.optInt("post"), adsArrJson.optString(i, ""), adType, type);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one Streams per VideoSourceType from the "flavors" array and replaces streamsHashMap
     * with it. For most types a later item of the same type overwrites an earlier one. A null
     * array returns early and leaves both streamsHashMap and preferredVideoType untouched; an
     * array with no usable items stores an empty map.
     */
    private void parseFlavours(JSONArray jflavours, SlikeConfig mediaInfo, String type, String hs) {
        if (jflavours == null) {
            return;
        }

        HashMap<VideoSourceType, Streams> list = new HashMap<>();
        for (int i = 0; i < jflavours.length(); i++) {
            JSONObject itr = jflavours.optJSONObject(i);Streams layer;

            if (itr != null) {
                layer = null;

                // Item types are compared case-insensitively, and an entry that is not a JSON
                // object is skipped.
                if (itr.optString("type", "").equalsIgnoreCase("hls")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_HLS);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_HLS, layer);

                } else if (itr.optString("type", "").equalsIgnoreCase("shls")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_SHLS);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_SHLS, layer);

                } else if (itr.optString("type", "").equalsIgnoreCase("fhls")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_FHLS);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_FHLS, layer);

                } else if (itr.optString("type", "").equalsIgnoreCase("dash")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_DASH);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_DASH, layer);

                } else if (itr.optString("type", "").equalsIgnoreCase("mp3")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_MP3);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_MP3, layer);
                }  else if (type.equalsIgnoreCase("gif")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_GIF);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_GIF, layer);
                } else if (type.equalsIgnoreCase("meme")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_MEME);
                    if (layer == null) continue;
                    list.put(VideoSourceType.VIDEO_SOURCE_MEME, layer);
                } else if (itr.optString("type", "").equalsIgnoreCase("mp4")) {
                    layer = getStreamObject(itr, VideoSourceType.VIDEO_SOURCE_MP4);
                    if (layer == null) continue;

                    //adding max bitrate version of mp4
                    Streams existing = list.get(VideoSourceType.VIDEO_SOURCE_MP4);
                    // An mp4 item replaces the stored one only when its bitrate is equal or
                    // higher: bitrates 800 then 1200 keep 1200, 1200 then 800 keep 1200, and a tie
                    // keeps the later item.
                    if (existing == null || existing.bitrate <= layer.bitrate) {
                        list.put(VideoSourceType.VIDEO_SOURCE_MP4, layer);
                    }

                }
                // Every built layer carries the "hs" object text, including an mp4 layer that lost
                // the bitrate comparison and was not stored. An item whose type matches no branch
                // builds no layer.
                if (layer != null) layer.hs = hs;
            }
        }
        // The preferred type is chosen from the finished map, so it reflects only the entries
        // stored above.
        mediaInfo.preferredVideoType = SlikePlayer.getChosenVideoType(list);
        mediaInfo.streamingInfo.streamsHashMap = list;

    }

    /**
     * Copies the stream JSON's title, ids, images, duration, live flags and error text into
     * mediaInfo.streamingInfo, creating it when null, and copies several config values into static
     * CoreUtils fields that persist across media. Any exception is swallowed, so a failure
     * part-way leaves the remaining fields with earlier values and can skip parsePreview, while
     * the caller still sees success.
     */
    private void parseBasicStreamInfo(JSONObject jsonObj, SlikeConfig mediaInfo,
                                      int postAnalyticsInterval) {

        try {
            if (mediaInfo.streamingInfo == null) {
                mediaInfo.streamingInfo = new StreamingInfo();
            }

            // A non-empty "_kid" wins over "_id"; a missing "_id" gives an empty strID.
            if (jsonObj.has("_kid") && !TextUtils.isEmpty(jsonObj.optString("_kid"))) {
                mediaInfo.streamingInfo.strID = jsonObj.optString("_kid");
            } else {
                mediaInfo.streamingInfo.strID = jsonObj.optString("_id");
            }

            mediaInfo.streamingInfo.strTitle = jsonObj.optString("name", "");

            // A non-empty seoTitle becomes the global video title; a null or empty one falls back
            // to the stream name.
            if (mediaInfo.seoTitle != null)
                CoreUtils.video_title = TextUtils.isEmpty(mediaInfo.seoTitle) ? mediaInfo.streamingInfo.strTitle : mediaInfo.seoTitle;
            else CoreUtils.video_title = mediaInfo.streamingInfo.strTitle;

            String str = jsonObj.optString("thumb");
            if (str != null) {
                if (!str.contains("http:") && !str.contains("https:")) {
                    str = "https:" + str;
                }
            }

            mediaInfo.streamingInfo.strThumb_160 = str;
            str = jsonObj.optString("image", "");

            if (str != null) {
                if (!str.contains("http:") && !str.contains("https:")) {
                    str = "https:" + str;
                }
                mediaInfo.streamingInfo.strImageURL = str;
            }

            // "durationms" is taken as milliseconds; otherwise "duration" is read as seconds, so
            // 95 gives 95000, and a missing value gives 0.
            if (jsonObj.has("durationms")) {
                mediaInfo.streamingInfo.lDuration = jsonObj.optLong("durationms");
            } else {
                mediaInfo.streamingInfo.lDuration = jsonObj.optLong("duration", 0) * 1000;
            }

            mediaInfo.streamingInfo.evtUrl = jsonObj.optString("evturl", "");

            if (jsonObj.has("vendor_name"))
                mediaInfo.vendorName = jsonObj.optString("vendor_name", "");

            // Any non-zero integer counts as true, and a missing key as false.
            mediaInfo.streamingInfo.isLive = jsonObj.optInt("isLive", 0) != 0;
            mediaInfo.streamingInfo.intl = jsonObj.optInt("intl", 0) != 0;
            mediaInfo.streamingInfo.hurl = jsonObj.optString("hurl", "");

            if (jsonObj.has("vendor"))
                mediaInfo.vendorID = jsonObj.optString("vendor");

            // Only non-empty config values overwrite these static fields, so an empty value leaves
            // the one from a previous media in place. appVersion is the value written to
            // CoreUtils.url.
            if (mediaInfo.pid != null && !mediaInfo.pid.isEmpty())
                CoreUtils.pid = mediaInfo.pid;

            if (mediaInfo.vendorID != null && !mediaInfo.vendorID.isEmpty())
                CoreUtils.vendorId = mediaInfo.vendorID;

            if (mediaInfo.section != null && !mediaInfo.section.isEmpty())
                CoreUtils.section = mediaInfo.section;

            if (mediaInfo.sg != null && !mediaInfo.sg.isEmpty())
                CoreUtils.sg = mediaInfo.sg;

            if (mediaInfo.description_url != null && !mediaInfo.description_url.isEmpty())
                CoreUtils.descriptionUrl = mediaInfo.description_url;

            if (mediaInfo.appVersion != null && !mediaInfo.appVersion.isEmpty())
                CoreUtils.url = mediaInfo.appVersion;


            // Both codes are lowercased with the device's default locale before storing.
            mediaInfo.streamingInfo.gca = jsonObj.optString("gca", "").toLowerCase(Locale.getDefault());
            mediaInfo.streamingInfo.gcb = jsonObj.optString("gcb", "").toLowerCase(Locale.getDefault());
            mediaInfo.errorMsg = jsonObj.optString("error", "");
            mediaInfo.streamingInfo.analyticsInterval = postAnalyticsInterval;

            // An interval of 1000 ms or less clears strID.
            if (postAnalyticsInterval <= 1000) {
                mediaInfo.streamingInfo.strID = "";
            }

            // The playback range starts at 0 and ends at the full duration in ms; the same end is
            // cast to int for CoreUtils.video_duration.
            mediaInfo.streamingInfo.lStartTime = 0;
            mediaInfo.streamingInfo.lEndTime = mediaInfo.streamingInfo.lDuration;

            CoreUtils.video_duration = (int)mediaInfo.streamingInfo.lEndTime;

            // Runs last, so it can rely on streamingInfo created above, and it is skipped when an
            // earlier step throws.
            parsePreview(jsonObj, mediaInfo);

        } catch (Exception ignored) {
        }
    }

    /**
     * Handles media whose stream JSON has an "embed" value of the form "kind::id". The result only
     * tells whether the key exists: it is true even when the value is empty or parsing throws, and
     * the caller then skips flavours, mid-roll times and clip bounds. For "yt::abc123" the
     * original mediaId moves to embededID, mediaId becomes "abc123", playerType and
     * preferredVideoType become YT, and the map holds one Streams for "abc123".
     */
    private boolean parseEmbedded(JSONObject respObj, SlikeConfig config) {
        if(respObj.has("embed")) {
            try {
                config.streamingInfo.embeded = respObj.optString("embed", "");
                String[] arr;
                HashMap<VideoSourceType, Streams> list = new HashMap<>();

                if (!config.streamingInfo.embeded.isEmpty()) {
                    // embededID keeps the id the stream was requested with, before mediaId is
                    // replaced by the embed id below.
                    config.embededID = config.mediaId;

                    // streamingInfo.vendorName is filled from "AG" only when empty, falling back
                    // to config.vendorName; the "ru" branch below overwrites it from "AG"
                    // regardless.
                    if(config.streamingInfo.vendorName.isEmpty()) {
                        config.streamingInfo.vendorName = respObj.optString("AG", config.vendorName);
                    }
                    arr = config.streamingInfo.embeded.split("::");

                    // Without a "::" separator nothing below runs, so mediaId, playerType and
                    // streamsHashMap keep their earlier values. A kind that matches no branch
                    // still replaces streamsHashMap with an empty map.
                    if (arr.length > 1) {
                        config.mediaId = arr[1];
                        if (arr[0].equalsIgnoreCase("yt")) {
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_YT;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_YT;
                            config.preferredVideoType = t;
                            list.put(t, getStreamObject(config.mediaId, t));

                        } else if (arr[0].equalsIgnoreCase("dm")) {
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_DM;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_DM;
                            config.preferredVideoType = t;
                            list.put(t, getStreamObject(config.mediaId, t));

                        } else if (arr[0].equalsIgnoreCase("fb") || config.vendorName.equalsIgnoreCase("facebook") ) {
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_FB;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_FB;
                            config.preferredVideoType = t;
                            list.put(t, getStreamObject(config.mediaId, t));

                        } else if (arr[0].equalsIgnoreCase("url")) {
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_EMBEDDED;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_EMBEDDED;
                            config.preferredVideoType = t;
                            list.put(t, getStreamObject(config.mediaId, t));

                        } else if (arr[0].equalsIgnoreCase("viuing")) {
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_VIUCLIP;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_VIUCLIP;
                            config.preferredVideoType = t;
                            list.put(t, getStreamObject(config.mediaId, t));

                        }else if (arr[0].equalsIgnoreCase("ru")){
                            config.streamingInfo.vendorName = respObj.optString("AG", config.vendorName);
                            config.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_RUMBLE;
                            VideoSourceType t = VideoSourceType.VIDEO_SOURCE_RUMBLE;
                            config.preferredVideoType = t;
                            list.put(VideoSourceType.VIDEO_SOURCE_VIUCLIP, getStreamObject(config.mediaId, t));
                        }

                        config.streamingInfo.streamsHashMap = list;
                    }
                }
            }catch (Exception e){}

            return true;
        }
        return false;
    }

    /**
     * Splits key on dots and tries the last segment, then the first, then "default". Example: key
     * "news.sports" looks for obj["sports"], then obj["news"]. A segment match returns that node's
     * own child of the same name, and only when the node also has "pre", "post" or "default". A
     * "default" match returns the node itself. A null key goes straight to the "default" lookup.
     */
    JSONObject leafObjectForKeyedSubscript(String key, JSONObject obj) {
        try {
            if (obj == null) {
                return null;
            }
            // A null key becomes one empty segment, the same as "" gives, so "" is tested as a key
            // before "default"; "news." splits to just "news". A value that is not a JSON object
            // makes getJSONObject throw and the method return null.
            String[] arr = key != null ? key.split("\\.") : new String[]{""};
            int count = arr.length;
            if (arr != null && count > 0) {
                JSONObject nodeJSONObject = null;
                // A match on the last or first segment ends the search even when checkAds then
                // returns null, so "default" is tried only when neither segment is a key of obj.
                // For a single-segment key both tests check the same name.
                if (obj.has(arr[count - 1])) {
                    nodeJSONObject = obj.getJSONObject(arr[count - 1]);
                    return checkAds(nodeJSONObject, arr, count - 1);
                } else if (obj.has(arr[0])) {
                    nodeJSONObject = obj.getJSONObject(arr[0]);
                    return checkAds(nodeJSONObject, arr, 0);
                } else if (obj.has("default")) {
                    nodeJSONObject = obj.getJSONObject("default");
                    return nodeJSONObject;
                }
                // Reached only when no lookup matched, so this returns null.
                return nodeJSONObject;
            }
            return null;
        }
        catch (JSONException e){
            if(ConfigLoader.showLogs) e.printStackTrace();
        }
        catch (Exception e){
            if(ConfigLoader.showLogs) e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "imagereel" grid description into a SlikeMediaPreview stored on streamingInfo. rc
     * sets the columns and rr the rows (default 8 each), th and tw the thumb height and width
     * (defaults 90 and 160), and the total slice count is rc times rr, 64 with defaults. Without
     * "imagereel", or on any exception, slikePreview is switched OFF; when "imagereel" is present,
     * slikePreview is left as it was.
     */
    private void parsePreview(JSONObject object, SlikeConfig config){
        try {
            if (object.has("imagereel")) {
                SlikeMediaPreview previewImageObj = new SlikeMediaPreview();
                int[] previewIntArray=null;

                JSONObject previewObj  = object.getJSONObject("imagereel");
                if(previewObj!=null ) {
                    ArrayList<Integer> intArray = new ArrayList<>();
                    previewImageObj.setColumns(previewObj.optInt("rc",8));
                    previewImageObj.setRows(previewObj.optInt("rr",8));
                    previewImageObj.setThumbHight(previewObj.optInt("th",90));
                    previewImageObj.setThumbWidth(previewObj.optInt("tw",160));

                    previewImageObj.setTotalSlices(previewObj.optInt("rc",8) * previewObj.optInt("rr",8));

                    // Each "tc" value is rounded to the nearest int, 12.6 giving 13, and the array
                    // length becomes the tiled image count. previewIntArray serves only for that
                    // length.
                    if(previewObj.has("tc")) {
                        JSONArray tcArray = previewObj.getJSONArray("tc");
                        previewImageObj.setTotalTiledImages(tcArray.length());
                        previewIntArray = new int[tcArray.length()];
                        for (int i = 0; i < previewIntArray.length; i++) {
                            intArray.add((int) Math.round(tcArray.getDouble(i)));
                        }
                        // An empty "tc" array returns before the preview is attached, so
                        // streamingInfo keeps any earlier preview and slikePreview is not turned
                        // off. Without "tc" the preview is attached with no time counts.
                        if (intArray.size() == 0) {
                            return;
                        }
                        previewImageObj.setTimeCounts(intArray);
                    }
                    config.streamingInfo.setSlikeMediaPreview(previewImageObj);
                }
            } else {
                config.slikePreview = SlikePreview.OFF;
            }
        }
        catch (Exception e){
            config.slikePreview = SlikePreview.OFF;
            if(ConfigLoader.showLogs)
                Log.d("preview", "Exception in parsePreview :: " + e.getMessage());
        }
    }

    /**
     * modelConfig is the settings JSON and model the stream JSON. An empty modelConfig is allowed:
     * the analytics interval then defaults and parseAds leaves arrAds alone, while a non-empty one
     * that is not JSON fails the whole parse. Steps run in order: basic info, which also creates
     * streamingInfo for the later steps, then embed data or flavours, mid-roll times and clip
     * bounds, then ads. mediaInfo is changed in place, so on failure it keeps whatever was filled
     * before the error.
     */
    private ParserHelper processPlayerDataWthConfig(String modelConfig, String model, Context context, SlikeConfig mediaInfo) {
        JSONObject jsonObj;
        JSONObject jsonObjConfig;

        try {
            if (!TextUtils.isEmpty(modelConfig)) {
                jsonObjConfig = new JSONObject(modelConfig);
            } else {
                jsonObjConfig = null;
            }

            jsonObj = new JSONObject(model);
            String hs = "";
            // The "hs" object is kept as its JSON text and later attached to every flavour stream;
            // a missing or non-object "hs" leaves it empty.
            if (jsonObj.has("hs")) {
                JSONObject hsObj = jsonObj.optJSONObject("hs");
                if (hsObj != null) {
                    hs = hsObj.toString();
                }
            }

            // 30000 is used when there is no settings JSON, no "settings" object, or no
            // "interval" in it.
            int postAnalyticsInterval = 30000;
            if (jsonObjConfig != null) {
                JSONObject settingsObj = jsonObjConfig.optJSONObject("settings");
                if (settingsObj != null) postAnalyticsInterval = settingsObj.optInt("interval", 30000);
            }

            parseBasicStreamInfo(jsonObj, mediaInfo, postAnalyticsInterval);

            // Embedded media skip flavours, mid-roll times and clip handling, but still get ads
            // below.
            if(!parseEmbedded(jsonObj, mediaInfo)) {



                // Mid-roll seconds from the stream are used only when the caller has not already
                // set arrMidRoll; non-numeric entries read as 0.
                if (jsonObj.has("midroll_arr")) {
                    JSONArray midroll = jsonObj.optJSONArray("midroll_arr");

                    if (midroll != null && mediaInfo.arrMidRoll == null) {
                        int length = midroll.length();
                        mediaInfo.arrMidRoll = new int[length];
                        for (int i = 0; i < length; i++) {
                            mediaInfo.arrMidRoll[i] = midroll.optInt(i);
                        }
                    }
                }

                parseFlavours(jsonObj.optJSONArray("flavors"), mediaInfo, jsonObj.optString("at", ""), hs);

                // Clip bounds are compared with lDuration, both in ms. Traces with duration
                // 120000: start 0 and end 0 differ by under 5000, so not clipped; start 10000 and
                // end 60000 on a non-live stream is clipped as given; start 10000 and end 200000
                // has its end set to 120000; a live stream with start 0 and end 30000 fails the
                // non-live test and also has its end set to 120000. A negative start with end
                // 60000 gets start 0.
                if ((mediaInfo.clipEnd - mediaInfo.clipStart) < 5000) {
                    // Clipped duration is less than 5s, will ignore.
                    mediaInfo.streamingInfo.isClipped = false;
                } else if (mediaInfo.clipStart >= 0 && mediaInfo.streamingInfo.lDuration > 0 && mediaInfo.clipEnd < mediaInfo.streamingInfo.lDuration && !mediaInfo.streamingInfo.isLive) {
                    // Clip start end exists
                    mediaInfo.streamingInfo.isClipped = true;
                } else if (mediaInfo.clipStart >= 0 && mediaInfo.streamingInfo.lDuration > 0) {
                    // Clip end not exists
                    mediaInfo.clipEnd = mediaInfo.streamingInfo.lDuration;
                    mediaInfo.streamingInfo.isClipped = true;
                } else if (mediaInfo.clipEnd < mediaInfo.streamingInfo.lDuration && mediaInfo.streamingInfo.lDuration > 0) {
                    // Clip start not exists
                    mediaInfo.clipStart = 0;
                    mediaInfo.streamingInfo.isClipped = true;

                }else{
                    // Clipped info not available
                    mediaInfo.streamingInfo.isClipped = false;
                }

                // Any clipped media turns isSkipAds on.
                if(mediaInfo.streamingInfo.isClipped)
                    mediaInfo.isSkipAds = true;
            }

            // Ads are parsed last from the settings JSON, for embedded and streamed media alike.
            parseAds(jsonObjConfig, mediaInfo);

            return new ParserHelper(mediaInfo, true, null);
        } catch (JSONException exp) {
            if(ConfigLoader.showLogs) exp.printStackTrace();
            return new ParserHelper(mediaInfo, false, exp.getMessage());
        } catch (Exception e) {
            if(ConfigLoader.showLogs) e.printStackTrace();
            return new ParserHelper(mediaInfo, false, e.getMessage());
        }
    }

    /**
     * Applies the "settings" object of the settings JSON to mediaInfo and to static and singleton
     * holders. Several config fields are filled only when still empty, others are overwritten
     * every time. Null or empty input gives failure with a null error, a JSON without "settings"
     * gives success with nothing changed, and only JSONException is turned into a failure; other
     * exceptions reach the caller. The package check returns failure part-way, after the earlier
     * steps have already taken effect.
     */
    private ParserHelper processSettingConfig(String modelConfig, Context context, SlikeConfig mediaInfo) {
        JSONObject jsonObjConfig;

        if (modelConfig != null && !modelConfig.isEmpty()) {
            try {
                jsonObjConfig = new JSONObject(modelConfig).optJSONObject("settings");
                if (jsonObjConfig != null) {
                    // The config's analytics URL is set only when it has none, and the global base
                    // URL keeps its current value when the key is absent. A later step sets the
                    // global base URL again from the same key.
                    if (TextUtils.isEmpty(mediaInfo.analyticsUrl)) {
                        mediaInfo.analyticsUrl = jsonObjConfig.optString("analytics-url", CoreUtilsBase.getAnalyticsBaseURL());
                        CoreUtilsBase.setAnalyticsBaseURL(mediaInfo.analyticsUrl);
                    }

                    if (jsonObjConfig.has("gifInterval")) {
                        mediaInfo.gifInterval = jsonObjConfig.optInt("gifInterval", CoreUtils.gifInterval);
                    }

                    // Empty URL strings are dropped, and SA receives the list only when at least
                    // one remains.
                    if (jsonObjConfig.has("tsu")) {
                        JSONArray arrTimeSyncUrls = jsonObjConfig.optJSONArray("tsu");
                        if ((arrTimeSyncUrls != null) && (arrTimeSyncUrls.length() > 0)) {
                            String surl = "";
                            int len = arrTimeSyncUrls.length();
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                surl = arrTimeSyncUrls.optString(i, "");
                                if (surl.length() != 0)
                                    list.add(surl);
                            }
                            if (!list.isEmpty())
                                SA.get().setTimeSyncs(context,  (String[])list.toArray(new String[list.size()]));
                        }
                    }

                    // Exactly four values are taken; missing ones read as 0 and extras are
                    // ignored, so [5,10] gives [5,10,0,0].
                    if (jsonObjConfig.has("hintervals")) {
                        try {
                            JSONArray arrInterval = jsonObjConfig.optJSONArray("hintervals");
                            if ((arrInterval != null) && (arrInterval.length() > 0)) {
                                int len = arrInterval.length();
                                int[] interArray = new int[4];
                                for (int i = 0; i < len; i++) {
                                    interArray[0] = arrInterval.optInt(0);
                                    interArray[1] = arrInterval.optInt(1);
                                    interArray[2] = arrInterval.optInt(2);
                                    interArray[3] = arrInterval.optInt(3);
                                }
                                SlikeGlobalDataCache.getInstance().sethIntervArray(interArray);
                            }
                        } catch (Exception e) {

                            if(ConfigLoader.showLogs)
                                e.printStackTrace();
                            if(ConfigLoader.showLogs)
                                Log.d(TAG, "Exception in hintervals parsing");
                        }
                    }

                    try {
                        // A non-empty "tpAds" array replaces the cached one, an absent key clears
                        // it to null, and a present but empty or non-array value leaves the cache
                        // unchanged.
                        if(jsonObjConfig.has("tpAds")) {
                            JSONArray arr = jsonObjConfig.optJSONArray("tpAds");
                            if((arr != null) && (arr.length() > 0)) {
                                SlikeGlobalDataCache.getInstance().setTpAd(arr);
                            }

                        }else{
                            SlikeGlobalDataCache.getInstance().setTpAd(null);
                        }
                    }catch (Exception e){
                        if(ConfigLoader.showLogs) e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(mediaInfo.channel))
                        mediaInfo.channel = jsonObjConfig.optString("channel", "");

                    if (TextUtils.isEmpty(mediaInfo.business))
                        mediaInfo.business = jsonObjConfig.optString("business", "");

                    // nextCounter is reset to 5000 when missing, while videoPlayed and adPlayed
                    // keep their current values when missing.
                    mediaInfo.nextCounter = jsonObjConfig.optInt("nextCounter", 5000);
                    mediaInfo.videoPlayed = jsonObjConfig.optInt("videoPlayed", mediaInfo.videoPlayed);
                    mediaInfo.adPlayed = jsonObjConfig.optInt("adPlayed", mediaInfo.adPlayed);

                    if (TextUtils.isEmpty(mediaInfo.gaId))
                        mediaInfo.gaId = jsonObjConfig.optString("gaId", "");

                    if (TextUtils.isEmpty(mediaInfo.cs_publisherId))
                        mediaInfo.cs_publisherId = jsonObjConfig.optString("comscoreId", "");

                    if (TextUtils.isEmpty(mediaInfo.c3))
                        mediaInfo.c3 = jsonObjConfig.optString("c3", "");

                    // The session interval is set from "sessionTimeout" here and again after the
                    // package check from "userSessionInterval", which defaults to 15 minutes; when
                    // both run, the later value is the one that remains.
                    CoreUtilsBase.setUserSessionInterval(jsonObjConfig.optInt("sessionTimeout", CoreUtils.userSessionInterval));
                    // The settings must name this app's package; a missing key reads as "" and
                    // fails. The failure returns before meta, ad timing, base URLs and cue
                    // settings are applied.
                    if (!jsonObjConfig.optString("packageName", "").equals(context.getPackageName()))
                        return new ParserHelper(mediaInfo, false, "package_name_not_matched");

                    if (TextUtils.isEmpty(mediaInfo.meta))
                        mediaInfo.meta = jsonObjConfig.optString("meta", "");

                    // adCleanupTime defaults to 6000 and is overwritten on each parse, while
                    // adInterval is read only when the config still holds 0.
                    mediaInfo.adCleanupTime = jsonObjConfig.optInt("adtimeout", 6000);

                    if (mediaInfo.adInterval == 0) {
                        mediaInfo.adInterval = jsonObjConfig.optInt("adInterval", 5000);
                    }

                    SlikeGlobalDataCache.getInstance().setAdCleanupTime(mediaInfo.adCleanupTime);
                    // "prefExpire" is given in ms and stored in seconds: the one-hour default
                    // gives 3600, and 7200000 gives 7200.
                    mediaInfo.prefechExpire = jsonObjConfig.optLong("prefExpire", 1 * 60 * 60 * 1000) / 1000;
                    mediaInfo.thumbPreviewUrl = jsonObjConfig.optString("imgBaseUrl", "https://images.cdn.example/");

                    if (TextUtils.isEmpty(mediaInfo.screenName))
                        mediaInfo.screenName = context.getClass().getName();

                    if (TextUtils.isEmpty(mediaInfo.screenName))
                        mediaInfo.screenName = context.getClass().getName();

                    if (jsonObjConfig.has("apibase")) {
                        String tmp = jsonObjConfig.optString("apibase", "");
                        if (!TextUtils.isEmpty(tmp)) {
                            if (tmp.startsWith("http")) {
                                CoreUtilsBase.setAppBaseURL(tmp);
                            } else
                                CoreUtilsBase.setAppBaseURL("https:" + tmp);
                        }
                    }
                    // This runs after the analytics-url step above. When the key is missing it
                    // keeps the current base URL.
                    CoreUtilsBase.setAnalyticsBaseURL(jsonObjConfig.optString("analytics-url", CoreUtilsBase.getAnalyticsBaseURL()));
                    CoreUtilsBase.setUserSessionInterval(jsonObjConfig.optInt("userSessionInterval", 15 * 60 * 1000)); //default is 15mns
                    if(jsonObjConfig.has("enableRangeRequest")) {
                        SlikeGlobalDataCache.getInstance().setEnableRangeRequest(jsonObjConfig.optBoolean("enableRangeRequest", false));
                    }

                    SlikeGlobalDataCache.getInstance().setCueExpTime( jsonObjConfig.optLong("cueExpTime",13000));
                    SlikeGlobalDataCache.getInstance().setMAX_CUE_QUEUE_LENGTH( jsonObjConfig.optInt("maxCueQueLen",30));
                    SlikeGlobalDataCache.getInstance().setMinCueTrigTime( jsonObjConfig.optLong("minCueTrigTime",11000));
                    // The polling interval is given in ms and stored in whole seconds by integer
                    // division: 3000 gives 3 and 2500 gives 2.
                    SlikeGlobalDataCache.getInstance().setCuePollingInterval(jsonObjConfig.optInt("cuePollingInterval",3000)/1000);

                    SlikeGlobalDataCache.getInstance().setMaxSeekTime( jsonObjConfig.optLong("maxSeekTime",11000));

                    SlikeGlobalDataCache.getInstance().setLowBitrate4G(jsonObjConfig.optInt("lowBitrate4G", 0));
                    SlikeGlobalDataCache.getInstance().setChunckDurSegment( jsonObjConfig.optInt("chunckDurSegment",1));
                    SlikeGlobalDataCache.getInstance().setEnableLiveStatusHandling( jsonObjConfig.optBoolean("enableLiveHandling",false));

                    SlikeGlobalDataCache.getInstance().setPlayListURL( jsonObjConfig.optString("playlist_url",""));

                }

                return new ParserHelper(mediaInfo, true, null);
            } catch (JSONException e) {
                return new ParserHelper(mediaInfo, false, e.getMessage());
            }
        } else {
            return new ParserHelper(mediaInfo, false, null);
        }
    }

    /**
     * Requests the settings JSON from the app base URL with the API key and the global context,
     * without a custom retry policy. A response goes through processConf with caching on; a
     * network error gives the listener false, a null config and the error message.
     */
    private void settingsOnInit(IApiConfigListener apiCallBack){
        String url = String.format(STREAM_BASE_S, CoreUtilsBase.getAppBaseURL(), "beta", CoreUtils.getAPIkey());
        if (ConfigLoader.showLogs)
            CoreUtilsBase.snapTimingLog("Setting config loading", false, true);
        if (ConfigLoader.showLogs)
            Log.d("Setting config", url);

        Request<String> request = Volley.get(SlikeGlobalDataCache.getInstance().getContext()).getStringRequest(Request.Method.GET, url, resp -> handleInitConfigResult(apiCallBack,resp), error -> {
            if (apiCallBack != null)
                apiCallBack.result(false, null, error.getMessage());
            if(ConfigLoader.showLogs)
                CoreUtilsBase.snapTimingLog("Setting config loading end(web)(error)", true, false);
        });
        Volley.get(SlikeGlobalDataCache.getInstance().getContext()).addToRequestQueue(request);
    }

    /***
     * This method is used for
     * to load settings configuration
     *
     * @param context context used for the request and the package check
     * @param settingCallback call back to caller
     */
    public void loadSettingConfig(final Context context, final SlikeConfig config, final String json, final IApiConfigListener settingCallback) {
        // A missing API key fails at once, before any cache lookup or request.
        final String api_key = CoreUtils.getAPIkey(context.getApplicationContext());
        if (TextUtils.isEmpty(api_key)) {
            settingCallback.result(false, config, "Error while getting api key");
            return;
        }

        // This URL uses the config base URL, while settingsOnInit uses the app base URL.
        String strURL = String.format(STREAM_BASE_S, CoreUtilsBase.getConfigBaseURL(), "beta", api_key);
        if(ConfigLoader.showLogs){
            Log.d(TAG , "loadSettingConfig() strURL :: " + strURL);
        }
        if (ConfigLoader.showLogs)
            CoreUtilsBase.snapTimingLog("Setting loading", false, true);

        String result;

        // Sources in order: the caller's json when non-empty, then the cached config for the API
        // key, then the network. Only the network path answers the callback later; the other two
        // call it before this method returns. A network response is not written to the cache here.
        if (TextUtils.isEmpty(json)) {
            result = SlikeGlobalDataCache.getInstance().getCachedConfig(CoreUtils.getAPIkey());
        } else {
            result = json;
        }

        if (TextUtils.isEmpty(result)) {
            final Request<String> request = Volley.get(context.getApplicationContext()).getStringRequest(Request.Method.GET, strURL, resp -> {
                handleSettingConfigResult(context,config,settingCallback,resp);

            }, error -> {
                if(settingCallback != null)
                    settingCallback.result(false, config, error.getMessage());
                if(ConfigLoader.showLogs)
                    CoreUtilsBase.snapTimingLog("Setting loading end(from web)(error)", true, false);
            });
            request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
            Volley.get(context.getApplicationContext()).addToRequestQueue(request);
        } else {
            ParserHelper parserHelper = processSettingConfig(result, context, config);

            if (parserHelper != null) {
                if (settingCallback != null) {
                    if (parserHelper.isParseSuccess()) {
                        settingCallback.result(true, parserHelper.getSlikeConfig(), result);
                        if(ConfigLoader.showLogs)
                            CoreUtilsBase.snapTimingLog("Setting loading end(from cache)", true, false);
                    } else {
                        settingCallback.result(false, parserHelper.getSlikeConfig(), parserHelper.getParseError());
                        if(ConfigLoader.showLogs)
                            CoreUtilsBase.snapTimingLog("Setting loading end(from cache)(parse error)", true, false);
                    }
                }
            }
        }
    }

    /***
     * This method is used for
     * to load settings configuration on init
     *
     * @param apiCallBack call back to caller
     */
    public void loadSettingConfigOnInit(final IApiConfigListener apiCallBack) {

        String result = SlikeGlobalDataCache.getInstance().getCachedConfig(CoreUtils.getAPIkey());

        // A cached config that parses has already answered apiCallBack. The network refresh then
        // uses a no-op listener, and its good response replaces the cache. If the cached copy
        // fails to parse, processConf posts nothing, so apiCallBack hears from this request.
        if (TextUtils.isEmpty(result) || !processConf(result, apiCallBack, false)) {
            settingsOnInit(apiCallBack);
        }else{
            settingsOnInit((apiResult, slikeConfig, response) -> {

            });
        }

    }

    /**
     * An empty response or a null callback skips parsing. A non-null callback then gets false with
     * "parse-error". Otherwise the callback is posted with the parse outcome, which is also
     * returned; a failed parse with cache unset posts nothing. Only a parsed response is cached,
     * and only when cache is set.
     */
    private boolean processConf(String response, IApiConfigListener loadApiResultCallback, boolean cache){
        boolean ret = false;
        if (ConfigLoader.showLogs)
            CoreUtilsBase.snapTimingLog("Setting config loading1(web)", false, false);
        // An empty response or a null listener ends here; a listener that is present is called
        // directly rather than posted.
        if (TextUtils.isEmpty(response) || loadApiResultCallback == null) {
            if(loadApiResultCallback != null){
                loadApiResultCallback.result(false, null, "parse-error");
                if(ConfigLoader.showLogs)
                    CoreUtilsBase.snapTimingLog("Setting config loading end(web)(parse error)", true, false);
            }
        } else {
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (ConfigLoader.showLogs)
                    CoreUtilsBase.snapTimingLog("Setting config loading2(web)", false, false);
                // Prefetch ads, the analytics URL and the package name are stored globally. Both
                // helpers catch or avoid errors from missing keys, so ret turns false only when
                // the text is not a JSON object.
                SlikeGlobalDataCache.getInstance().setSlikeAdsQueue(parsePrefetchAdsonInit(jsonObj));
                if (ConfigLoader.showLogs)
                    CoreUtilsBase.snapTimingLog("Setting config loading3(web)", false, false);
                processInitData(jsonObj, SlikeGlobalDataCache.getInstance().getContext());
                ret = true;
            } catch (JSONException e) {
                if(ConfigLoader.showLogs) e.printStackTrace();
            }

            if (ConfigLoader.showLogs)
                CoreUtilsBase.snapTimingLog("Setting config loading4(web)", false, false);

            if(cache && ret) {
                SlikeGlobalDataCache.getInstance().cacheConfig(response, CoreUtils.getAPIkey());
            }

            final boolean parsed = ret;
            // new Handler() binds to the Looper of the calling thread, so processConf must run on
            // a thread that has one, and the result reaches the listener after processConf
            // returns.
            if (cache || parsed)
                new Handler().post(()-> loadApiResultCallback.result(parsed, null, parsed ? response : "parse-error"));

            if (ConfigLoader.showLogs)
                CoreUtilsBase.snapTimingLog("Setting config loading end(web)", true, false);
        }

        return ret;
    }

    /**
     * Copies the analytics URL, keeping the current one when absent, and the expected package
     * name, "" when absent, from "settings"; without "settings" nothing changes.
     */
    private void processInitData(JSONObject jsonObj, Context context){
        JSONObject settings = jsonObj.optJSONObject("settings");
        if(settings != null){
            CoreUtilsBase.setAnalyticsBaseURL(settings.optString("analytics-url", CoreUtilsBase.getAnalyticsBaseURL()));
            CoreUtils.appPackage = settings.optString("packageName", "");
        }
    }

    /**
     * Builds the prefetch pre-roll queue from ads._prefetch.pre using the same id and tag pairs as
     * parseAds, skipping UNDEFINED providers, and only when settings "pre" is 0, a missing value
     * counting as 0. A missing "ads" object throws inside the try, so the result is null. Prefetch
     * is allowed globally only when a queue was built; otherwise the flag is set to false, even
     * for a null respObj.
     */
    private SlikeAdsQueue parsePrefetchAdsonInit(JSONObject respObj) {
        boolean isSlikeAdsPrefethced = false;
        SlikeAdsQueue adsQueue = null  ;
        if (respObj != null) {
            try {
                JSONObject jsonObj = respObj.optJSONObject("ads");
                JSONObject settingsObj = respObj.optJSONObject("settings");
                JSONObject jsonObjprop = jsonObj.optJSONObject("_prefetch");
                if (jsonObjprop != null && jsonObjprop.has("pre") && settingsObj.optInt("pre", 0) == 0) {
                    final JSONArray adsArrJson = jsonObjprop.optJSONArray("pre");
                    if (adsArrJson != null) {

                        for (int i = 0; i < adsArrJson.length(); i = i + 2) {
                            String adType = adsArrJson.optString(i + 1, "");
                            SlikeAdProvider type = getAdType(adType);
                            if (SlikeAdProvider.UNDEFINED.equals(type)) {
                                continue;
                            } else {
                                if (adType.contains("::")) {
                                    String[] adTagURL = adType.split("::");
                                    if (adTagURL != null && adTagURL.length > 1) {
                                        adType = adTagURL[1];
                                    }
                                }
                                if (adsQueue == null)
                                    adsQueue = new SlikeAdsQueue(settingsObj.optInt("pre"), adsArrJson.optString(i, ""), adType, type);
                                else
                                    adsQueue.add(settingsObj.optInt("pre"), adsArrJson.optString(i, ""), adType, type);

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                if(ConfigLoader.showLogs) ex.printStackTrace();
            }
        }
        SlikeGlobalDataCache.getInstance().setPrefetchAllow(adsQueue != null ? true : isSlikeAdsPrefethced);
        return adsQueue;
    }

    /**
     * This method is used for
     * to load stream
     *
     * @param context
     * @param slikeConfig    config of the media to load
     */
    public void loadStreamData(final Context context, final String configJson, final SlikeConfig slikeConfig,
                               IApiConfigListener apiCallBack) {

        try {
            // An empty API key fails at once with "invalid_api_key".
            if(TextUtils.isEmpty(CoreUtils.getAPIkey())){
                apiCallBack.result(false, slikeConfig, "invalid_api_key");
                return;
            }

            if(ConfigLoader.showLogs)
                CoreUtilsBase.snapTimingLog("loading stream", false, true);
            // A StreamingInfo cached for this media id is used as is and reported as "success"
            // before the method returns; no request is made and the settings JSON is not applied,
            // so ads are not rebuilt.
            final StreamingInfo info = SlikeGlobalDataCache.getInstance().getMediaInfo(slikeConfig.mediaId);
            if(info != null){
                slikeConfig.streamingInfo = info;
                apiCallBack.result(true, slikeConfig, "success");
                if(ConfigLoader.showLogs)
                    CoreUtilsBase.snapTimingLog("loading stream end(cache)", true, false);
                return;
            }
            // The media id needs at least six characters: a shorter one makes substring throw,
            // which the outer catch reports as a failure.
            final String encodeURLString = slikeConfig.mediaId.toLowerCase(Locale.getDefault());
            final String first2encodeURLString = encodeURLString.substring(2, 4);
            final String next2encodeURLString = encodeURLString.substring(4, 6);
            String strURL = String.format(STREAM_BASE_S1, CoreUtilsBase.getAppBaseURL(), first2encodeURLString, next2encodeURLString, encodeURLString, encodeURLString);
            if(ConfigLoader.showLogs)
                Log.d("slike-ads", "loadStreamData() strURL :: " + strURL);

            // Parsing happens in the success listener; an error response reports false with the
            // Volley error message and the config as passed in.
            final Request<String> request = Volley.get(context.getApplicationContext()).getStringRequest(Request.Method.GET, strURL, resp -> handleStreamDataResult(configJson, context, slikeConfig, apiCallBack, resp), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(ConfigLoader.showLogs)
                        CoreUtilsBase.snapTimingLog("loading stream end(error)", true, false);

                    if(ConfigLoader.showLogs){
                        Log.d("slike-player", "onErrorResponse :: " + apiCallBack);
                    }

                    if (apiCallBack != null) {
                        apiCallBack.result(false, slikeConfig, error.getMessage());
                    }
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
            Volley.get(context.getApplicationContext()).addToRequestQueue(request);
        } catch (Exception e){
            if (ConfigLoader.showLogs)
                CoreUtilsBase.snapTimingLog("loading stream end(critical error)", true, false);
            if(apiCallBack != null){
                apiCallBack.result(false, slikeConfig, e.getMessage());
            }
        }
    }


    /**
     * Cancels pending requests tagged with this URL, then queues a GET tagged with the same URL,
     * so a newer call for that URL can cancel an older one still waiting. Results and errors go to
     * the listener only when it is non-null.
     */
    public void getResponse(Context context, String url, IApiResultListener apiResultListener) {
        Volley.get(SlikeGlobalDataCache.getInstance().getContext()).cancelRequestByTag(url);
        Request<String> request = Volley.get(context.getApplicationContext()).getStringRequest(Request.Method.GET, url, response -> {
            if (apiResultListener != null) {
                apiResultListener.onResponse(response);
            }
        }, error -> {
            if (apiResultListener != null) {
                apiResultListener.onErrorResponse(error.getMessage());
            }
        });
        request.setTag(url);
        Volley.get(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Sends a request with the given Volley method and returns the params map from getParams,
     * which Volley encodes as the body for methods that carry one; a null or empty map sends no
     * body. No tag or retry policy is set, so Volley's defaults apply.
     */
    public void getResponsePost(final Context context, final String url, final HashMap<String, String> params, int method, final IApiResultListener resultListener) {

        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (resultListener != null) {
                    resultListener.onResponse(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (resultListener != null) {
                    resultListener.onErrorResponse(error.getMessage());

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        Volley.get(context.getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
