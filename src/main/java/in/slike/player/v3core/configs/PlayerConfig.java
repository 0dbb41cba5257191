/*
 * Mutable holder of per-player playback, ad, recommendation and layout settings, exposed both as
 * public fields and as getter/setter pairs over the same fields. Most setters store input as
 * given, but several clamp or remap it (rewind, forward, volume, minimum ad gap, control timeout,
 * GIF duration), so their getters only return bounded values. The ts counters accumulate across
 * calls instead of being replaced. hasPIPEntered must be called with true before false, because
 * the exit call subtracts the time stamped by the enter call, and both report through
 * KMMCommunication. Skip-ad state is not stored here but in the policy enforcement config reached
 * through ConfigLoader.
 */
package in.slike.player.v3core.configs;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.KMMCommunication;

import java.util.HashMap;

public final class PlayerConfig {

    /**
     * Stored as given by setRecoNextPlayTime, with no range check.
     */
    private long recoNextPlayTime = 3000;
    /**
     * autoPlay is private while autoPlayList is public; setAutoPlay writes both, so a value put
     * directly into autoPlayList is lost on the next setAutoPlay call.
     */
    private boolean autoPlay = true;
    public boolean autoPlayList = true;

    public boolean autoRepeat = false;
    public boolean autoRepeatList = false;

    public boolean shuffleMode = false;
    public boolean retainCurrentMedia = true;

    public boolean useCustomCache = false;
    public boolean encrypted = false;
    public boolean useInternalAds = false;
    public int clipstart = 0;
    public int clipend = 0;

    public int mfLess = 1;
    /**
     * These three totals are only ever added to by their setters and are never reset within this
     * class.
     */
    private int tsCount = 0;
    private long tsSize = 0;
    private long tsTime = 0;
    private String referrerValue = "";
    public boolean isShortsPlayer = false;
    private int criticalMode = 0;
    private int errorHandlingModes = 0;
    private int mediaSessionModes = 0;
    private String bitrateModes = "AUTO";
    private String speedModes = "1.0";
    /**
     * Initial 5000 for both; setForward's floor is 10000, so after any setForward call getForward
     * cannot return this initial 5000 again.
     */
    private int rewind = 5000;
    private int forward = 5000;
    /**
     * -1 until set; setPlayerVolume caps only the upper end, so negative values still pass
     * through.
     */
    private int playerVolume = -1;
    private int preferredVideoType = -10;
    /**
     * -1 only until the first setMinGapInAd call, which floors values at 0.
     */
    private int minGapInAd = -1;
    private int controlTimeout = 6000;
    /**
     * Long.MAX_VALUE is also what setGifMemeDuration stores for any input under 5000.
     */
    private long gifMemeDuration = Long.MAX_VALUE;
    private String fbid = "";
    private boolean enablePrefetch = false;
    private boolean hideMuteIcon = true;
    private boolean isMute = false;
    public int resizeMode = 0;
    public boolean useTextureView = false;
    public int player_height = 0;
    public int player_width = 0;
    /**
     * player_area is set independently of player_width and player_height; getViewPortPercentage
     * reads only this field.
     */
    public int player_area = 0;

    public boolean isYtOutOfPage() {
        return ytOutOfPage;
    }

    private boolean ytOutOfPage = false;
    private int playBackMode = 0;

    public String getExternalLinkText() {
        return externalLinkText;
    }

    public void setExternalLinkText(String externalLinkText) {
        this.externalLinkText = externalLinkText;
    }

    private String externalLinkText = "";
    public boolean isPrerollEnabled = true;
    public boolean isPostrollEnabled  = true;
    public boolean isMidrollEnabled = true;
    public String adIu = "";
    public String authUrl = "https://auth.player.example/video";
    /**
     * Boxed Boolean, so setWakeLockConfig(null) makes getWakeLockConfig return null.
     */
    public Boolean isWakeLockConfig = false;
    public boolean isRecommendationOn = false;
    public boolean isRecommendInsidePlayer = false;
    /**
     * These recommendation fields are plain public values; their getters and setters copy them
     * without validation.
     */
    public  int r = 0;
    public  String rmn = "";
    public  String rm ="";
    public  int rtype = 0;
    public  String ralgo ="";
    public  int rec = 0;
    public  int rsrc = 0;
    public  int rp = 0;
    public  int rsp = 0;
    public  int re = 0;
    public boolean isRecommendedClicked = false;
    public boolean isPerpetualMode = false;
    public int adType = 1;

    public String getAdIu() {
        return adIu;
    }

    public AdSizeMode getAdSizeMode() {
        return adSizeMode;
    }

    public void setAdSizeMode(AdSizeMode adSizeMode) {
        this.adSizeMode = adSizeMode;
    }

    /**
     * Package-private, so same-package code can change it without going through setAdSizeMode.
     */
    AdSizeMode adSizeMode = AdSizeMode.DEFAULT;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getPlayBackMode() {
        return playBackMode;
    }

    public void setPlayBackMode(int playBackMode) {
        this.playBackMode = playBackMode;
    }

    private int previewMode = 2;
    public boolean isGestureEnable = true;

    private boolean isDefaultInitialBitrate = false;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /**
     * Boxed Long, so setInitialBitrate(null) is stored and returned as null.
     */
    private Long initialBitrate = 0L;

    private boolean isInitialMuteAd;

    public boolean isGestureEnable() {
        return isGestureEnable;
    }

    public void setGestureEnable(boolean gestureEnable) {
        isGestureEnable = gestureEnable;
    }

    public int getPreviewMode() {
        return this.previewMode;
    }

    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public boolean isInitialMuteAd() {
        return isInitialMuteAd;
    }

    public void setInitialMuteAd(boolean initialMuteAd) {
        isInitialMuteAd = initialMuteAd;
    }

    public boolean isDefaultInitialBitrate() {
        return isDefaultInitialBitrate;
    }

    public void setDefaultInitialBitrate(boolean defaultInitialBitrate) {
        isDefaultInitialBitrate = defaultInitialBitrate;
    }

    public Boolean getWakeLockConfig() {
        return isWakeLockConfig;
    }

    public void setWakeLockConfig(Boolean wakeLockConfig) {
        isWakeLockConfig = wakeLockConfig;
    }

    public boolean isShortsPlayer() {
        return isShortsPlayer;
    }

    public void setShortsPlayer(boolean shortsPlayer) {
        isShortsPlayer = shortsPlayer;
    }

    /**
     * Written only by hasPIPEntered(true) and read by hasPIPEntered(false); it stays 0 until the
     * first enter call.
     */
    long pipEnterTime = 0L;

    /**
     * Takes no argument: each call adds exactly one.
     */
    public void setTsCount() {
        this.tsCount += 1;
    }

    /**
     * Adds rather than assigns, e.g. setTsSize(100) twice leaves getTsSize at 200.
     */
    public void setTsSize(long tsSize) {
        this.tsSize += tsSize;
    }

    /**
     * Also adds, e.g. setTsTime(1500) then setTsTime(1000) gives a total of 2500.
     */
    public void setTsTime(long tsTime) {
        this.tsTime += tsTime;
    }

    public long getRecoNextPlayTime() {
        return this.recoNextPlayTime;
    }

    public boolean isRecommendationOn() {
        return isRecommendationOn;
    }

    public void setRecommendationOn(boolean recommendationOn) {
        isRecommendationOn = recommendationOn;
    }

    public boolean isRecommendInsidePlayer() {
        return isRecommendInsidePlayer;
    }

    public void setRecommendInsidePlayer(boolean recommendInsidePlayer) {
        isRecommendInsidePlayer = recommendInsidePlayer;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public String getRmn() {
        return rmn;
    }

    public void setRmn(String rmn) {
        this.rmn = rmn;
    }

    public String getRm() {
        return rm;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public String getRalgo() {
        return ralgo;
    }

    public void setRalgo(String ralgo) {
        this.ralgo = ralgo;
    }

    public int getRec() {
        return rec;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public int getRsrc() {
        return rsrc;
    }

    public void setRsrc(int rsrc) {
        this.rsrc = rsrc;
    }

    public int getRp() {
        return rp;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public int getRsp() {
        return rsp;
    }

    public void setRsp(int rsp) {
        this.rsp = rsp;
    }

    public int getRe() {
        return re;
    }

    public void setRe(int re) {
        this.re = re;
    }


    public boolean isRecommendedClicked() {
        return isRecommendedClicked;
    }

    public void setRecommendedClicked(boolean recommendedClicked) {
        isRecommendedClicked = recommendedClicked;
    }


    public void setRm(String rm) {
        this.rm = rm;
    }

    public void setRecoNextPlayTime(long recoNextPlayTime) {
        this.recoNextPlayTime = recoNextPlayTime;
    }

    public String getReferrerValue() {
        return referrerValue;
    }

    public void setReferrerValue(String referrerValue) {
        this.referrerValue = referrerValue;
    }

    public int getMfLess() {
        return this.mfLess;
    }

    public void setMfLess(int mfLess) {
        this.mfLess = mfLess;
    }

    public int getClipstart() {
        return this.clipstart;
    }

    public void setClipstart(int clipstart) {
        this.clipstart = clipstart;
    }

    public int getClipend() {
        return this.clipend;
    }

    public void setClipend(int clipend) {
        this.clipend = clipend;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        autoPlayList = autoPlay;
    }

    public int getTsCount() {
        return this.tsCount;
    }

    /**
     * Divides the accumulated total by 1000.0, e.g. a total of 2500 returns 2.5.
     */
    public double getTsTime() {
        return tsTime/1000.0;
    }

    public long getTsSize() {
        return this.tsSize;
    }

    /**
     * Each call sends a fresh one-entry map. Entering stamps the current time and sends "pip"="1".
     * Leaving sends "pippd" as the elapsed milliseconds, e.g. enter at 10000 and leave at 13500
     * gives "3500". Leaving with no prior enter subtracts 0, so it sends the raw current time.
     */
    public void hasPIPEntered(boolean ispip) {
        HashMap<String, String> hashMap = new HashMap<>();
        if(ispip)  {
            pipEnterTime = System.currentTimeMillis();
            hashMap.put("pip","1");
            KMMCommunication.setHashmapData(hashMap);
        }
        else {

            hashMap.put("pippd",String.valueOf((System.currentTimeMillis()  - pipEnterTime)));
            KMMCommunication.setHashmapData(hashMap);
        }
    }

    public int getCriticalMode()
    {
        return criticalMode;
    }

    public void setCriticalMode(int criticalModes)
    {
        this.criticalMode = criticalModes;
    }

    public int getErrorHandlingModes()
    {
        return errorHandlingModes;
    }

    public void setErrorHandlingModes(int modes)
    {
        this.errorHandlingModes = modes;
    }
    
    public int getMediaSessionModes()
    {
        return mediaSessionModes;
    }

    public void setMediaSessionModes(int modes)
    {
        this.mediaSessionModes = modes;
    }

    public void setBitrateModes(String modes)
    {
        this.bitrateModes = modes;
    }

    public String getBitrateModes()
    {
        return bitrateModes;
    }

    public void setSpeedModes(String modes)
    {
        this.speedModes = modes;
    }

    public String getSpeedModes()
    {
        return speedModes;
    }

    public void setRewind(int rewind)
    {
        // Clamps to the range 5000 to 50000, e.g. 2000 becomes 5000 and 60000 becomes 50000.
        this.rewind = rewind < 5000 ? 5000 : rewind > 50000 ? 50000 : rewind;
    }

    public int getRewind()
    {
        return rewind;
    }

    public void setForward(int forward)
    {
        // Clamps to the range 10000 to 50000, e.g. 7000 becomes 10000 and 80000 becomes 50000.
        this.forward = forward < 10000 ? 10000 : forward > 50000 ? 50000 : forward;
    }

    public int getForward()
    {
        return forward;
    }

    public void setPlayerVolume(int volume)
    {
        // Only values above 100 are capped, e.g. 150 becomes 100 while -5 is kept.
        this.playerVolume = volume > 100 ? 100 : volume;
    }

    public int getPlayerVolume()
    {
        return playerVolume;
    }

    public int getPreferredVideoType()
    {
        return preferredVideoType;
    }

    public void setPreferredVideoType(int prefer)
    {
        this.preferredVideoType = prefer;
    }

    public int getMinGapInAd()
    {
        return minGapInAd;
    }

    public void setMinGapInAd(int minGapInAd)
    {
        // Negative inputs become 0; zero and positive values are kept.
        this.minGapInAd = minGapInAd < 0 ? 0 : minGapInAd;
    }

    public void setControlTimeout(int controlTimeout)
    {
        // Inputs below 6000 and inputs above 30000 both fall back to 6000, e.g. 15000 stays 15000
        // but 40000 becomes 6000, not 30000.
        this.controlTimeout = controlTimeout < 6000 ? 6000 : controlTimeout > 30000 ? 6000 : controlTimeout;
    }

    public int getControlTimeout()
    {
        return controlTimeout;
    }

    public long getGifMemeDuration() {
        return gifMemeDuration;
    }

    public void setGifMemeDuration(long gifMemeDuration) {
        // Inputs under 5000 become Long.MAX_VALUE, e.g. 3000 maps to Long.MAX_VALUE and 8000 is
        // kept.
        this.gifMemeDuration = gifMemeDuration < 5000 ? Long.MAX_VALUE : gifMemeDuration;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    /**
     * Overloaded with the no-argument shouldPrefetch below: this form sets the flag and that form
     * reads it.
     */
    public void shouldPrefetch(boolean prefetch) {
        this.enablePrefetch = prefetch;
    }

    public boolean shouldPrefetch() {
        return this.enablePrefetch;
    }

    public boolean isHideMuteIcon() {
        return hideMuteIcon;
    }

    public void setHideMuteIcon(boolean hideMuteIcon) {
        this.hideMuteIcon = hideMuteIcon;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
    /**
     * Nothing is stored in this instance; the flag lives in the object returned by
     * ConfigLoader.get().getPolicyEnforceConfig(), and isSkipAd reads it back from the same place.
     */
    public void skipAds(boolean skipAds) {
        ConfigLoader.get().getPolicyEnforceConfig().skipAds(skipAds);
    }

    public boolean isSkipAd() {
        return  ConfigLoader.get().getPolicyEnforceConfig().isSkipAd();
    }

    /**
     * Returns an int rather than a boolean: 1 when the public isPerpetualMode field is true,
     * otherwise -1, and never 0.
     */
    public int isPerpetualMode() {
        if(isPerpetualMode) {
            return 1;
        }
        return -1;
    }

    public void setPerpetualMode(boolean perpetualMode) {
        this.isPerpetualMode = perpetualMode;
    }

    /**
     * get the value for viewPortPercentage dynamically when requested
     *
     * @return 0.0 if unable to calculate, else the player area as a percentage of the screen area
     */
    public float getViewPortPercentage() {
        // Uses the system Resources display metrics, so the divisor is the full display's pixel
        // count, not the app window's.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        if (displayMetrics == null) return 0.0f;

        // Example: player_area 540000 on a 1080x2000 display gives 54000000 / 2160000 = 25.0. A
        // zero width or height makes this a float division by zero, which gives Infinity or NaN
        // instead of an exception.
        return ((player_area * 100.0f) / (displayMetrics.heightPixels * displayMetrics.widthPixels));
    }

    public int getPlayer_area() {
        return player_area;
    }

    public void setPlayer_area(int player_area) {
        this.player_area = player_area;
    }

    public int getPlayer_width() {
        return player_width;
    }

    public void setPlayer_width(int player_width) {
        this.player_width = player_width;
    }

    public int getPlayer_height() {
        return player_height;
    }

    public void setPlayer_height(int player_height) {
        this.player_height = player_height;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public Long getInitialBitrate() {
        return initialBitrate;
    }

    public void setInitialBitrate(Long initialBitrate) {
        this.initialBitrate = initialBitrate;
    }

    public void setYtOutOfPage(boolean ytOutOfPage) {
        this.ytOutOfPage = ytOutOfPage;
    }

    /**
     * Each constant carries an int code from 1 to 3, which getValue returns.
     */
    public enum AdSizeMode {
        DEFAULT(1), ADAPTIVE(2), FULLSCREEN(3);

        int value;

        AdSizeMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
