/*
 * Downloads the player configuration for an API key and turns it into a Config. startWork
 * throttles repeat requests through static fields shared by all workers, then loadSettingConfig
 * sends an HTTP GET, and an executor thread parses a successful body in processSettingConfig.
 * Parsing fills settings, the media URL map and per-section ad lists, writes the Config to a file
 * named after the key, and hands it to an IConfigListener. The listener in startWork installs the
 * result in ConfigLoader and logs the load time.
 */
package in.slike.player.v3core;

import app.network.HttpRequest;

import net.rentarex.StringHttpCallback;
import net.rentarex.StringResponse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.player.cache.PlayerCacheHolder;

import com.dravenix.netkit.entity.HttpMethod;
import com.dravenix.netkit.exception.HttpException;

import in.slike.player.v3core.commoncore.JourneyCodes;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLWorker {

    String TAG = getClass().getSimpleName();

    /**
     * Formatted with the base URL, the fixed segment "beta" and the API key, giving
     * <base>feed/playerconfig/beta/r001/<apikey>.json; no slash is inserted between the base and
     * "feed".
     */
    private final String STREAM_BASE_S = "%sfeed/playerconfig/%s/r001/%s.json";

    /**
     * Set when the request starts; both the parse step and the startWork listener measure elapsed
     * time from it.
     */
    private long lConfLoadStart;
    private long lConfLoadTime;
    /**
     * Static, so the one-hour throttle in startWork applies across all CLWorker instances, not per
     * worker.
     */
    static long lastJob;
    private String apikey = "";
    public static String lastApikey;




    /**
     * Case-insensitive match against the running app's package or a fixed set of accepted names.
     * processSettingConfig stores the negation as packageBlocking, so any name not listed,
     * including an absent one read as an empty string, turns blocking on.
     */
    private boolean checkValidPackage(String pkgName) {
        if(pkgName.equalsIgnoreCase(CoreUtilsBase.getLastContextUsingReflection().getPackageName())
                || pkgName.equalsIgnoreCase("com.ixvevel.slikeplayer")
                || pkgName.equalsIgnoreCase("com.ixvevel.primeapp")
                || pkgName.equalsIgnoreCase("test")
                || pkgName.equalsIgnoreCase("testing")
        ) {
            return true;
        }
        return false;
    }

    /**
     * The five ad-slot keys; the nested-section walk in processSettingConfig stops as soon as it
     * meets one of them.
     */
    private boolean isAdObject(String pKey) {
        /**
         * This method will be used to check
         * if ads object.
         */
        if(pKey.equals("pre") || pKey.equals("post") || pKey.equals("mid") || pKey.equals("midOverlay") || pKey.equals("deferred") ) {
            return  true;
        }
        return  false;
    }

    /**
     * Reads the array as pairs: the even index gives the first AdObject argument and the next
     * index the second. A pair whose first value is empty is skipped, and a trailing lone value is
     * paired with an empty string, so ["a","b","","d","e"] adds ("a","b") and ("e",""). Duration
     * and tag come from the failover object, or 0 and "" when it is null.
     */
    private void jsonArrayToStringArray(Ads pAds, int pAdType, JSONArray pJAry, int pDeferredMode, long pDeferredTime, JSONObject pDUObject) {
        if(pJAry == null) {
            return;
        }
        long duration = 0;
        String tag = "";
        int length = pJAry.length();
        if(pDUObject != null) {
            duration = pDUObject.optLong("duration");
            tag = pDUObject.optString("tag");
        }

        // Entries come in pairs: the first value and the one following it
        for(int i = 0; i < length; i++) {

            int pos = i;
            i++;
            String value = pJAry.optString(pos, "");
            if (!value.equals("")) {
                pAds.add(pAdType, new AdObject(value, pJAry.optString(i, ""), pAdType, pDeferredMode, pDeferredTime, duration, tag));
            }
        }
    }
    /**
     * Only ever set to true in this class, so once any parse by this worker finds an ad section it
     * stays true and is copied into config.isAdFromApiKey.
     */
    private boolean isAdFromApiKey = false;

    /**
     * Builds an Ads for one JSON object from up to six keys (pre, post, mid, midOverlay, deferred,
     * lband), each parsed under its own type, with an optional failover_du sub-object supplying
     * duration and tag. Returns null when none of those keys is present, so the caller stores
     * nothing.
     */
    private Ads parseAdCodes(JSONObject pJsonObj, String pName, int pDeferredMode, long pDeferredTime) {

        Ads ads = null;
        boolean add = false;

        ads = new Ads(pName);
        add = false;

        int deferredMode = pDeferredMode;
        long deferredTime = pDeferredTime;

        // The object's own deferredMode and deferredTimeMS apply only when the caller passed 0; a
        // caller value of -1 (no settings block) or any other nonzero value wins.
        if(pDeferredMode == 0 && pJsonObj.has("deferredMode"))
            deferredMode = pJsonObj.optInt("deferredMode", 0);

        if(pDeferredTime == 0 && pJsonObj.has("deferredTimeMS"))
            deferredTime = pJsonObj.optLong("deferredTimeMS", 0);


        if(pJsonObj.has("pre")) {

            JSONObject duObject = pJsonObj.has("failover_du") ? pJsonObj.optJSONObject("failover_du").optJSONObject("pre") : null;
            jsonArrayToStringArray(ads, PlayerConstants.PRE_TYPE, pJsonObj.optJSONArray("pre"), deferredMode, deferredTime, duObject);
            add = true;
            isAdFromApiKey = true;
        }

        if(pJsonObj.has("post")) {
            JSONObject duObject = pJsonObj.has("failover_du") ? pJsonObj.optJSONObject("failover_du").optJSONObject("post") : null;
            jsonArrayToStringArray(ads, PlayerConstants.POST_TYPE, pJsonObj.optJSONArray("post"), deferredMode, deferredTime, duObject);
            add = true;
            isAdFromApiKey = true;
        }

        if(pJsonObj.has("mid")) {
            JSONObject duObject = pJsonObj.has("failover_du") ? pJsonObj.optJSONObject("failover_du").optJSONObject("mid") : null;
            jsonArrayToStringArray(ads, PlayerConstants.MID_TYPE, pJsonObj.optJSONArray("mid"), deferredMode, deferredTime, duObject);
            add = true;
            isAdFromApiKey = true;
        }

        if(pJsonObj.has("midOverlay")) {
            jsonArrayToStringArray(ads, PlayerConstants.OVERLAY_TYPE, pJsonObj.optJSONArray("midOverlay"), deferredMode, deferredTime,null);
            add = true;
            isAdFromApiKey = true;
        }

        if(pJsonObj.has("deferred")) {
            JSONObject duObject = pJsonObj.has("failover_du") ? pJsonObj.optJSONObject("failover_du").optJSONObject("deferred") : null;
            jsonArrayToStringArray(ads, PlayerConstants.DEFERRED, pJsonObj.optJSONArray("deferred"), deferredMode, deferredTime, duObject);
            add = true;
            isAdFromApiKey = true;
        }

        if(pJsonObj.has("lband")) {
            jsonArrayToStringArray(ads, 6, pJsonObj.optJSONArray("lband"), deferredMode, deferredTime,null);
            add = true;
            isAdFromApiKey = true;
        }


        if(!add) {
            ads = null;
        }

        return ads;

    }


    /**
     * Merges the downloaded JSON into the current Config, or into a new one if none is loaded,
     * then saves and reports it. Keys guarded by has() keep their earlier values when absent,
     * while keys read straight through optInt or optBoolean fall back to their defaults, so a
     * missing adtimeout resets adTimeout to 6000.
     */
    private void processSettingConfig(String pString, Context pContext, IConfigListener pCallBK) {
        Config config = ConfigLoader.get().getConfig();

        if(config == null) {
            config = new Config();
        }
        if(TextUtils.isEmpty(config.apikey) && !TextUtils.isEmpty(apikey)) {
            config.apikey = apikey;
        }

        // A null or empty body reports error 208 and stops before any parsing.
        if(pString == null || pString.isEmpty()) {
            if(pCallBK != null) {
                pCallBK.onConfigLoaded(null, new SAException("Config not parsable.", 208));
            }
            return;
        }

        try {
            JSONObject jObject = new JSONObject(pString);
            JSONObject setJO = jObject.optJSONObject("settings");
            // -1 remains only when there is no settings block; otherwise the values from settings
            // (default 0) are passed to every parseAdCodes call.
            int deferredMode = -1;
            long deferredTime = 0;
            if(setJO != null) {

                config.analyticsUrl = setJO.optString("analyticsUrl", CoreUtilsBase.getAnalyticsBaseURL());
                if(!config.analyticsUrl.isEmpty()) {
                    if(config.analyticsUrl.startsWith("http")) {
                        CoreUtilsBase.setAnalyticsBaseURL(config.analyticsUrl);
                    } else {
                        CoreUtilsBase.setAnalyticsBaseURL("https:" + config.analyticsUrl);
                    }
                }
                if(setJO.has("channel"))
                    config.channel = setJO.optString("channel", "");
                if(setJO.has("fallbackplaylist"))
                    config.fallbackplaylist = setJO.optString("fallbackplaylist", "");
                if(setJO.has("platform"))
                    config.platform = setJO.optString("platform", "");
                if(setJO.has("business"))
                    config.business = setJO.optString("business", "");

                if(setJO.has("retry"))
                    config.retry = setJO.optInt("retry", 30 * 1000);

                if(setJO.has("multistat"))
                    config.multiStat = setJO.optBoolean("multistat", false);

                // Not guarded by has(), so a missing key resets it to 5000 ms.
                config.adInterval = setJO.optInt("adInterval", 5 * 1000);

                if(setJO.has("apibase")) {
                    String baseUrl = setJO.optString("apibase", "");
                    if(!TextUtils.isEmpty(baseUrl)) {
                        if(baseUrl.startsWith("http")) {
                            CoreUtilsBase.setAppBaseURL(baseUrl);
                        } else {
                            CoreUtilsBase.setAppBaseURL("https:" + baseUrl);
                        }
                    }

                }

                //checking for package name
                String packageName = setJO.optString("packageName", "");
                config.packageBlocking = !checkValidPackage(packageName);

                if(setJO.has("interval")) {
                    config.interval = setJO.optInt("interval", 10000);
                }

                if(setJO.has("gifInterval")) {
                    config.gifInterval = setJO.optInt("gifInterval", CoreUtilsBase.gifInterval);
                }


                // Only non-empty entries are kept, and config.tsu is replaced only when at least
                // one survives, so ["", "x"] becomes ["x"].
                if(setJO.has("tsu")) {
                    JSONArray tsuArray = setJO.optJSONArray("tsu");

                    if(tsuArray != null && tsuArray.length() > 0) {

                        int len = tsuArray.length();
                        ArrayList<String> tempTSU = new ArrayList<>();

                        for(int tsu_i = 0; tsu_i < len; tsu_i++) {
                            String url = tsuArray.optString(tsu_i, "");
                            if (url.length() != 0)
                                tempTSU.add(url);
                        }

                        if (!tempTSU.isEmpty())
                            config.tsu = tempTSU.toArray(new String[0]);
                    }
                }


                //setting google advertisement ID
                if(setJO.has("gaId") && TextUtils.isEmpty(config.getGaID()))
                    config.setGaID(setJO.optString("gaId", config.getGaID()), Byte.valueOf((byte) 1));

                if(TextUtils.isEmpty(config.channel))
                    config.channel = setJO.optString("channel", "");

                if(TextUtils.isEmpty(config.business))
                    config.business = setJO.optString("business", "");

                if(setJO.has("feedbackBaseUrl")) {
                    CoreUtilsBase.setFeedbackUrl(setJO.optString("feedbackBaseUrl", ""));
                }

                ConfigLoader.get().getPlayerConfig().setRecommendationOn(setJO.optBoolean("reco", false));

                // The current values serve as defaults, so absent keys leave adPlayed and
                // videoPlayed unchanged.
                config.adPlayed = setJO.optInt("adPlayed", config.adPlayed);
                config.videoPlayed = setJO.optInt("videoPlayed", config.videoPlayed);

                if(TextUtils.isEmpty(config.meta))
                    config.meta = setJO.optString("meta", "");

                config.adTimeout = setJO.optInt("adtimeout", 6000);
                config.maxAdRequests = setJO.optInt("maxadreq", 100);


                config.setThumbPreviewUrl(setJO.optString("imgBaseUrl", "https://img.cdn.example/"));

                config.deferredPreroll = setJO.optInt("deferredPreroll", 0);
                config.deferredMidroll = setJO.optInt("deferredMidroll", 0);
                config.simuLiveSyncTimeDiff = setJO.optInt("simuLiveSyncTimeDiff", 1000 * 8);
                deferredMode = setJO.optInt("deferredMode", 0);
                deferredTime = setJO.optLong("deferredTimeMS", 0);
                config.midOverlayDisplayTime = setJO.optInt("midOverlayDisplayTime", 10000);
                config.midOverlayInterval = setJO.optInt("midOverlayInterval", 20000);
                config.isMute = setJO.optBoolean("isMute", false);
                config.lbandRefreshTime = setJO.optInt("lband", 20000);

                // Mode 2 also turns on setYtOutOfPage and any other mode turns it off; when the
                // key is absent, neither setting changes.
                if(setJO.has("playbackMode")) {
                    ConfigLoader.get().getPlayerConfig().setPlayBackMode(setJO.optInt("playbackMode"));
                    if(setJO.optInt("playbackMode") == 2)
                        ConfigLoader.get().getPlayerConfig().setYtOutOfPage(true);
                    else
                        ConfigLoader.get().getPlayerConfig().setYtOutOfPage(false);
                }

                // Only the first four entries are used and missing ones read as 0, so [5, 10]
                // becomes [5, 10, 0, 0]. An empty or non-array value leaves the old intervals in
                // place.
                if(setJO.has("hintervals")) {
                    JSONArray tHIntervals = setJO.optJSONArray("hintervals");
                    if(tHIntervals != null && tHIntervals.length() > 0) {
                        int len = tHIntervals.length();
                        int[] tHInterval = new int[4];
                        try {
                            for(int hi = 0; hi < len; hi++) {
                                tHInterval[0] = tHIntervals.optInt(0);
                                tHInterval[1] = tHIntervals.optInt(1);
                                tHInterval[2] = tHIntervals.optInt(2);
                                tHInterval[3] = tHIntervals.optInt(3);

                            }
                            config.sethIntervArray(tHInterval);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "Exception in hintervals parsing");
                        }

                    }

                }

            }

            //processing media section

            JSONObject mediaJO = jObject.optJSONObject("media");
            if(mediaJO != null) {
                Iterator<String> iterator = mediaJO.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    // Each media value is read as an object, and its url is stored under the same
                    // key; entries with an empty url are skipped.
                    String mediaVal = ((JSONObject)mediaJO.get(key)).optString("url", "");
                    // Any non-empty url not starting with "http" gets "https:" prepended.
                    if(!mediaVal.isEmpty() && !mediaVal.startsWith("http"))
                        mediaVal = "https:" + mediaVal;
                    if((!mediaVal.isEmpty()))
                        config.mediaMap.put(key, mediaVal);
                }
            }

            //begin: ads section

            JSONObject adsMainObj = jObject.optJSONObject("ads");

            if(adsMainObj != null) {

                JSONObject tempJSON;
                String tempKey1;
                Ads ads;
                Iterator<String> keyIter = adsMainObj.keys();
                // Each top-level ads key can hold ad slots directly and also nested sub-sections;
                // sub-sections are stored as "key.sub" and the key itself as "key".
                while(keyIter.hasNext()) {
                    String adKey = keyIter.next();
                    tempJSON = (JSONObject)adsMainObj.get(adKey);

                    Iterator<String> tempKeyIter = tempJSON.keys();
                    while(tempKeyIter.hasNext()) {
                        tempKey1 = tempKeyIter.next();

                        // Stops at the first ad-slot key, so only sub-sections iterated before it
                        // are picked up: in {"sec":{...},"pre":[...]} the sec section is read only
                        // if it comes first.
                        if(isAdObject(tempKey1)) {
                            break;
                        }

                        if(!(tempJSON.get(tempKey1) instanceof JSONObject)) {
                            continue;
                        }
                        tempJSON = (JSONObject)tempJSON.get(tempKey1);
                        ads = parseAdCodes(tempJSON, tempKey1, deferredMode, deferredTime);
                        if(ads != null) {
                            config.adsMap.put(adKey + "." + tempKey1, ads);
                        }

                        // Restores the parent object, because tempJSON was pointed at the child
                        // and the next lookup must find sibling keys in the parent.
                        tempJSON = (JSONObject) adsMainObj.get(adKey);
                    }

                    // The top-level object is also parsed as a whole; parseAdCodes reads only the
                    // ad-slot keys and ignores the nested sub-section keys.
                    ads = parseAdCodes((JSONObject)adsMainObj.get(adKey), adKey, deferredMode, deferredTime);
                    if(ads != null) {
                        config.adsMap.put(adKey, ads);
                    }

                }

            }

            config.isAdFromApiKey = isAdFromApiKey;

            //end: ads section

            config.lastUpdated = System.currentTimeMillis();

            lConfLoadTime = System.currentTimeMillis() - lConfLoadStart;

            if(TextUtils.isEmpty(config.apikey) && !TextUtils.isEmpty(apikey)) {
                config.apikey = apikey;
            }


            // The config is written to <apikey>.ser before the listener runs.
            CoreUtilsBase.writeObjectToFile(pContext, apikey + ".ser", config);
            if(pCallBK != null)
                pCallBK.onConfigLoaded(config, null);

        }catch (JSONException pE) {
            pE.printStackTrace();
            if(pCallBK != null) {
                pCallBK.onConfigLoaded(null, new SAException("Config not parsable.", 208));
            }
        }

        Log.d(TAG, "Config is loaded in " + lConfLoadTime + " ms.");

        return;
    }

    /**
     * Picks a child object for a dotted key: first the last segment, then the first segment, then
     * "default", so "a.b.c" tries "c", "a" and "default" in turn. Returns null for a null parent,
     * for no match, or for a match that is not a JSON object, because the thrown exception is
     * caught.
     */
    JSONObject getSubSection(String pKey, JSONObject pJObj) {
        if(pJObj == null) {
            return null;
        }
        try {
            String[] nameArray = pKey.split("\\.");
            int len = nameArray.length;

            if(len > 0 && pJObj.has(nameArray[len - 1])) {
                return pJObj.getJSONObject(nameArray[len - 1]);
            } else {
                if(len>0 && pJObj.has(nameArray[0])) {
                    return pJObj.getJSONObject(nameArray[0]);
                } else if(len > 0 && pJObj.has("default")) {
                    return pJObj.getJSONObject("default");
                }
            }
        } catch (JSONException pE) {
            pE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * A missing key fails at once with error 401 and sends no request.
     */
    private void loadSettingConfig(Context pContext, IConfigListener pCallBK) {

        if(TextUtils.isEmpty(apikey)) {
            if(pCallBK != null) {
                pCallBK.onConfigLoaded(null, new SAException("Api key is missing.", 401));
            }
            return;
        }
        lConfLoadStart = System.currentTimeMillis();
        String streamUrl = String.format(STREAM_BASE_S, CoreUtilsBase.getAppBaseURL(), "beta", apikey);
        Log.d(TAG, streamUrl);
        HttpRequest httpRequest = new HttpRequest(streamUrl, HttpMethod.GET);
        PlayerCacheHolder.INSTANCE.getCache().request(httpRequest.getRequestCallback(), 1);
        httpRequest.setCompletion(new StringHttpCallback() {
            @Override
            public void onSuccess(StringResponse pStringResponse) {
                // Parsing runs on the executor instead of the HTTP callback thread; a null
                // response or result is dropped without calling the listener.
                SlikeExecutorService.INSTANCE.execute(() -> {
                    if(pStringResponse != null && pStringResponse.getResult() != null)
                        applySettingConfig(CLWorker.this, pStringResponse.getResult(), pContext, pCallBK);
                });
            }

            @Override
            public void onError(@NonNull HttpException exception) {
                // Any HTTP failure is reported as error 402.
                if(pCallBK != null) {
                    pCallBK.onConfigLoaded(null, new SAException("Config not loaded.", 402));
                }
            }


        });

    }

    static void applySettingConfig(CLWorker worker, String pString, Context pContext, IConfigListener pCallBK) {
        worker.processSettingConfig(pString, pContext, pCallBK);
    }


    /**
     * Stores the key even when throttled, then skips the load if the same key, ignoring case, was
     * started less than an hour ago. Two calls 30 minutes apart with one key send one request,
     * while a different key always loads.
     */
    public void startWork(String pApiKey) {
        this.apikey = pApiKey;
        if (lastApikey != null && lastApikey.equalsIgnoreCase(pApiKey) && System.currentTimeMillis() - lastJob < 1000 * 60 * 60)
            return;
        // Stamped before the request finishes, so a failed load still blocks reloads of that key
        // for the hour.
        lastJob = System.currentTimeMillis();
        lastApikey = pApiKey;
        // Only a successful config is installed; errors are dropped here and leave
        // isSDKInitialised unchanged.
        loadSettingConfig(CoreUtilsBase.getLastContextUsingReflection(), (config, ePair) -> {
            if(ePair == null && config != null) {
                ConfigLoader.get().setConfig(config);
                // Measured again from the same start, so it also covers the executor hop and the
                // file write; it is reported as pfc.
                config.lConfLoadTime = System.currentTimeMillis() - lConfLoadStart;

                HashMap<String, String> logData = new HashMap<>();
                logData.put("pfc", String.valueOf(config.lConfLoadTime));
                KMMCommunication.sendMediaStatus(JourneyCodes.CONFIG_LOADED);
                KMMCommunication.setHashmapData(logData);

                ConfigLoader.get().isSDKInitialised = true;
            }
        });
    }
}
