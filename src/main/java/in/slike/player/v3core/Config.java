/*
 * Holds one set of player settings as mostly package-visible fields with built-in defaults, which
 * other classes in the package fill in directly and read back through the getters. getAds picks
 * the ad list for an id from the external or the regular ad map, falling back to "default"
 * entries. The GA ID is kept as a pair of source byte and text, so setGaID and mergeConfig can
 * refuse to let a type 1 value replace a type 2 one. toString builds a query fragment from
 * channel, meta and product plus values read from the ConfigLoader singleton, so ConfigLoader must
 * be ready before it is called.
 */
package in.slike.player.v3core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.medialoader.utils.Util;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Config implements Serializable {
  private static final long serialVersionUID = -299482035708790442L;

  public long lbandRefreshTime = 20 * 1000;
  String apikey = "";
  String channel = "";
  public String product = "";
  String fallbackplaylist = "";
  String platform = "";
  String business = "";
  int retry = 30000;
  String analyticsUrl = "";
  int gifInterval = 5000;
  int interval = 8000;
  public int bl = 0;
  String[] tsu = {"https://livelogs.slike.in/time", "http://livelogs.slike.in/time"};
  String meta = "";
  int adTimeout = 6000;
  boolean packageBlocking = false;
  int adPlayed = 2000;
  int videoPlayed = 3000;
  int maxAdRequests = 100;
  long cueExpTime = 13 * 1000;
  long minCueTrigTime = 11 * 1000;
  int maxCueLen = 30;
  int cuePollInterval = 3000;
  public boolean isAdFromApiKey = false;
  boolean multiStat = false;
  boolean enableCue = true;
  boolean enableCueBackupPoll = true;
  boolean enableEvtStatHandling = true;
  public int[] hIntervArray = {10, 3, 6, 30};
  public String thumbPreviewUrl = "https://imgslike.akamaized.net/";

  /**
   * First is the source type of the ID (0 until set, 2 from the public setGaID), second is the ID
   * text; it starts non-null so the getters and setGaID can read both parts.
   */
  private Pair<Byte, String> gaID = Pair.create((byte) 0, "");

  HashMap<String, String> mediaMap = new HashMap<>();
  HashMap<String, Ads> adsMap = new HashMap<>();
  public HashMap<String, Ads> externalAdsMap = new HashMap<>();
  public long arrMidRoll[];
  HashMap<String, String> extraMeta = new HashMap<>();
  public String metaKeywords;
  public long lastUpdated = 0;
  public long lConfLoadTime = 0;
  public int adInterval = -1;
  public long deferredPreroll = 0;
  public long deferredMidroll = 5 * 1000;
  public long midOverlayDisplayTime = 10 * 1000;
  public long midOverlayInterval = 20 * 1000;
  public boolean isMute = false;
  public long simuLiveSyncTimeDiff = 8000;
  public int midroll_index;

  /**
   * An empty key or a null value is ignored. meta is re-encoded from the whole map on each call,
   * so a repeated key replaces its earlier value in meta rather than adding a second pair.
   */
  public void addMeta(String key, String value) {
    if (!TextUtils.isEmpty(key) && value != null) {
      extraMeta.put(key, value);
      meta = Util.urlEncodeUTF8(extraMeta);
    }
  }

  public int getAdPlayed() {
    return adPlayed;
  }

  public int getAdTimeout() {
    return adTimeout;
  }

  /*
  List AdURL for url apikey*/
  public List<AdObject> getAds(int adType, @NonNull String id) {

    // Both getters create the map when its field is null and never return null, so this test never
    // returns early; what it does is make sure the fields read directly below exist.
    if (getExternalAdsMap() == null || getAdsMap() == null) {
      return new ArrayList<>();
    }

    // A non-empty external map replaces the regular one for both the id and its "default" entry.
    // With an external map holding only "x" and id "y", only the external "default" is tried, and
    // an empty list comes back if it is absent, whatever the regular map holds.
    Ads ads = (externalAdsMap.size() == 0 ? adsMap.get(id) : externalAdsMap.get(id));
    if (ads == null) {
      ads = (externalAdsMap.size() == 0 ? adsMap.get("default") : externalAdsMap.get("default"));
      if (ads == null) {
        return new ArrayList<>();
      }
    }

    List<AdObject> list = ads.getAdsList(adType);
    // Both fallbacks below go to the regular map's "default" entry even when the first lookup used
    // the external map; if that entry is absent, the list found first is returned.
    if (list.isEmpty()) {
      ads = adsMap.get("default");
      if (ads != null) {
        list = ads.getAdsList(adType);
      }
    } else {
      // nonEmptyUrls is only used for the emptiness test. The AdObject list itself is returned
      // unfiltered.
      List<String> nonEmptyUrls = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
        String strURL = list.get(i).getUrl();
        if (!strURL.isEmpty()) {
          nonEmptyUrls.add(strURL);
        }
      }

      // Reached only when every AdObject in the list has an empty URL.
      if (nonEmptyUrls.isEmpty()) {
        ads = adsMap.get("default");
        if (ads != null) {
          list = ads.getAdsList(adType);
        }
      }
    }
    return list;
  }

  public Map<String, Ads> getAdsMap() {
    if (adsMap == null) adsMap = new HashMap<>();
    return adsMap;
  }

  public String getApikey() {
    return apikey;
  }

  public String getBusiness() {
    return business;
  }

  public long getCueExpTime() {
    return cueExpTime;
  }

  public int getCuePollInterval() {
    return cuePollInterval;
  }

  public long getDeferredMidroll() {
    return deferredMidroll;
  }

  public long getDeferredPreroll() {
    return deferredPreroll;
  }

  public Map<String, Ads> getExternalAdsMap() {
    if (externalAdsMap == null) externalAdsMap = new HashMap<>();
    return externalAdsMap;
  }

  public String getFallbackplaylist() {
    return fallbackplaylist;
  }

  public String getGaID() {
    return this.gaID == null ? null : this.gaID.second;
  }

  public int getGifInterval() {
    return gifInterval;
  }

  public int getInterval() {
    return interval;
  }

  public int getMaxCueLen() {
    return maxCueLen;
  }

  public long getMidOverlayDisplayTime() {
    return midOverlayDisplayTime;
  }

  public long getMidOverlayInterval() {
    return midOverlayInterval;
  }

  /**
   * Adds 4 to the stored value, so after setMidroll_index(1) this returns 5, and passing this
   * result back to the setter raises the stored value by 4.
   */
  public int getMidroll_index() {
    return midroll_index + 4;
  }

  public long getMinCueTrigTime() {
    return minCueTrigTime;
  }

  Pair<Byte, String> getRawGaID() {
    return gaID;
  }

  public int getRetry() {
    return retry;
  }

  public long getSimuLiveSyncTimeDiff() {
    return simuLiveSyncTimeDiff;
  }

  /*
  Thumbnail prefix URL
   */
  public String getThumbPreviewUrl() {
    return thumbPreviewUrl;
  }

  /*
   * TimeStatS URL
   */
  public String[] getTsu() {
    // Returns the field array itself, so a caller that writes into it changes this Config.
    return tsu;
  }

  public int getVideoPlayed() {
    return videoPlayed;
  }

  /*intergate/ {end time D, interval D, interval W, missing H} --> {10, 3, 6, 30} */
  public int[] gethIntervArray() {
    return hIntervArray;
  }

  public boolean isEnableCue() {
    return enableCue;
  }

  public boolean isEnableCueBackupPoll() {
    return enableCueBackupPoll;
  }

  public boolean isEnableEvtStatHandling() {
    return enableEvtStatHandling;
  }

  /*
  Package Blocking
   */
  public boolean isPackageBlocking() {
    return packageBlocking;
  }

  /**
   * Takes only a type 2 GA ID from conf, and goes through setGaID so the empty-text and same-text
   * checks still apply.
   */
  void mergeConfig(Config conf) {
    if (conf != null && conf.gaID.first == 2) {
      setGaID(conf.gaID.second);
    }
  }

  public void setGaID(String id) {
    setGaID(id, (byte) 2); //server
  }

  public void setMidroll_index(int midroll_index) {
    this.midroll_index = midroll_index;
  }

  public void setSimuLiveSyncTimeDiff(long simuLiveSyncTimeDiff) {
    this.simuLiveSyncTimeDiff = simuLiveSyncTimeDiff;
  }

  /*
  Thumbnail prefix URL
   */
  public void setThumbPreviewUrl(String thumbPreviewUrl) {
    this.thumbPreviewUrl = thumbPreviewUrl;
  }

  /*intergate/ {end time D, interval D, interval W, missing H} --> {10, 3, 6, 30} */
  public void sethIntervArray(int[] hIntervArray) {
    this.hIntervArray = hIntervArray;
  }

  @Override
  public String toString() {
    // Formats with the default locale. meta is inserted right after the encoded channel with no
    // separator of its own, since addMeta stores it already encoded.
    return String.format(Locale.getDefault(), "&skipAds=%s&ch=%s%s&tpr=%s%s", ConfigLoader.get().getPlayerConfig().isSkipAd(), CoreUtilsBase.encode(channel), meta, CoreUtilsBase.encode(product), ConfigLoader.get().getUserConfig().toString());
  }

  /**
   * Keeps the stored pair when gaID is empty, when the stored type is 2 and the new one is 1, or
   * when the texts match ignoring case; so (1, A) followed by (a, 2) stays type 1. Any other call
   * stores (type, gaID); for example, (1, A) followed by (B, 2) gives (2, B).
   */
  void setGaID(String gaID, Byte type) {
    if (this.gaID == null) this.gaID = Pair.create((byte) 0, "");

    if (TextUtils.isEmpty(gaID)) return;

    if (!(this.gaID.first == 2 && type == 1)) { //never over ride admin by user saved data
      if (!this.gaID.second.equalsIgnoreCase(gaID)) {
        this.gaID = Pair.create(type, gaID);
      }
    }
  }

}
