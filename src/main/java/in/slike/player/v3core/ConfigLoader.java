/*
 * Singleton that holds the player SDK's configuration objects and loads, caches and unlocks
 * per-media stream metadata. init stores the API key and then, on SlikeExecutorService, restores a
 * serialized Config or hands off to CLWorker. Stream lookups go through the getStream overloads.
 * Each first checks the in-memory cache (lastStream, then tempcache); on a miss it calls
 * loadStreamData and then loadStream, which resolves a URL, fetches the metadata JSON, handles
 * simulive redirection and caches the parsed Stream. Encrypted streams then pass through
 * getEncMediaData, which reaches fetchKeyIV directly, via getKeyIV, authUser or a PromptDialog.
 * mapStatus tracks ids with a request in flight, and the batch methods share the checkedCount and
 * loadedCount fields.
 */
package in.slike.player.v3core;

import app.network.HttpRequest;

import net.rentarex.StringHttpCallback;
import net.rentarex.StringResponse;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.dravenix.netkit.entity.HttpMethod;
import com.dravenix.netkit.exception.HttpException;

import in.slike.player.v3core.commoncore.JourneyCodes;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PageConfig;
import in.slike.player.v3core.configs.PlayerConfig;
import in.slike.player.v3core.configs.ShortsConfig;
import in.slike.player.v3core.configs.UserConfig;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import in.slike.player.v3core.ui.PromptDialog;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;
import in.slike.player.v3core.utils.SharedPrefsUtils;
import in.slike.player.v3core.utils.StreamCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.cache.PlayerCacheHolder;

/**
 * Only reachable through get(); the private constructor is called once, by ConfigLoaderHelper.
 */
public final class ConfigLoader {
    /**
     * Static but assigned through init(boolean, ...); gates every TimeLogger split in this class.
     */
    public static boolean showLogs;
    public boolean isFullscreen;
    public long mediaConfReqTime;
    public long startupTime;
    public long msHandlerTime;
    public long videostartupTime;
    public String adPLCMT = "1";
    String uar;
    /**
     * Built in the constructor and never replaced; init sets its GDPR flag and the simulive
     * branches in loadStream call skipAds(true) on it.
     */
    PolicyEnforceConfig policyEnforceConfig;
    private static ConfigLoader __instance;
    private final String APIKEYNAME;
    private final String TAG = ConfigLoader.class.getName();
    private final String STREAM_BASE_S1 = "%sapi/mediainfo/%s/%s/%s/%s.json";
    public boolean isSDKInitialised = false;
    private boolean isCastConnected;
    /**
     * Start timestamp shared by config loading and stream loading; loadconfig, loadStream and
     * loadConfFile overwrite it, and processStreamData passes it to Stream.parseStream.
     */
    private long lConfLoadStart;
    /**
     * Starts non-null; replaced by setConfig (non-null only) or by a deserialized Config in
     * loadConfFile.
     */
    private Config config = new Config();
    private PlayerConfig playerConfig = null;
    private PageConfig pageConfig = null;
    private UserConfig userConfig = null;
    private ShortsConfig shortsConfig = null;
    /**
     * Stream cache keyed by stream id; filled only through cacheStream and read only through
     * getStream(String).
     */
    private StreamCache tempcache = null;
    /**
     * Always false, so loadStreamData serves any cached entry that has at least one stream unit.
     */
    private final boolean disableCache = false;
    /**
     * Ids with a metadata request in flight; loadStream puts an entry, and resetMediaStatus
     * removes it on failure or when cacheStream stores the stream. isMediaLoading reads it.
     */
    private HashMap<String, Integer> mapStatus = new HashMap<String, Integer>();

    /**
     * Volatile because setApiKey may assign it from an executor thread while other threads read it
     * through getAPIkey.
     */
    private volatile String apikey = "";

    /**
     * Completion counter for getStream(MediaConfig[]); reset to 0 at the start of each batch and
     * compared with the batch size in loadData.
     */
    private int loadedCount;
    /**
     * One-entry shortcut in front of tempcache, set whenever getStream(String) finds a cache hit.
     */
    private Stream lastStream = null;
    /**
     * Completion counter for checkMediaLoaded; reset per call and compared with the batch size in
     * checkOrLoad.
     */
    int checkedCount = 0;


    private ConfigLoader() {
        APIKEYNAME = "apikey";
        tempcache = new StreamCache(new LinkedHashMap<>(), 20);
        policyEnforceConfig = new PolicyEnforceConfig();
    }

    /**
     * Returns the only accessible instance of this singleton class.
     *
     * @return The only accessible instance.
     */
    public static ConfigLoader get() {
        return ConfigLoaderHelper.getInstance();
    }

    /**
     * Takes the auth base URL from the stream and the event id and passcode from the media config,
     * then delegates to the String overload.
     */
    public void authUser(Stream st, MediaConfig conf, IGenericListener listener) {
        authUser(st.getAurl(), conf.getId(), conf.getPassCode(), listener);
    }

    /**
     * Posts a guest JSON body (userid and name "guest", evtid, passcode) and reports either the
     * token string or an SAException to the listener, never both.
     */
    public void authUser(String aurl, String id, String pc, IGenericListener listener) {

        // "auth" is appended with no separator, so aurl must already end where the path segment
        // belongs.
        String url = aurl + "auth";
        JSONObject data = new JSONObject();
        get().getUserConfig();
        try {
            data.put("userid", "guest");
            data.put("evtid", id);
            data.put("name", "guest");
            data.put("passcode", pc);

            HttpRequest request = new HttpRequest(url, HttpMethod.POST);
            request.setBody(data.toString());
            PlayerCacheHolder.INSTANCE.getCache().request(request.getRequestCallback(), 2);

            request.setCompletion(new StringHttpCallback() {
                @Override
                public void onError(@NonNull HttpException e) {
                    if (listener != null) {
                        listener.onLoaded(null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_network_error1), 404));
                    }
                }

                @Override
                public void onSuccess(StringResponse response) {
                    // Response mapping: a missing "code" counts as 404. For example,
                    // {"code":403,"msg":"x"} yields SAException("x", 403).
                    // {"code":200,"token":"abc"} yields onLoaded("abc", null). A 200 without
                    // "token" yields an error carrying code 200.
                    if (response != null && !TextUtils.isEmpty(response.getResult())) {
                        try {
                            JSONObject resp = new JSONObject(response.getResult());
                            int code = resp.optInt("code", 404);
                            if (code != 200) {
                                if (listener != null) {
                                    listener.onLoaded(null, new SAException(resp.optString("msg", CoreUtilsBase.getStrResByID(R.string.slk_something_went_wrong)), code));
                                }
                            } else if (resp.has("token")) {
                                if (listener != null) {
                                    listener.onLoaded(resp.optString("token", ""), null);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onLoaded(null, new SAException(resp.optString("msg", CoreUtilsBase.getStrResByID(R.string.slk_something_went_wrong)), code));
                                }
                            }

                        } catch (JSONException ignored) {
                            // A body that is not JSON is reported with code 404, like an empty
                            // body.
                            if (listener != null) {
                                listener.onLoaded(null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_something_went_wrong), 404));
                            }
                        }
                    } else if (listener != null) {
                        listener.onLoaded(null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_something_went_wrong), 404));
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onLoaded(null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_something_went_wrong), 404));
            }
        }

    }

    /**
     * Bridges the token-based authUser to the stream path: on success the token is stored on the
     * MediaConfig and key fetching continues; on error a null Stream carries the error.
     */
    private void authUser(Stream s, MediaConfig cnf, IMediaStatus status, IStreamListener listener) {
        authUser(s, cnf, (token, error) -> {
            if (error != null) {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, error);
                }

            } else {
                // The token is stored first so that cnf.getToken() below returns the fresh value
                // passed to fetchKeyIV.
                cnf.setToken((String) token, cnf.getProviderid());
                fetchKeyIV(s, status, cnf.getId(), cnf.getToken(), cnf.getProviderid(), listener);
            }
        });
    }

    public boolean isCastConnected() {
        return isCastConnected;
    }

    public void setIsCastConnected(boolean isConnected) {
        this.isCastConnected = isConnected;
    }

    /**
     * Per-id step of checkMediaLoaded. An id adds to checkedCount when it is empty, already
     * loading, loaded, or has failed its last try. The count argument allows tries 0, 1 and 2, so
     * three attempts at most. Once checkedCount reaches size, the listener gets (null list, null
     * error) as a pure completion signal; the streams themselves land in the cache through
     * loadStreamData.
     */
    private void checkOrLoad(IMediaStatus status, String id, int pos,
                             int size, int count, IStreamListener listener) {
        if (listener == null)
            return;

        if (TextUtils.isEmpty(id)) {
            checkedCount++;
            if (checkedCount >= size) {
                listener.onStreamLoaded((ArrayList<Stream>) null, (SAException) null);
            }
            return;
        }

        if (isMediaLoading(id)) {
            checkedCount++;
            if (checkedCount >= size)
                listener.onStreamLoaded((ArrayList<Stream>) null, (SAException) null);
        } else {

            loadStreamData(status, id, new IStreamListener() {
                @Override
                public void onStreamLoaded(ArrayList<Stream> streams, SAException err) {
                    // The list form is only forwarded to StreamListenerNotifier; per-id counting
                    // happens in the single-stream callback below.
                    StreamListenerNotifier.notifyStreamsError(this, streams, err);
                }

                @Override
                public void onStreamLoaded(Stream streams, SAException err) {
                    if (err != null || streams == null) {
                        if (count < 2) {
                            checkOrLoad(status, id, pos, size, count + 1, listener);
                        } else {
                            checkedCount++;
                            if (checkedCount >= size)
                                listener.onStreamLoaded((ArrayList<Stream>) null, (SAException) null);

                        }
                    } else {
                        checkedCount++;
                        if (checkedCount >= size)
                            listener.onStreamLoaded((ArrayList<Stream>) null, (SAException) null);

                    }
                }
            });
        }
    }

    /**
     * Unencrypted streams are returned as they are. Otherwise the key endpoint is called and
     * body.encBase, iv and streamid are joined into keyiv. The stream is then cached and
     * delivered.
     */
    private void fetchKeyIV(Stream s, IMediaStatus status, String id, String jwt, String prov, IStreamListener listener) {
        if (s != null && !s.enc) {
            if (listener != null) {
                listener.onStreamLoaded(s, null);
            }
            return;
        }

        StringBuilder url = new StringBuilder();
        // StringBuilder would append the text "null", so a missing provider is sent as an empty
        // provid value.
        if (prov == null)
            prov = "";
        url.append(s.aurl).append("key?id=").append(id).append("&jwt=").append(jwt).append("&provid=").append(prov);
        // Streams that do not authenticate via the API use a plain "?id=" query on aurl, without
        // jwt or provider.
        if (!s.isAuthfromApi()) {
            url = new StringBuilder();
            url.append(s.aurl).append("?id=").append(id);
        }
        HttpRequest request = new HttpRequest(url.toString(), HttpMethod.GET);
        PlayerCacheHolder.INSTANCE.getCache().request(request.getRequestCallback(), 1);
        request.setCompletion(new StringHttpCallback() {
            @Override
            public void onSuccess(StringResponse response) {
                Log.d(TAG, "List is loaded...");

                if (response != null && !TextUtils.isEmpty(response.getResult())) {
                    try {
                        JSONObject stream = new JSONObject(response.getResult());
                        JSONObject body = stream.optJSONObject("body");
                        if (body != null && body.has("encBase")) {
                            // For example, encBase "A", iv "B" and streamid "C" give keyiv
                            // "A##B##C"; getEncMediaData treats any non-empty keyiv as keys
                            // already fetched.
                            s.keyiv = body.optString("encBase") + "##" + body.optString("iv") + "##" + body.optString("streamid");
                            cacheStream(s);
                            if (listener != null) {
                                listener.onStreamLoaded(s, null);
                            }
                        } else {
                            if (listener != null) {
                                // A parsable body without encBase is reported with code 209.
                                listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_drm_key_missing), 209));
                            }
                        }

                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_stream_not_parsable), 209));
                        }
                    }

                }
            }

            @Override
            public void onError(@NonNull HttpException e) {
                // Transport failures use the same missing-key message but code 405, which tells
                // them apart from the 209 cases above.
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_drm_key_missing), 405));
                }
            }
        });
    }

    /**
     * Chooses how an API-authenticated stream gets its keys. Access types 0, 2 and 3 fetch keys
     * through getKeyIV unless keyiv is already set. Type 1, when encrypted and without keys,
     * revalidates through authUser. Anything else is delivered directly. Streams not authenticated
     * via the API go straight to fetchKeyIV, which returns unencrypted ones at once.
     */
    private void getEncMediaData(Stream s, @NonNull MediaConfig conf, IMediaStatus status, IStreamListener listener) {
        if (s == null || s.isAuthfromApi()) {
            if (s.getAccessType() == 2 || s.getAccessType() == 3 || s.getAccessType() == 0) {
                if (TextUtils.isEmpty(s.keyiv))
                    getKeyIV(s, conf, status, listener);
                else {
                    if (listener != null) {
                        listener.onStreamLoaded(s, null);
                    }
                }
            } else if (s.getAccessType() == 1 && s.isEnc() && TextUtils.isEmpty(s.keyiv)) {
                //Need to revalidate by user
                authUser(s, conf, status, listener);
            } else if (listener != null) {
                listener.onStreamLoaded(s, null);
            }
            return;
        }

        fetchKeyIV(s, status, conf.getId(), conf.getToken(), conf.getProviderid(), listener);
    }

    /**
     * Picks a credential source in order: token and provider already on conf, then the (token,
     * provider) pair from status.getAuthToken. With neither, a non-empty passcode goes through
     * authUser; otherwise the user is prompted. Without a status the request fails with 410.
     */
    private void getKeyIV(Stream s, MediaConfig conf, IMediaStatus status, IStreamListener listener) {
        if (TextUtils.isEmpty(conf.getToken()) || TextUtils.isEmpty(conf.getProviderid())) {
            if (status != null) {
                Pair<String, String> pass = status.getAuthToken(conf);
                if (pass == null) {

                    if (TextUtils.isEmpty(conf.getPassCode())) {
                        // Need to challenge UI prompt, they should set token.
                        Pair<?, ?> params = status.onContainerRequired();
                        // onContainerRequired must supply a FragmentManager as its second element
                        // for the prompt dialog; otherwise authentication fails with 410.
                        if (params != null && params.second != null) {
                            showPromptScreen((FragmentManager) params.second, status, s, conf, listener);
                        } else if (listener != null) {
                            listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_user_auth_failed), 410));
                        }

                    } else {
                        authUser(s, conf, status, listener);
                    }

                } else {
                    fetchKeyIV(s, status, conf.getId(), pass.first, pass.second, listener);
                }
            } else {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_user_auth_failed), 410));
                }
            }
        } else {
            fetchKeyIV(s, status, conf.getId(), conf.getToken(), conf.getProviderid(), listener);
        }
    }

    /**
     * Fills in defaults that depend on the device. A player volume of -1 is replaced by the
     * current music volume as a percentage, and mute is copied from Config. Failures, such as a
     * missing context, are swallowed.
     */
    private void initValues() {
        try {
            AudioManager audioManager = (AudioManager) CoreUtilsBase.getLastContextUsingReflection().getSystemService(Context.AUDIO_SERVICE);
            // maxVolume is a float so the division keeps its fraction: volume 7 of max 15 gives 7
            // / 15 * 100 = 46.67, stored as 46.
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (getPlayerConfig().getPlayerVolume() == -1)
                getPlayerConfig().setPlayerVolume((int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume) * 100.0));
            getPlayerConfig().setMute(get().getConfig().isMute);
        } catch (Exception ignored) {
        }


    }

    /**
     * After isSDKInitialised is set, which loadConfFile does only when it restores a serialized
     * Config, later calls just return the current config. Order matters: version, GDPR flag and
     * key are set before init, and init needs the key. initValues runs while the config load
     * continues on the executor.
     */
    public void init(@NonNull String apiKey, boolean gdprEnabled, boolean showLog, @NonNull String playerVersion, IConfigListener listener) {
        if (isSDKInitialised) {
            if (listener != null) {
                listener.onConfigLoaded(config, null);
            }
        } else {
            CoreUtilsBase.setPlayerVersion(playerVersion);
            getPolicyEnforceConfig().setGDPREnabled(gdprEnabled);
            setApiKey(apiKey);
            init(showLog, listener);
            initValues();
        }
    }

    /**
     * Writes the static showLogs through the instance; a missing API key ends with a 401 and no
     * config load.
     */
    private void init(boolean showLog, IConfigListener listener) {

        this.showLogs = showLog;
        if (TextUtils.isEmpty(getAPIkey())) {
            if (listener != null) {
                listener.onConfigLoaded(null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_api_key_missing), 401));
            }
            return;
        }

        SA.get().init();
        loadconfig(CoreUtilsBase.getLastContextUsingReflection(), listener);
    }

    /**
     * Runs on SlikeExecutorService. It sets the journey keys with the start timestamp as a string,
     * sends CONFIG_REQ, and loads the config file synchronously on that thread. The listener is
     * then called on the executor thread with a Config that has a non-null apikey set.
     */
    private void loadconfig(Context context, IConfigListener listener) {
        lConfLoadStart = System.currentTimeMillis();
        SlikeExecutorService.INSTANCE.execute(() -> {
            KMMCommunication.setUpKeys(CoreUtilsBase.getJourneyBaseURL(), String.valueOf(lConfLoadStart), getAPIkey(), ConfigResolver.get().canSendData());
            KMMCommunication.sendMediaStatus(JourneyCodes.CONFIG_REQ, DeviceDetails.getDeviceDetails());
            // -1 tells loadConfFile to keep the lConfLoadStart set just above.
            loadConfFile(context, -1);
            if (config == null)
                config = new Config();
            config.apikey = getAPIkey();
            if (listener != null) {
                listener.onConfigLoaded(config, null);
            }
        });
    }

    /**
     * Warms the stream cache for a batch without returning the streams. An empty array reports
     * 405, a local first entry completes at once, and being offline reports 409.
     */
    public void checkMediaLoaded(@NonNull MediaConfig[] conf, IMediaStatus status, IStreamListener listener) {
        if (conf.length <= 0) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_media_meta_error), 405));
            }
            return;
        }

        if (conf[0].isLocalContent()) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, (SAException) null);
            }
            return;
        }

        if (!CoreUtilsBase.isNetworkAvailable(null)) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_network_error), 409));
            }
            return;
        }

        // Reset before the loop, because every checkOrLoad compares the shared counter with size;
        // local entries count as already checked.
        checkedCount = 0;
        int size = conf.length;
        for (int i = 0; i < size; i++) {

            if (conf[i].isLocalContent()) {
                checkedCount++;
                continue;
            }

            checkOrLoad(status, conf[i].getSlikeID(), i, size, 0, listener);
        }
    }

    /**
     * Per-index loader for getStream(MediaConfig[]). Each stream is written into result at pos, so
     * the output order matches the input order whatever order the responses arrive in. Empty ids
     * leave a null slot but still count towards size.
     */
    private void loadData(IMediaStatus status, String id, ArrayList<Stream> result, int pos,
                          int size, int count, IStreamListener listener) {
        if (TextUtils.isEmpty(id)) {
            loadedCount++;
            if (loadedCount == size) {
                if (listener != null)
                    listener.onStreamLoaded(result, null);
            }
            return;
        }

        getStream(id, status, new IStreamListener() {
            @Override
            public void onStreamLoaded(ArrayList<Stream> streams, SAException err) {
                StreamListenerNotifier.notifyStreamsError(this, streams, err);
            }

            @Override
            public void onStreamLoaded(Stream stream, SAException err) {
                if (err == null && stream != null) {
                    result.set(pos, stream);
                    loadedCount++;
                    if (loadedCount == size) {
                        if (listener != null)
                            listener.onStreamLoaded(result, null);
                    }
                } else {
                    // Tries 0, 1 and 2 are allowed; after the third failure the whole batch is
                    // reported as a 405 with a null list.
                    if (count < 2) {
                        loadData(status, id, result, pos, size, count + 1, listener);
                    } else {
                        listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_media_meta_error), 405));
                    }

                }
            }
        });
    }

    /**
     * Builds a Stream from the config and caches it; cacheStream skips streams with no units or no
     * id, but the caller still gets the stream.
     */
    public Stream createStream(@NonNull MediaConfig conf) {
        Stream stream = Stream.createStream(conf);
        cacheStream(stream);
        return stream;
    }

    /**
     * A cached entry counts only if it has at least one stream unit; otherwise a fresh Stream with
     * this id and an empty ts is filled by loadStream.
     */
    public void loadStreamData(IMediaStatus status, @NonNull final String id, IStreamListener listener) {
        if (showLogs) TimeLogger.get().addSplit("loadStreamData start.");
        Stream stream = getStream(id);
        //Is it cache disabled or do we have an entry?
        if (!(stream == null || stream.streams.isEmpty() || disableCache)) {
            if (listener != null) {
                listener.onStreamLoaded(stream, null);
            }
            return;
        }
        try {

            Stream s = new Stream();
            s.ts = "";
            s.id = id;

            if (TextUtils.isEmpty(getAPIkey())) {
                // The in-flight mark is cleared on every early failure so that isMediaLoading does
                // not report this id as busy.
                resetMediaStatus(id);
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_api_key_missing), 401));
                }

                return;
            }


            loadStream(s, status, id, listener);

        } catch (Exception e) {
            resetMediaStatus(id);
            if (listener != null) {
                listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_something_went_wrong), 400));
            }

        }
    }

    /**
     * Resolves the metadata URL, fetches it and fills s. Network failures and "404" bodies retry
     * once through the secondary host. Simulive responses recurse to load the media they point at.
     */
    public void loadStream(Stream s, IMediaStatus status, @NonNull String id, IStreamListener listener) {

        if (showLogs) TimeLogger.get().addSplit("loadStream start.");


        // Returns early only when offline and a listener exists; with a null listener the method
        // carries on even offline.
        if (!(CoreUtilsBase.isNetworkAvailable() || listener == null)) {
            listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_network_error), 409));
            return;
        }

        String strURL = "";
        // Lower-cased with the default locale; used both as the mediaMap key and inside the
        // formatted URL.
        String lId = id.toLowerCase(Locale.getDefault());
        // A mediaMap entry takes precedence over the pattern-built URL; a value starting with "//"
        // gets "https:" prefixed.
        if (getConfig().mediaMap.containsKey(lId)) {
            strURL = getConfig().mediaMap.get(lId);
            if (TextUtils.isEmpty(strURL)) {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_something_went_wrong), 400));
                }
            } else if (!strURL.startsWith("http")) {
                strURL = "https:" + strURL;
            }
        } else {//not in mediamapping section
            // For the shorts player, unmapped ids keep an empty strURL, so the request block below
            // is skipped.
            if (!get().getPlayerConfig().isShortsPlayer) {
                // Ids shorter than 6 characters are rejected because the URL uses characters 2 to
                // 5 as path segments.
                if (id.length() < 6) {
                    if (listener != null) {
                        listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_invalid_media_id), 409));
                    }
                    return;

                }
                strURL = getMappedConfigMedia(lId);
                String param = CoreUtilsBase.getSSID(id, false) + "&" + DeviceDetails.getDeviceDetails() + "&ptprn=" + get().getConfig().product + "&pn=3";

                if (TextUtils.isEmpty(strURL)) {
                    // For example, id "ab12cd34" gives s1 "12" and s2 "cd". These fill the base
                    // URL pattern with the app base URL and the id twice, and "?ss=" adds SSID,
                    // device details, product and pn=3.
                    String s1 = lId.substring(2, 4);
                    String s2 = lId.substring(4, 6);
                    strURL = String.format(CoreUtilsBase.getMediaStreamBaseUrl(), CoreUtilsBase.getAppBaseURL(), s1, s2, lId, lId) + "?ss=" + param;
                }
            }

        }

        Log.d(TAG, "The stream URL will be " + strURL);

        // The id is marked as loading before the request goes out; resetMediaStatus or cacheStream
        // clears the mark.
        if (!mapStatus.containsKey(id))
            mapStatus.put(id, 1);

        // Restarted here so that Stream.parseStream measures from this request rather than from
        // config loading.
        lConfLoadStart = System.currentTimeMillis();
        if (showLogs) TimeLogger.get().addSplit("loadStream towards network.");
        if (strURL != null && !TextUtils.isEmpty(strURL)) {

            HttpRequest request = new HttpRequest(strURL, HttpMethod.GET);
            PlayerCacheHolder.INSTANCE.getCache().request(request.getRequestCallback(), 1);

            String finalStrURL = strURL;
            request.setCompletion(new StringHttpCallback() {
                @Override
                public void onError(@NonNull HttpException e) {
                    Log.d("sendDirResGet=", "error");

                    if (showLogs) TimeLogger.get().addSplitAndDump("loadStream error network.");
                    resetMediaStatus(id);
                    // The first failure switches the global secondary flag and retries with the
                    // same Stream. Because the flag stays set, a later failure is reported on the
                    // main thread as a 405 that carries the URL as causing data.
                    if (!CoreUtilsBase.isUseSecondary()) {
                        CoreUtilsBase.setUseSecondary(true);
                        if (s != null) {
                            loadStream(s, status, s.id, listener);
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (listener != null) {
                                String causingData = String.format(Locale.getDefault(), "Url, [%s]", finalStrURL);
                                listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_media_meta_error) + CoreUtilsBase.getErrorMsg(e.getMessage(), ""), 405, causingData));
                            }
                        });
                    }


                }

                @Override
                public void onSuccess(StringResponse response) {
                    if (response != null && response.getResult() != null) {
                        // Parsing and all callbacks below run on the main thread through a Handler
                        // post.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (showLogs)
                                TimeLogger.get().addSplitAndDump("loadStream from network.");
                            try {
                                String data = response.getResult();
                                JSONObject obj = new JSONObject(data);
                                Log.d(TAG, "onResponse: " + data);

                                // A body with "error":"404" is handled like a transport error: one
                                // retry through the secondary host, then a 209.
                                if (obj.optString("error").equals("404")) {
                                    if (!CoreUtilsBase.isUseSecondary()) {
                                        CoreUtilsBase.setUseSecondary(true);
                                        if (s != null) {
                                            loadStream(s, status, s.id, listener);
                                        }
                                        return;
                                    } else {
                                        resetMediaStatus(id);
                                        if (listener != null) {
                                            listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_stream_not_parsable) + CoreUtilsBase.getErrorMsg("404", ""), 209));
                                        }
                                        return;
                                    }
                                }
                                // Simulive without a playlist: a slike_id longer than 6 characters
                                // is parsed into s, ads are disabled, and metadata for that id is
                                // requested with the same Stream and listener. The listener is
                                // therefore notified from the nested call.
                                if (obj.optInt("simulive", 0) == 1 && obj.has("slike_id") && !obj.optString("slike_id").isEmpty() && obj.optString("slike_id").length() > 6 && !obj.optBoolean("simulivePlaylist", false)) {
                                    get().parseSimuliveConfig(obj, s);
                                    s.setSimulive(true);
                                    s.setPlayingSlikeId(s.getSimuliveConfig().getSlikeId());
                                    s.setSimuliveId(s.getSimuliveConfig().getId());
                                    loadStream(s, status, s.getSimuliveConfig().getSlikeId(), listener);
                                    get().getPolicyEnforceConfig().skipAds(true);
                                    return;
                                } else if (obj.optInt("simulive", 0) == 1 && obj.has("slike_id") && !obj.optString("slike_id").isEmpty() && obj.optString("slike_id").length() > 6 && obj.optBoolean("simulivePlaylist", false)) {
                                    get().parseSimuliveConfig(obj, s);
                                    s.setSimulivePlaylist(true);
                                    s.setPlayingSlikeId(s.getSimuliveConfig().getSlikeId());
                                    s.setSimuliveId(s.getSimuliveConfig().getId());
                                    ConfigLoader.get().getPolicyEnforceConfig().skipAds(true);
                                }
                                get().processStreamData(s, status, obj, null);

                                // After the nested simulive request, s takes the simulive entry's
                                // _id before it is cached and delivered.
                                if (s.isSimulive()) {
                                    s.id = s.getSimuliveConfig().getId();
                                }

                                try {
                                    // When "daid" is present, a unit is added under key 17. It is
                                    // built from the first entry in the streams map's iteration
                                    // order, or from an empty URL and type -10 when there are no
                                    // streams.
                                    if (!TextUtils.isEmpty(obj.optString("daid", ""))) {
                                        s.setDaiId(obj.optString("daid", ""));
                                        String url = "";
                                        int resType = -10;
                                        HashMap<Integer, StreamUnit> streams = s.getStreams();
                                        if (streams != null && streams.size() > 0) {
                                            Integer resId = streams.keySet().iterator().next();
                                            url = streams.get(resId).getURL();
                                            resType = resId;
                                        }
                                        s.getStreams().put(17, StreamUnit.getStreamObjectDai(url, resType));
                                    }
                                } catch (Exception e) {
                                    String msg = e.getMessage();
                                    if (listener != null) {
                                        listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_stream_not_parsable) + CoreUtilsBase.getErrorMsg("", msg), 209));
                                    }
                                }
                                get().cacheStream(s);
                                if (listener != null) {
                                    listener.onStreamLoaded(s, null);
                                }
                            } catch (Exception e) {
                                String msg = e.getMessage();
                                resetMediaStatus(id);

                                if (listener != null) {
                                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_stream_not_parsable) + CoreUtilsBase.getErrorMsg("", msg), 209));
                                }
                            }

                        });
                    }
                }
            });

        }
    }

    /**
     * Thin wrapper around Stream.parseStream that supplies the shared lConfLoadStart and forwards
     * only single-stream results.
     */
    private void processStreamData(Stream s, IMediaStatus status, JSONObject stream, IStreamListener listener) {
        Stream.parseStream(s, status, stream, lConfLoadStart, new IStreamListener() {
            @Override
            public void onStreamLoaded(ArrayList<Stream> streams, SAException e) {
                StreamListenerNotifier.notifyStreamsError(this, streams, e);
            }

            @Override
            public void onStreamLoaded(Stream stream, SAException e) {
                if (listener != null) {
                    listener.onStreamLoaded(stream, e);
                }
            }
        });
    }


    /**
     * Copies the simulive fields with optX readers, so missing keys become "" or 0. "_id" becomes
     * the simulive id and "slike_id" the id of the media actually played.
     */
    private void parseSimuliveConfig(JSONObject stream, Stream s) {

        if (stream != null) {
            SlikeSimuliveConfig config = new SlikeSimuliveConfig();
            config.setId(stream.optString("_id"));
            config.setKid(stream.optString("_kid"));
            config.setName(stream.optString("name"));
            config.setAt(stream.optString("at"));
            config.setImage(stream.optString("image"));
            config.setThumb(stream.optString("thumb"));
            config.setPoster(stream.optString("poster"));
            config.setCustomThumb(stream.optString("custom_thumb"));
            config.setCustomPlayer(stream.optString("custom_player"));

            config.setCustomPoster(stream.optString("custom_poster"));
            config.setIsPrime(stream.optInt("isPrime"));
            config.setStartTime(stream.optLong("startTime"));

            config.setDescription(stream.optString("description"));

            config.setEndTime(stream.optLong("endTime"));
            config.setDuration(stream.optLong("duration"));

            config.setVendor(stream.optString("vendor"));
            config.setVendorName(stream.optString("vendor_name"));
            config.setAg(stream.optString("AG"));
            config.setIsLive(stream.optInt("isLive"));
            config.setAudioOnly(stream.optInt("audioOnly"));
            config.setSimulive(stream.optInt("simulive"));
            config.setSlikeId(stream.optString("slike_id"));
            config.setServerTime(stream.optString("serverTime"));
            config.setCustomSocialImage(stream.optString("custom_social_image"));
            config.setTags(stream.optString("tags"));
            s.setSimuliveConfig(config);
            s.setSimuliveDataParsed(true);


        }

    }

    private void resetMediaStatus(String id) {
        mapStatus.remove(id);
    }

    /**
     * Notifies status, then shows PromptDialog with the event id, passcode and stream. A positive
     * click stores the response as the token and fetches keys; a negative click fails with 410.
     */
    private void showPromptScreen(FragmentManager manager, IMediaStatus status, Stream s, MediaConfig conf, IStreamListener listener) {
        if (status != null) {
            status.onPromptScreenShow();
        }

        PromptDialog prompt = new PromptDialog();
        prompt.setData(conf.getId(), conf.getPassCode(), s, new PromptDialog.PromptDialogListener() {
            @Override
            public void onDialogPositiveClick(androidx.fragment.app.DialogFragment dialog, Object response) {
                conf.setToken((String) response, conf.getProviderid());
                get().fetchKeyIV(s, status, conf.getId(), conf.getToken(), conf.getProviderid(), listener);
            }

            @Override
            public void onDialogNegativeClick(androidx.fragment.app.DialogFragment dialog) {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_user_auth_failed), 410));
                }
            }
        });
        prompt.show(manager, PromptDialog.class.getName());
    }

    /**
     * Starts a TimeLogger session. A cache hit is delivered directly; a miss loads metadata when
     * online and reports 409 when offline.
     */
    public void getStream(@NonNull final String id, IMediaStatus status, IStreamListener listener) {
        if (showLogs) TimeLogger.get().reset("slv3timing", "ConfigLoader");
        Stream stream = getStream(id);
        if (showLogs) TimeLogger.get().addSplit("Checking cache stream done.");
        if (stream != null) {
            if (listener != null) {
                listener.onStreamLoaded(stream, null);
            }
        } else {
            if (CoreUtilsBase.isNetworkAvailable(null)) {
                loadStreamData(status, id, listener);
            } else {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_network_error), 409));
                }

            }
        }
    }

    /**
     * @param conf     - Pass Conf meta
     * @param status   - Media status handler
     * @param listener - Once loaded notification
     */
    public void getStream(@NonNull MediaConfig conf, IMediaStatus status, IStreamListener listener) {

        if (showLogs) TimeLogger.get().reset("slv3timing", "ConfigLoader");
        Stream stream = getStream(conf.getId());
        if (showLogs) TimeLogger.get().addSplit("Checking cache stream done.");
        if (stream != null) {
            getEncMediaData(stream, conf, status, listener);
        } else {
            if (CoreUtilsBase.isNetworkAvailable(null)) {
                loadStreamData(status, conf.getId(), new IStreamListener() {
                    @Override
                    public void onStreamLoaded(ArrayList<Stream> streams, SAException err) {
                        StreamListenerNotifier.notifyStreamsError(this, streams, err);
                    }

                    @Override
                    public void onStreamLoaded(Stream stream, SAException err) {
                        if (stream != null) {
                            getEncMediaData(stream, conf, status, listener);
                        } else {
                            if (listener != null) {
                                listener.onStreamLoaded((Stream) null, err);
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_network_error), 409));
                }
            }
        }
    }

    /**
     * Listener-only entry point. Local or third-party ids are reported as 304 "Local content", and
     * offline as 409. Lookup uses getSlikeID() with a null status.
     */
    public void getStream(@NonNull MediaConfig conf, IStreamListener listener) {

        if (conf == null) {
            if (listener != null) {
                listener.onStreamLoaded((Stream) null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_listener_not_error), 405));
            }
            return;
        }

        if (conf.isLocalContent() || conf.isThirdPartyID()) {
            if (listener != null) {
                listener.onStreamLoaded((Stream) null, new SAException("Local content", 304));
            }
            return;
        }

        if (!CoreUtilsBase.isNetworkAvailable(null)) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getStrResByID(R.string.slk_network_error), 409));
            }
            return;
        }

        getStream(conf.getSlikeID(), null, listener);
    }

    /**
     * @param conf   - Pass Conf meta
     * @param status - Media status handler
     */
    public void getStream(@NonNull MediaConfig[] conf, IMediaStatus status, IStreamListener listener) {

        if (conf == null)
            return;
        if (conf.length <= 0) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_listener_not_error), 405));
            }
            return;
        }

        if (!CoreUtilsBase.isNetworkAvailable(null)) {
            if (listener != null) {
                listener.onStreamLoaded((ArrayList<Stream>) null, new SAException(CoreUtilsBase.getMsg(status, R.string.slk_network_error), 409));
            }
            return;
        }

        loadedCount = 0;
        int size = conf.length;
        // Prefilled with nulls so that result.set(pos, ...) is valid in whatever order the
        // responses complete.
        ArrayList<Stream> result = new ArrayList<>(Collections.nCopies(size, null));
        for (int i = 0; i < size; i++) {
            loadData(status, conf[i].getSlikeID(), result, i, size, 0, listener);
        }
    }

    /**
     * Tries the file "<apikey>.ser", passing 172800000 ms (48 hours) to readFromFile. On success
     * the file's Config replaces the current one and absorbs it through mergeConfig, then the load
     * time is reported and the SDK is marked initialised. Otherwise CLWorker is started with the
     * key.
     */
    void loadConfFile(Context c, long loadStart) {

        if (loadStart != -1) {
            lConfLoadStart = loadStart;
        }

        Serializable cnf = CoreUtilsBase.readFromFile(c, getAPIkey() + ".ser", 172800000L);
        Config current = config;
        if (current != null && cnf != null && cnf instanceof Config) {
            config = (Config) cnf;

            if (TextUtils.isEmpty(config.apikey)) {
                config.apikey = getAPIkey();
            }

            config.mergeConfig(current);
            // For example, a start at 1000 ms and now at 1250 ms give 250, sent as "pfc".
            config.lConfLoadTime = (System.currentTimeMillis() - lConfLoadStart);
            HashMap<String, String> data = new HashMap<>();
            data.put("pfc", String.valueOf(config.lConfLoadTime));
            KMMCommunication.sendMediaStatus(JourneyCodes.CONFIG_LOADED);
            KMMCommunication.setHashmapData(data);
            isSDKInitialised = true;

        } else {
            CLWorker cls = new CLWorker();
            cls.startWork(getAPIkey());

        }
    }

    /**
     * Falls back to the "apikey" shared preference when the in-memory key is empty.
     */
    public String getAPIkey() {
        if (TextUtils.isEmpty(apikey)) {
            apikey = SharedPrefsUtils.getStringPreference(CoreUtilsBase.getLastContextUsingReflection(), APIKEYNAME);
        }
        return apikey;
    }

    /**
     * A non-empty key takes effect in memory at once and is persisted on the executor. With no key
     * at all, the stored preference is read in the background.
     */
    public void setApiKey(String a_key) {
        if (!TextUtils.isEmpty(a_key)) {
            apikey = a_key;
            SlikeExecutorService.INSTANCE.execute(() -> SharedPrefsUtils.setStringPreference(CoreUtilsBase.getLastContextUsingReflection(), APIKEYNAME, a_key));
        }

        if (TextUtils.isEmpty(apikey)) {
            SlikeExecutorService.INSTANCE.execute(() -> {
                String key = SharedPrefsUtils.getStringPreference(CoreUtilsBase.getLastContextUsingReflection(), APIKEYNAME);
                if (!TextUtils.isEmpty(key))
                    this.apikey = key;
            });
        }
    }

    void setConfig(Config config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Skips null streams, streams without units and empty ids. The in-flight mark is cleared
     * before storing. lastStream is left as it is.
     */
    public void cacheStream(Stream stream) {

        if (stream == null)
            return;

        if (stream.streams.isEmpty())
            return;
        String id = stream.getId();
        if (TextUtils.isEmpty(id))
            return;
        resetMediaStatus(id);
        tempcache.put(id, stream);
    }

    /**
     * This getter and the ones below create their object on first use, so they never return null.
     */
    public PlayerConfig getPlayerConfig() {
        if (playerConfig == null)
            playerConfig = new PlayerConfig();
        return playerConfig;
    }

    public long getMediaConfReqTime() {
        return mediaConfReqTime;
    }

    public void setMediaConfReqTime(long mediaConfReqTime) {
        this.mediaConfReqTime = mediaConfReqTime;
    }

    public void setShortsConfig(ShortsConfig shortsConfig) {
        this.shortsConfig = shortsConfig;
    }

    public PageConfig getPageConfig() {
        if (pageConfig == null)
            pageConfig = new PageConfig();
        return pageConfig;
    }

    public Config getConfig() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public UserConfig getUserConfig() {
        if (userConfig == null)
            userConfig = new UserConfig();
        return userConfig;
    }

    public ShortsConfig getShortsConfig() {
        if (shortsConfig == null)
            shortsConfig = new ShortsConfig();
        return shortsConfig;
    }

    public long getStartupTime() {
        return startupTime;
    }

    public void setStartupTime(long startupTime) {
        this.startupTime = startupTime;
    }

    public long getVideostartupTime() {
        return videostartupTime;
    }

    public void setVideostartupTime(long videostartupTime) {
        this.videostartupTime = videostartupTime;
    }

    /**
     * Reads the config field directly rather than through getConfig().
     */
    public String getMappedConfigMedia(String id) {
        return config.mediaMap.get(id);
    }

    public long getConfigLoadTime() {
        return getConfig().lConfLoadTime;
    }

    /**
     * Returns the cached stream for the given id, if any.
     *
     * @param id : id of the stream to be fetched.
     * @return The stream from the cache.
     */
    public synchronized Stream getStream(@NonNull String id) {
        if (lastStream != null && lastStream.id.equalsIgnoreCase(id))
            return this.lastStream;

        Object obj = tempcache.get(id);
        Stream stream = null;
        if (obj != null) {
            stream = (Stream) obj;
            this.lastStream = stream;
        }

        return stream;
    }

    public void setUar(String uar) {
        this.uar = uar;
    }

    public String getUar() {
        return uar;
    }

    /**
     * True from the moment loadStream marks the id until it fails or cacheStream stores its
     * stream.
     */
    public boolean isMediaLoading(@NonNull String mediaId) {
        return mapStatus.containsKey(mediaId);
    }

    public PolicyEnforceConfig getPolicyEnforceConfig() {
        return policyEnforceConfig;
    }


    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, on the first
     * get() call, and class initialization is thread-safe.
     */
    private static class ConfigLoaderHelper {
        private static final ConfigLoader INSTANCE = new ConfigLoader();

        static ConfigLoader getInstance() {
            return INSTANCE;
        }
    }

}
