/*
 * Hosts IMA ad playback in a hidden FrameLayout that wraps an inflated
 * SlikeVideoPlayerWithAdPlayback in one SlikeAdPlayerController created at construction. fetchAd
 * rewrites the ad unit's VAST tag, adding a random value, video title and duration,
 * description_url and a cust_params value built from static CoreUtils targeting fields, then hands
 * it to the controller and requests ads. playAd moves this view into the given container and
 * starts the ad, or dispatches a content-resume event when there is no container. destroyAd tears
 * down the controller and sets it to null; fetchAd and playAd use the controller without a null
 * check, so they need it to exist.
 */
package in.slike.player.ads.ima;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.slike.player.ads.R;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.playermdo.AdUnit;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;

import java.util.HashMap;
import java.util.Set;

public class IMAAdView extends FrameLayout implements ISlikeAds {

    /**
     * Created once in setUpUI and set to null by destroyAd; pauseAd and resumeAd check it for
     * null.
     */
    private SlikeAdPlayerController mSlikeAdPlayerController;
    private View view;
    /**
     * Sent as the payload of the content-resume event; destroyAd sets it to null.
     */
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();

    public IMAAdView(Context context) {
        this(context, null);
    }

    public IMAAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMAAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout as its children, so view is this
        // FrameLayout and the player lookup searches it.
        view = LayoutInflater.from(context).inflate(R.layout.ima_ad_view, this);
        setUpUI();
    }

    /**
     * Builds the cust_params value, e.g. pid 7 and section "news.india" give
     * "=pid=7&section=news%2Cnews_india&correlator=<millis>", with vendor, sg and url added when
     * present. Any exception yields an empty string.
     */
    private String buildCustomParam() {

        try {

            String param = "=";
            // These static CoreUtils values are read on each call, so each request carries the
            // targeting in effect at that moment.
            String pid = CoreUtils.pid;
            String tVendor = CoreUtils.vendorId;
            String section = CoreUtils.section;
            String sg = CoreUtils.sg;
            String pk = CoreUtils.getAppPackageName();

            param = param + "pid=" + pid + "&section=";

            if (getCustomSection(section).isEmpty()) {
                param = param + "_";
            } else {
                param = param + getCustomSection(section);
            }

            if (!tVendor.isEmpty()) {
                param = param + "&vendor=" + tVendor;
            }

            if (!"".equals(sg)) {
                param = param + "&sg=" + sg;
            }

            if (!"".equals(pk)) {
                param = param + "&url=" + pk;
            }

            // Current time in milliseconds, so each cust_params value carries a fresh correlator.
            long correlator = System.currentTimeMillis();

            long tempLong = correlator;

            param = param + "&correlator=" + tempLong;
            return param;
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
            return "";
        }
    }

    // Percent-encodes '=', '&' and ',' so the value can be nested in a query parameter
    private String doEncodingConversion(String param) {

        // '=' is encoded first, then '&', then ','; e.g. "=pid=7&section=a" becomes
        // "%3Dpid%3D7%26section%3Da". '%' itself is left as is, so an existing "%2C" stays
        // unchanged.
        if (param.contains("=")) {
            param = param.replace("=", "%3D");
        }

        if (param.contains("&")) {
            param = param.replace("&", "%26");
        }

        if (param.contains(",")) {
            param = param.replace(",", "%2C");
        }

        return param;
    }

    private String getVastURL(String url) {
        String env_vid_t = CoreUtils.video_title;
        int env_vid_d = CoreUtils.video_duration;
        String vastUrl = url;
        // A value in [0, 1) appended to the tag so each request URL differs.
        double tmp = Math.random();
        vastUrl = url + "&rand=" + tmp;

        if (!env_vid_t.isEmpty()) {
            vastUrl = vastUrl.concat("&vid_t=" + Uri.encode(env_vid_t));
        }

        if (env_vid_d > 0) {
            // The value is divided by 1000 and truncated, e.g. 95500 becomes 95.
            vastUrl = vastUrl.concat("&vid_d=" + (int) (env_vid_d / 1000f));
        }

        // Any correlator already in the tag is removed; buildCustomParam supplies its own inside
        // cust_params.
        vastUrl = vastUrl.replaceAll("&correlator=[^&]*", "");


        if (!CoreUtils.descriptionUrl.isEmpty()) {

            Uri uri = Uri.parse(vastUrl);

            // An existing description_url is replaced in place; otherwise the value is encoded and
            // appended.
            if (uri.getQueryParameter("description_url") != null) {
                vastUrl = replaceUriParameter(uri, "description_url", CoreUtils.descriptionUrl).toString();
            } else {
                vastUrl = vastUrl.concat("&description_url=" + Uri.encode(CoreUtils.descriptionUrl));
            }
        }

        // With no cust_params the encoded value is appended. Otherwise the decoded existing value
        // is joined to the new one with "%26" and re-encoded, e.g. "a%3D1" is read as "a=1" and
        // becomes "a%3D1%26%3Dpid%3D7...".
        try {
            Uri uri = Uri.parse(vastUrl);
            String custParamValue = uri.getQueryParameter("cust_params");
            if (custParamValue == null) {
                vastUrl = vastUrl + "&cust_params=" + doEncodingConversion(buildCustomParam());
            } else {
                vastUrl = vastUrl.replaceAll("cust_params=[^&]+", "cust_params=" + doEncodingConversion(custParamValue + "%26" + buildCustomParam()));

            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
        // If parsing throws, the URL is returned as built so far, without the cust_params step.
        return vastUrl;
    }


    /**
     * Rebuilds the query in getQueryParameterNames order; for a repeated key only its first value
     * is kept, and appendQueryParameter encodes each value again.
     */
    private Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    private void setUpUI() {
        // Stays hidden until playAd attaches and shows it.
        setVisibility(GONE);
        if (mSlikeAdPlayerController == null) {
            SlikeVideoPlayerWithAdPlayback slikeVideoPlayerWithAdPlayback = view.findViewById(R.id.videoPlayerWithAdPlayback);
            // The controller gets the global cache context rather than this view's context, plus
            // the localized ad UI language string.
            mSlikeAdPlayerController = new SlikeAdPlayerController(SlikeGlobalDataCache.getInstance().getContext(), slikeVideoPlayerWithAdPlayback, getContext().getString(R.string.ad_ui_lang));
        }
    }

    @Override
    public void destroyAd() {
        if (mSlikeAdPlayerController != null)
            mSlikeAdPlayerController.destroy();

        // Every child of the parent is removed, not only this view.
        FrameLayout frameLayout = (FrameLayout) this.getParent();
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        mSlikeAdPlayerController = null;
        hashMap = null;
    }

    @Override
    public void fetchAd(AdUnit adUnit) {
        // A missing or empty tag requests nothing and dispatches no event.
        if (adUnit == null || TextUtils.isEmpty(adUnit.strVastURL))
            return;

        mSlikeAdPlayerController.setAdTagUrl(getVastURL(adUnit.strVastURL));
        mSlikeAdPlayerController.requestAndPlayAds();
    }

    /**
     * Builds up to two cumulative dotted levels joined by "%2C", e.g. "a.b.c" gives "a%2Ca_b" and
     * "news" gives "news".
     */
    public String getCustomSection(String input) {
        String output = "";
        if (input == null) return output;
        if (input.isEmpty()) return output;
        String[] sec = input.split("\\.");
        int len = sec.length;
        int newLen = len;
        int maxLevel = 2;

        // Reached when the input is only dots, such as "..", because split drops trailing empty
        // strings.
        if (len <= 0) {
            return output;
        }

        if (len > maxLevel)
            newLen = maxLevel;

        for (int i = 0; i < newLen; i++) {
            String tempSection = "";
            // Joins levels 0 through i with "_", giving the prefix section for this level.
            for (int j = 0; j <= i; j++) {
                tempSection = tempSection + sec[j];
                if (j < i) {
                    tempSection = tempSection + "_";
                }
            }

            output = output + tempSection;
            if (i < newLen - 1) {
                output = output + "%2C";
            }

        }
        return output;
    }

    @Override
    public void pauseAd() {
        if (mSlikeAdPlayerController != null) {
            mSlikeAdPlayerController.pause();
        }
    }

    @Override
    public void playAd(ViewGroup viewGroup) {

        // With no container the ad is skipped and content is told to resume.
        if (viewGroup == null) {
            EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, hashMap, "");
            return;
        }

        // The container is emptied first so the ad view is its only child.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }

        viewGroup.setVisibility(VISIBLE);

        // This view must leave its current parent before addView, which throws for a view that
        // already has one; if that parent is viewGroup it was already cleared above.
        ViewGroup viewGroupAd = ((ViewGroup) this.getParent());

        if (viewGroupAd != null) {
            if (viewGroupAd.getChildCount() > 0) {
                viewGroupAd.removeAllViews();
                viewGroupAd.setVisibility(VISIBLE);
            }
        }
        viewGroup.addView(this);
        setVisibility(VISIBLE);

        mSlikeAdPlayerController.startAd();
    }

    @Override
    public void resumeAd() {

        if (mSlikeAdPlayerController != null) {
            mSlikeAdPlayerController.resume();
        }
    }
}
