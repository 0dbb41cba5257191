/*
 * Loads app configuration in two steps: it first fetches a root feed, whose config URL and update
 * time decide whether the configuration feed is fetched fresh or may come from cache. Parsed
 * results go onto the ETimesApplication singleton and into PreferenceUtil, and the
 * "TALTATEC_AVAILABLE" flag lets later loadFeeds calls skip the network when the config is already
 * in memory. Responses arrive through FeedManager callbacks, which report progress and failures to
 * a TaltaTecListener.
 */
package app.taltatec;

import android.content.Context;
import android.util.Log;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecItems;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.DomainItem;
import com.ixvevel.etimes.common.rootfeed.RootFeedItems;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;

public class TaltaTecLoader {

    private String logTag = "ROOT_MASTER_FEED";
    /**
     * Cleared on every root-feed request; while false, applyHomeSections is skipped and a matching
     * update time leads to a cache-allowed config fetch.
     */
    private boolean refreshPending;

    public interface TaltaTecListener {
        /**
         * requestInProgress receives the refresh flag: true after a forced fetch, false when
         * served from cache or memory.
         */
        void onTaltaTecReceived(boolean requestInProgress);

        void onRootFeedReceived();

        void onFailure(int errorCode);
    }

    public TaltaTecLoader() {

    }


    /**
     * 525600 minutes is 365 days, so a non-refresh request may be answered from a year-old cache.
     */
    private void fetchTaltaTec(Context context, Boolean refresh, String taltaTecUrl, TaltaTecListener listener) {
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(taltaTecUrl,
                response -> onTaltaTecResponse(listener, context, refresh, response))
                .isToBeRefreshed(refresh).setModelClassForJson(TaltaTecItems.class).
                        setActivityTaskId(-1).setCachingTimeInMins(525600);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    private void requestRootFeed(Context context, boolean isRefresh, TaltaTecListener listener) {
        refreshPending = false;
        // The check time is saved before the request, so it is recorded even if the fetch fails.
        PreferenceUtil.putLongSync(context, "MASTER_FEED_CHECK_TIME", new Date().getTime());

        if (isRefresh) {
            fetchRootFeed(context, listener, 1);
        } else {
            fetchRootFeed(context, listener, 525600);
        }
    }

    /**
     * A cacheTime of exactly 1 means a forced refresh; only that value sets isToBeRefreshed.
     */
    private void fetchRootFeed(Context context, TaltaTecListener listener, int cacheTime) {
        boolean isRefreshed = false;
        if (cacheTime == 1)
            isRefreshed = true;
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(TaltaTecUrls.Host.url(context.getResources().getString(R.string.root_feed)),
                response -> onRootFeedResponse(listener, context, response)).
                setModelClassForJson(RootFeedItems.class).setActivityTaskId(-1)
                .setCachingTimeInMins(cacheTime).isToBeRefreshed(isRefreshed);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    private void onTaltaTecResponse(TaltaTecListener listener, Context context, Boolean refresh, Response response) {
        FeedResponse feedResponse = (FeedResponse) response;
        // A failed response passes the feed's status code; a null business object or missing url
        // items is reported as -1. Null string items, domains or info are accepted and stored as
        // they are.
        if (feedResponse.hasSucceeded()) {
            TaltaTecItems feedObj = (TaltaTecItems) feedResponse.getBusinessObj();
            if (feedObj == null) {
                reportCorruptedResponse(listener);
                return;
            }

            TaltaTecItems.UrlItems urlItems = feedObj.getUrlItems();

            TaltaTecItems.StringItems stringItems = feedObj.getStringItems();
            ArrayList<DomainItem> domains = feedObj.getDomains();
            TaltaTecItems.InfoItems infoItems = feedObj.getInfoItems();
            if (urlItems == null) {
                reportCorruptedResponse(listener);
                return;
            }

            // Memory and preferences are both written before the availability flag is set to true.
            ETimesApplication.getInstance().setUrlItems(urlItems);
            ETimesApplication.getInstance().setStringItems(stringItems);
            ETimesApplication.getInstance().setDomainItems(domains);
            ETimesApplication.getInstance().setInfoItems(infoItems);

            PreferenceUtil.putObject(context, "DATA_URLS", urlItems);
            PreferenceUtil.putObject(context, "DATA_DOMAINS_LIST", domains);
            PreferenceUtil.putObject(context, "DATA_STRING_ITEMS", stringItems);
            PreferenceUtil.putObject(context, "DATA_INFO", infoItems);

            PreferenceUtil.putBoolean(context, "TALTATEC_AVAILABLE", true);

            // Copies three URLs into static TaltaTecUrls fields, only when both refreshPending and
            // refresh are true.
            if (refreshPending && refresh) {
                applyHomeSections();
            }

            if (listener != null)
                listener.onTaltaTecReceived(refresh);
        } else {
            if (listener != null) {
                listener.onFailure(feedResponse.getStatusCode());
            }
        }
    }

    /**
     * onRootFeedReceived is called with no null check and before anything is stored, so the
     * listener must be non-null on this path.
     */
    private void onRootFeedResponse(TaltaTecListener listener, Context context, Response response) {
        FeedResponse feedResponse = (FeedResponse) response;
        if (feedResponse.hasSucceeded()) {
            RootFeedItems rootFeed = (RootFeedItems) feedResponse.getBusinessObj();
            if (rootFeed == null) {
                reportCorruptedResponse(listener);
                return;
            }
            String taltaTecUrl = rootFeed.getTaltaTecUrl();
            String taltaTecUpdateTime = rootFeed.getTaltaTecUpdateTime();
            listener.onRootFeedReceived();
            ETimesApplication.getInstance().setRootFeed(rootFeed);
            PreferenceUtil.putObject(context, "ROOT_FEED", rootFeed);
            // If the stored update time equals the new one, the config is fetched with cache
            // allowed; otherwise the new time is saved and the fetch is forced. Stored "A" with
            // new "B" saves "B" and forces. A null update time always takes the forced branch.
            if (PreferenceUtil.contains(context, "MASTER_FEED_UPDATE_TIME") && taltaTecUpdateTime != null
                    && taltaTecUpdateTime.equals(PreferenceUtil.getString(context, "MASTER_FEED_UPDATE_TIME"))) {
                if (!refreshPending) {
                    fetchTaltaTec(context, false, taltaTecUrl, listener);
                } else {
                    listener.onFailure(feedResponse.getStatusCode());
                }

            } else {
                PreferenceUtil.putStringSync(context, "MASTER_FEED_UPDATE_TIME", taltaTecUpdateTime);
                fetchTaltaTec(context, true, taltaTecUrl, listener);
            }
        } else {
            if (listener != null) {
                listener.onFailure(feedResponse.getStatusCode());
            }
        }
    }

    /**
     * -1 marks a parse problem, distinct from feed status codes; the listener must be non-null.
     */
    private void reportCorruptedResponse(TaltaTecListener listener) {
        listener.onFailure(-1);
        Log.d("TaltaTecError: ", "Response corrupted");
    }

    private void applyHomeSections() {

        TaltaTecUrls.homeSectionFeed = ETimesApplication.getInstance().getUrlItems().getHomeSectionFeed();
        TaltaTecUrls.homeSectionsWidgets = ETimesApplication.getInstance().getUrlItems().getHomeSectionsWidgets();
        TaltaTecUrls.geoLocation = ETimesApplication.getInstance().getUrlItems().getGeoLocation();
    }

    /**
     * Looks only at url items held in memory, not at preferences.
     */
    private boolean isConfigLoaded() {
        return (ETimesApplication.getInstance().getUrlItems() != null);
    }

    /**
     * A refresh, or no stored config, goes to the root feed. A stored flag with config in memory
     * answers at once with onTaltaTecReceived(false) and no network call. A stored flag with empty
     * memory requests the root feed with caching allowed.
     */
    public void loadFeeds(Context context, boolean isRefresh, TaltaTecListener listener) {
        if (isRefresh || !PreferenceUtil.getBoolean(context, "TALTATEC_AVAILABLE", false)) {
            Log.d(logTag, "MASTER FEED URLS NOT AVAILABLE");
            requestRootFeed(context, isRefresh, listener);
        } else if (isConfigLoaded()) {
            Log.d(logTag, "MASTER FEED URLS AVAILABLE");
            listener.onTaltaTecReceived(false);
        } else {
            requestRootFeed(context, isRefresh, listener);
        }
    }

}
