/*
 * Describes one media item (identified by a Slike ID, third-party ID, URL or text-to-speech
 * content) together with display text, auth values and locale. Setters return this for chaining.
 * setTPID and setURL also register a stream with ConfigLoader, and setSection writes to the shared
 * page config rather than to this object. getId derives an ID on its first call and caches it, so
 * identity fields must be set before it is read. Equality and hash use only the Slike ID, and two
 * methods build ad-eligibility bit strings from this item and the shared configs, then report them
 * through KMMCommunication.
 */
package in.slike.player.v3core.configs;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.medialoader.utils.Util;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class MediaConfig implements Serializable {

    private static final long serialVersionUID = -200082035708790014L;
    private String apiKey;
    public String articleTest;
    /**
     * Defaults to "" so equals and hashCode work on an item built with the no-arg constructor.
     */
    private String slikeID = "";
    private String TPID = "";
    private String title = "";
    private String seotitle = "";
    private String desc = "";
    private Object poster = null;
    private Object thumb = null;
    private String URL = null;
    private String passCode = null;
    private String token = null;
    private String providerid = null;
    private int streamType = -10;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Cache filled by getId; an empty value means the ID has not been derived yet.
     */
    private String ID = "";
    private String ttsContent = "";
    /**
     * Transient, so the intent is not serialized and is null after deserialization.
     */
    private transient Intent deeplinkIntent = null;
    private Locale locale = null;
    private boolean isLive = false;
    /**
     * Public flag that counts as third-party in both ad-eligibility methods, alongside a non-empty
     * TPID.
     */
    public boolean isTp=false;
    private String msid = "";
    private String seopath = "";

    public String getSeopath() {
        return seopath;
    }

    public void setSeopath(String seopath) {
        this.seopath = seopath;
    }

    public String getSeotitle() {
        return seotitle;
    }

    public void setSeotitle(String seotitle) {
        this.seotitle = seotitle;
    }

    public MediaConfig() {
    }

    public MediaConfig(@NonNull String slikeID) {
        setSlikeID(slikeID);
    }

    public MediaConfig(@NonNull String slikeID, int streamType) {
        setSlikeID(slikeID);
        setStreamType(streamType);
    }

    /**
     * Only slikeID is compared, so items that share a Slike ID but differ in URL, TPID or title
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final MediaConfig otherObj = (MediaConfig) obj;

        return slikeID.equals(otherObj.slikeID);
    }

    @Override
    public int hashCode() {
        return slikeID.hashCode();
    }

    //Ad eligibility bits, in order:
    // (Third party ID: 0-false, 1-true) - (Skip ad: 0-false, 1-true)
    // (Ads not from api key: 0-false, 1-true) - (Prime: 0-false, 1-true)
    // (Last bit: always 0)
    public void getAdEligiblity(String changebit) {
        //By default everything is false
        String bitdata = "";
        // Appends one character per condition in the order listed above. Example: a third-party
        // item with no skip, ads from the api key and a non-prime user gives "10000".
        if(isThirdPartyID() || isTp) {
            bitdata = bitdata + "" + "1";
        } else {
            bitdata = bitdata + "" + "0";
        }

        if(ConfigLoader.get().getPlayerConfig().isSkipAd()) {
            bitdata = bitdata + "1";
        } else {
            bitdata = bitdata + "0";
        }

        if(!ConfigLoader.get().getConfig().isAdFromApiKey){
            bitdata = bitdata + "1";
        } else {
            bitdata = bitdata + "0";
        }

        if(ConfigLoader.get().getUserConfig().isPrime()){
            bitdata = bitdata + "1";
        } else {
            bitdata = bitdata + "0";
        }
        bitdata = bitdata + "0";
        // The string is always five characters and its last one is always 0, so this sends only
        // when at least one of the first four conditions holds.
        if(!bitdata.contains("00000")) {
            HashMap<String, String > dataHashmap = new HashMap<>();
            dataHashmap.put("ajbit", bitdata);
            KMMCommunication.setHashmapData(dataHashmap);
        }
    }

    /**
     * Reports the bit string first, then takes the first condition that holds, in the order
     * third-party, skip, not-from-api-key, prime, and uses a pattern with a single 0 at that
     * position. When no condition holds, bitdata stays equal to changebit.
     */
    public void getAdEligible(String changebit) {
        getAdEligiblity(changebit);
        String bitdata = changebit;
        if(isThirdPartyID() || isTp) {
            bitdata = "01111";
        } else {
            if(ConfigLoader.get().getPlayerConfig().isSkipAd()) {
                bitdata = "10111";
            } else {
                if(!ConfigLoader.get().getConfig().isAdFromApiKey){
                    bitdata = "11011";
                } else {
                    if(ConfigLoader.get().getUserConfig().isPrime()){
                        bitdata = "11101";
                    }
                }
            }
        }
        // Needs all four conditions false and changebit equal to "11111"; it then sets adt and
        // sends the value of that binary string, 31.
        if (Objects.equals(bitdata, "11111")) {
            KMMCommunication.setAdt("1");
            KMMCommunication.sendAdStatus(Integer.parseInt(bitdata, 2));
        }
    }

    public String getDesc() {
        return desc;
    }

    public MediaConfig setDesc(String desc) {
        // HTML is decoded on set, so getDesc returns decoded text; setTitle does the same for the
        // title.
        this.desc = CoreUtilsBase.decodeHtml(desc);
        return this;
    }

    /**
     * Derived once and cached, so later changes to URL, TPID, ttsContent or slikeID do not alter
     * it. Priority: URL with an empty slikeID gives source type + "." + MD5 of the URL; then TPID
     * gives source type + "." + TPID; then TTS text gives its hash code in decimal; otherwise
     * slikeID. Example: TPID "abc" gives getVideoSourceType(streamType) + ".abc".
     */
    public String getId() {
        if (ID.isEmpty()) {
            if (!TextUtils.isEmpty(URL) && TextUtils.isEmpty(slikeID)) {
                ID = PlayerConstants.getVideoSourceType(streamType) + "." + Util.getMD5(URL);
            } else if (!TPID.isEmpty()) {
                ID = PlayerConstants.getVideoSourceType(streamType) + "." + TPID;
            } else if (!ttsContent.isEmpty()) {
                ID = Integer.toString(ttsContent.hashCode());
            } else {
                ID = slikeID;
            }
        }

        return ID;
    }

    public Locale getLocale() {
        // Lazily defaults to en-IN when no locale was given.
        if (this.locale == null) locale = new Locale("en", "IN");
        return this.locale;
    }

    public Object getPoster() {
        return this.poster;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getProviderid() {
        // A null or empty provider id falls back to a fixed default provider string.
        return TextUtils.isEmpty(providerid) ? "cleolive" : providerid;
    }

    public String getSection() {
        // Reads the shared page config, so every item reports the same section.
        return ConfigLoader.get().getPageConfig().getSection();
    }

    public String getSlikeID() {
        return slikeID;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getTPID() {
        return TPID;
    }

    public Object getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getURL() {
        return this.URL;
    }

    public boolean isFullView() {
        return isFullView;
    }

    public void setFullView(boolean fullView) {
        isFullView = fullView;
    }

    private boolean isFullView = false;

    public boolean isLocalContent() {
        // Only the file: and content: prefixes count as local, matched case-sensitively; a null or
        // empty URL is not local.
        if (TextUtils.isEmpty(URL)) return false;
        else return (URL.startsWith("file:") || URL
                .startsWith("content:"));
    }

    public boolean isThirdPartyID() {
        return !TextUtils.isEmpty(TPID);
    }

    /**
     * Also overwrites providerid, as setToken does, so whichever of the two runs last sets the
     * provider.
     */
    public MediaConfig setPassCode(String pass, @NonNull String providerid) {
        this.passCode = pass;
        this.providerid = providerid;
        return this;
    }

    public MediaConfig setPoster(Object poster) {
        this.poster = poster;
        return this;
    }

    /**
     * Overrides the section in the page config when the given section is not empty.
     **/
    public MediaConfig setSection(String section) {
        if (!TextUtils.isEmpty(section))
            ConfigLoader.get().getPageConfig().setSection(section);

        return this;
    }

    /**
     * Sets the Slike ID, mapping known channel aliases to their IDs.
     **/
    public MediaConfig setSlikeID(@NonNull String slikeID) {
        // A null or empty ID throws NullPointerException.
        if (TextUtils.isEmpty(slikeID))
            throw new NullPointerException("Slike ID must not be empty.");

        String alternateID;
        // Known channel aliases map to fixed IDs and match case-sensitively, so several aliases
        // such as "timesnow" and "tnow1" store the same ID. Any other value is stored unchanged.
        switch (slikeID) {
            case "zoom-tv":
            case "zoomtv":
                alternateID = "1x13qpdggu";
                break;
            case "mirror-now":
            case "mb-now":
            case "mirrornow":
            case "magicbricks-now":
                alternateID = "1x13qpjggu";
                break;
            case "times-now":
            case "timesnow-bt-hd":
            case "timesnow":
            case "tnow2":
            case "tnow1":
                alternateID = "1x13qpaggu";
                break;
            case "et-now-audio":
                alternateID = "1x13w1wggu";
                break;
            case "et-now":
            case "etnow":
            case "economicstimes":
                alternateID = "1x13qpcggu";
                break;
            case "times-now-audio":
                alternateID = "1x13w1fggu";
                break;

            default:
                alternateID = slikeID;
                break;
        }

        this.slikeID = alternateID;
        return this;
    }

    public MediaConfig setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    /**
     * Sets a third party ID, or the URL if the value starts with http, rtmp or rtsp.
     *
     * @param TPID       third party ID or video URL
     * @param streamType integer of type
     **/
    public MediaConfig setTPID(String TPID, int streamType) {
        if (TextUtils.isEmpty(TPID))
            throw new NullPointerException("TPID must not be empty.");

        // The stream type is set before validation, so it changes even when an invalid URL then
        // throws.
        setStreamType(streamType);

        // Values with an http, rtmp or rtsp prefix are stored as URL, not TPID, so getId hashes
        // them when slikeID is empty; an invalid one throws.
        if (TPID.startsWith("http") || TPID.startsWith("rtmp") || TPID.startsWith("rtsp")) {
            if (URLUtil.isValidUrl(TPID)) this.URL = TPID;
            else throw new NullPointerException("Not a valid URL.");
        } else this.TPID = TPID;

        // Runs after URL or TPID is stored, so the stream is created from the updated item.
        ConfigLoader.get().createStream(this);

        return this;
    }

    public MediaConfig setToken(String token, @NonNull String providerid) {
        this.token = token;
        this.providerid = providerid;

        return this;
    }

    @Deprecated
    public MediaConfig setURL(String URL, int streamType) {
        // Unlike setTPID, the stream type and URL change only when the URL is valid; otherwise
        // nothing is stored and it throws.
        boolean isWebUrl = URLUtil.isValidUrl(URL);

        if (isWebUrl) {
            setStreamType(streamType);
            this.URL = URL;
            ConfigLoader.get().createStream(this);
        } else {
            throw new NullPointerException("Not a valid URL.");
        }
        return this;
    }

    public MediaConfig setTTSContent(@NonNull String ttsContent, Locale locale, Intent intent) {
        this.ttsContent = ttsContent;
        this.deeplinkIntent = intent;

        // A null locale falls back to en-IN, the same default getLocale uses.
        if (locale == null) this.locale = new Locale("en", "IN");
        else this.locale = locale;
        return this;
    }

    public MediaConfig setThumb(Object thumb) {
        this.thumb = thumb;
        return this;
    }

    public MediaConfig setTitle(String title) {
        this.title = CoreUtilsBase.decodeHtml(title);
        return this;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getTtsContent() {
        return ttsContent;
    }

    public Intent getDeeplinkIntent() {
        return deeplinkIntent;
    }

    public void setisTP(boolean isTp) {
        this.isTp = isTp;
    }
}
