/*
 * Mutable record of one ad's status: identifiers, ad slot, timing, retry count, provider and
 * player state, all held in public fields. fillData, which the full constructor also uses, sets
 * the core fields and replaces null ids with empty strings. It also derives the pre, mid or post
 * slot label from the ad position. Callers assign the remaining fields directly.
 */
package in.slike.player.core.playermdo;

import android.annotation.SuppressLint;

import in.slike.player.core.enums.SlikePlayerState;

public class AdStatusInfo {

    public String adId = "";
    public String creativeId = "";
    public String adTy = "";
    public String adType = "";  //pre, mid or post
    public String campaignId = "";
    public long position;
    public long lStartupTime = 0L;
    public long lLoadTime = 0L;
    public long duration;
    public SlikePlayerState state;
    public String adErrCode;
    public int retryCount     = 0;
    /**
     * Stays -1 until a provider is set through fillData or by direct assignment.
     */
    public int adsProvider    = -1;
    public boolean isPrefetch = false;
    public int adPostionAt;

    public boolean isFallback;
    public int currentAdsIndex;
    public int nTotalAds;
    public long mediaPosition;
    public SlikeAdsQueue currentSlikeAdsQueue;
    public int muted;
    public float volume;

    /**
     * Maps an ad position to its slot label: 0 gives pre, -1 gives post, and any other value, such
     * as 30000 or -5, gives mid.
     */
    public void setAdTypeByPosition(long pos) {
        if (pos == 0) {
            adType = "pre";
        } else if (pos == -1) {
            adType = "post";
        } else {
            adType = "mid";
        }
    }


    /**
     * Leaves the string ids empty, adsProvider at -1 and state null until fillData runs or fields
     * are assigned directly.
     */
    public AdStatusInfo() {
    }

    /**
     * adPos sets both adType and mediaPosition, while position is stored separately. For example,
     * adPos 0 with position 5000 gives adType pre, mediaPosition 0 and position 5000. Fields
     * outside the argument list, such as creativeId or volume, keep their current values.
     */
    public void fillData(String adId, long adPos, String campaignId, long position, long duration,
                         int retryCount, int adsProvider, SlikePlayerState state) {
        this.adId = adId != null ? adId : "";
        setAdTypeByPosition(adPos);

        this.mediaPosition = adPos;

        this.campaignId = campaignId != null ? campaignId : "";
        this.position = position;
        this.duration = duration;
        this.retryCount = retryCount;
        this.adsProvider = adsProvider;
        this.state = state;
    }

    public AdStatusInfo(String adId, long adPos, String campaignId, long position, long duration, int retryCount,
                        int adsProvider, SlikePlayerState state) {
        fillData(adId, adPos, campaignId, position, duration, retryCount, adsProvider, state);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("Adid: %s, Crid: %s, Cid: %s, Vol: %f, Adpos: %d, Addur: %d, rc: %d, st: %s, st: %d, lt: %d,err: %s",
                adId, creativeId, campaignId, volume, position, duration, retryCount, state.name(), lStartupTime, lLoadTime, adErrCode);
    }

}
