package in.slike.player.v3;

import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.mdos.AdObject;

/**
 * An ad view of the SDK (IMA and the others): fetched for a media and an AdObject, then played,
 * paused and resumed in its container, reporting to an IAdStatus.
 */
public interface SLAds {
    void addListener(IAdStatus adStatus);

    void destroyAd();

    void fetchAd(MediaConfig mediaConfig, AdObject adObject, String prefetchID);

    AdObject getAdObject();

    int getAdProvider();

    long getRequestTime();

    int getState();

    boolean getTimerEnabled();

    void pauseAd();

    void playAd();

    void resumeAd();

    void setAdNotLoaded();

    void setAdObject(MediaConfig mediaConfig, AdObject adObject);

    void setTimerEnabled(boolean enabled);
}
