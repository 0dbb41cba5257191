/*
 * Shows a Facebook Audience Network instream video ad inside the Slike player through the
 * ISlikeAds interface. fetchAd builds a fresh InstreamVideoAdView sized to the ad container and
 * loads it, and playAd places this view in the host container and shows the ad. Listener callbacks
 * report request, response, start, click, error, completion and content-resume events to
 * SlikeAdsManager. Every event goes out with the one shared hashMap, so fields set for one event
 * stay in later events unless overwritten or removed. destroyFanView releases the ad view before
 * each new load, on completion, on destroyAd and on detach.
 */
package in.slike.player.ads.fan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;

import in.slike.player.ads.R;
import in.slike.player.ads.admanager.SlikeAdsManager;
import in.slike.player.ads.ima.ISlikeAds;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.playermdo.AdUnit;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class FANAdView extends FrameLayout implements ISlikeAds {

    private final String TAG="slike-ads";
    private InstreamVideoAdView instreamVideoAdView;
    private LinearLayout adContainer;
    private String hashKey;

    /**
     * adLoadTime is set in fetchAd and read once by onAdLoaded, which then resets it to 0;
     * adPlayedTime is set at request and again when the ad is shown, and onLoggingImpression
     * measures against it.
     */
    private long adLoadTime=0, adPlayedTime=0;

    /**
     * Shared event payload; sendEvents adds satype to it and clears the two error keys after each
     * dispatch.
     */
    private HashMap<String,Object> hashMap = new HashMap<>();

    public FANAdView(Context context) {
        this(context, null);
    }

    public FANAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private String getPlacementId() {
        String placementId = "";
        if (instreamVideoAdView != null) {
            placementId = instreamVideoAdView.getPlacementId();
        }
        return placementId;
    }

    private String getFBPrefix(){
        return "";
    }

    /**
     * Inflates the ad layout into this FrameLayout and starts hidden; showInstreamAd makes it
     * visible.
     */
    public FANAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_instream_video_ad, this);
        setUpUI();

    }

    private void setUpUI() {
        setVisibility(View.GONE);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
    }

    /**
     * The request event is sent before the old ad view is destroyed and a new one built, so
     * listener checks against instreamVideoAdView match only the newest ad.
     */
    private void loadInstreamAd(AdUnit adUnit) {
        if (ConfigLoader.showLogs){
            // With logging on, the signing hash from printHashKey is registered as a test device.
            printHashKey(getContext());
            AdSettings.addTestDevice(hashKey);
        }

        sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADREQUEST, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
        adPlayedTime = CoreUtilsBase.getSystemTimeStamp();

        // getFBPrefix returns "", so strVastURL is used as the placement ID unchanged. The ad size
        // comes from the container's measured size. Before playAd the view is hidden and not
        // attached, so an unmeasured container takes the screen's size instead of 0x0.
        destroyFanView();
        int adWidth = adContainer.getMeasuredWidth(), adHeight = adContainer.getMeasuredHeight();
        if (adWidth == 0 || adHeight == 0) {
            adWidth = CoreUtilsBase.getDeviceWidth();
            adHeight = CoreUtilsBase.getDeviceHeight();
        }
        // Built with the global cached context, not this view's context; sizes are converted from
        // pixels to dp.
        instreamVideoAdView = new InstreamVideoAdView(SlikeGlobalDataCache.getInstance().getContext(),
                getFBPrefix() + adUnit.strVastURL,
                new AdSize(
                        pxToDP(adWidth),
                        pxToDP(adHeight)
                )
        );

        // Set a listener to get notified on changes or when the user interact with the ad.
        instreamVideoAdView.setAdListener(new InstreamVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (ConfigLoader.showLogs) Log.d(TAG, "FAN Instream video ad failed to load: " + adError.getErrorMessage());
                // Errors from an ad view that has since been replaced or destroyed are not
                // reported.
                if (ad == instreamVideoAdView) {
                    putHashMap("playererrorcode", adError.getErrorCode());
                    putHashMap("playererror", adError.getErrorMessage());
                    sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener gives no ad metadata, so these fields are sent as empty or zero
                // placeholders.
                putHashMap("ad_advertizer","");
                putHashMap("ad_duration", 0d);
                putHashMap("ad_type", "");
                putHashMap("ad_title", "");
                putHashMap("ad_skipble", "");
                // If adLoadTime was 1000 and the ad loads at 1800, loadtime is 800 in the
                // timestamp's units.
                putHashMap("loadtime", CoreUtilsBase.getSystemTimeStamp()-adLoadTime );
                adLoadTime=0;//reset the load time after one time use
                // Ad loaded callback
                if (ad == instreamVideoAdView) {
                    // Report an error if the ad view was replaced or is not loaded anymore
                    if (instreamVideoAdView == null || !instreamVideoAdView.isAdLoaded()) {
                        if (ConfigLoader.showLogs) Log.d(TAG, "Race condition, load() called again before last ad was displayed");
                        putHashMap("playererror", "900");
                        sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
                        return;
                    } else {
                        // Inflate Ad into container
                        adContainer.removeAllViews();
                        // The ad is placed in the container here, but this view stays hidden until
                        // showInstreamAd runs.
                        adContainer.addView(instreamVideoAdView);
                        adContainer.setVisibility(View.VISIBLE);
                        sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADRESPONSE, SlikeAnalyticsType.S_A_T_AD, hashMap,"");

                    }
                }

            }

            @Override
            public void onAdVideoComplete(Ad ad) {
                if (ad == instreamVideoAdView) {
                    // The view is removed and destroyed first; completion is reported before the
                    // content-resume event that hands playback back.
                    adContainer.removeView(instreamVideoAdView);
                    adContainer.setVisibility(View.GONE);
                    destroyFanView();
                    sendEvents(SlikeEventType.AD, SlikePlayerState.SL_COMPLETED, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
                    // isAdStopped is set only for the content resume event that follows.
                    putHashMap("isAdStopped",true);
                    sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap,"");
                    hashMap.remove("isAdStopped");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad Clicked callback
                sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CLICKED, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
                if (ConfigLoader.showLogs) Log.d(TAG, "FAN  Instream video Ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad Impression logged callback
                putHashMap("starttime", CoreUtilsBase.getSystemTimeStamp()-adPlayedTime );
                // If the ad was shown at 5000 and the impression arrives at 5300, starttime is
                // 300.
                sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADSTART, SlikeAnalyticsType.S_A_T_AD, hashMap,"");
                if (ConfigLoader.showLogs) Log.d(TAG, "Instream video ad impression logged! ");

            }
        });

        loadInstreamVideoAd();
    }

    private void loadInstreamVideoAd() {
        if (instreamVideoAdView != null) {
            instreamVideoAdView.loadAd();
        }
    }

    /**
     * Recreates the map if it is null, so later puts and sendEvents calls have a map to write to.
     */
    private void putHashMap(String key, Object value) {
        if(hashMap==null) hashMap=new HashMap<>();
        hashMap.put(key,value);
    }

    /**
     * Divides by display density and truncates; 1080 px at density 3.0 gives 360 dp.
     */
    private int pxToDP (int pixels){
        float scale = getResources().getDisplayMetrics().density;
        int dps = (int) (pixels/scale);
        return dps;
    }

    /**
     * Every caller passes the shared hashMap, so satype is written into that map; the error fields
     * are then blanked so the next event doesn't carry this one's error.
     */
    private void sendEvents(SlikeEventType slikeEventType, SlikePlayerState slikePlayerState, SlikeAnalyticsType slikeAnalyticsType, HashMap<String, Object> hashMap, String id) {
        String mId= id;
        hashMap.put("satype", slikeAnalyticsType);
        EventMDO mEvent = new EventMDO(slikeEventType, slikePlayerState, hashMap, mId);
        SlikeAdsManager.getInstance().updateEvents(mEvent);
        putHashMap("playererror", "");
        putHashMap("playererrorcode", "");
    }


    /**
     * Shows nothing unless a loaded ad exists that has not been invalidated; the container is
     * looked up again before showing.
     */
    private void showInstreamVideoAdWithDelay() {
        if (instreamVideoAdView == null || !instreamVideoAdView.isAdLoaded()) {
            return;
        }
        // Do not show an ad that is already expired or invalidated
        if (instreamVideoAdView.isAdInvalidated()) {
            return;
        }

        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        showInstreamAd();
    }


    /**
     * Does nothing without an ad view; otherwise asks the player to hide its loader and restarts
     * adPlayedTime so starttime counts from this show.
     */
    private void showInstreamAd() {
    if (instreamVideoAdView != null) {
        // Show the ad
        putHashMap("loader_visibility", false);
        instreamVideoAdView.show();
        setVisibility(View.VISIBLE);
        sendEvents(SlikeEventType.AD, SlikePlayerState.SL_LOADERVISIBILITY, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap,"");


        adPlayedTime = CoreUtilsBase.getSystemTimeStamp();
    }
}

    @Override
    public void destroyAd() {
        destroyFanView();
    }

    /**
     * Returns early when no ad view exists, so repeated calls do nothing; clearing the field makes
     * later listener checks fail for the destroyed view.
     */
    public void destroyFanView() {
        // Destroys the ad view and frees up associated resources
        if(instreamVideoAdView==null) return;
        instreamVideoAdView.destroy();
        instreamVideoAdView = null;
        adContainer.removeAllViews();
        if (ConfigLoader.showLogs) Log.d(TAG, "FAN Ad destroyed");
    }

    @Override
    public void fetchAd(AdUnit adUnit) {
        // A null ad unit skips loading and tells the player to resume content.
        if (adUnit == null) {
            adContainer.removeView(instreamVideoAdView);
            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap,"");
            return;
        }
        // Without an ad container, nothing is loaded and no event is sent.
        if (adContainer == null) {
            return;
        }
        loadInstreamAd(adUnit);
        // Set after the load has started; onAdLoaded computes loadtime from this value.
        adLoadTime= CoreUtilsBase.getSystemTimeStamp();
    }

    /**
     * Pausing and resuming are not handled; both calls have no effect.
     */
    @Override
    public void pauseAd() {

    }

    @Override
    public void resumeAd() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window destroys the ad view, so a fresh fetchAd is needed before the ad can
        // be shown again.
        destroyFanView();
    }

    @Override
    public void playAd(ViewGroup adsContainer) {
        // With no host container the ad is skipped and content resumes.
        if (adsContainer==null) {
            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap,"");
            return;
        }
        // Unless this view is already in the host container, clears it and places this view in
        // it before showing the ad.
        if (getParent() != adsContainer) {
            adsContainer.removeAllViews();
            adsContainer.addView(this);
        }
        showInstreamAd();
    }

    /**
     * Hashes each signing certificate with SHA, Base64-encodes it and stores it in hashKey, so the
     * last signature wins; the log line omits the key, and a failure is only logged and leaves
     * hashKey unchanged.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = new String(Base64.encode(md.digest(), 0));
                if (ConfigLoader.showLogs) Log.d(TAG, "printHashKey() Hash Key: ");
            }
        } catch (NoSuchAlgorithmException e) {
            if (ConfigLoader.showLogs) Log.d(TAG, "printHashKey()");
        } catch (Exception e) {
            if (ConfigLoader.showLogs) Log.d(TAG, "printHashKey()");
        }
    }
}
