/*
 * Adds or removes a ListItem as a favorite on the server and reports the resulting state through
 * Callback. onFavoriteClicked picks the remove or add URL from the current state and passes it to
 * postFavorite. An add with no logged-in user first opens the login screen with request code 100,
 * and onActivityResult resumes the post afterwards. Responses go to handleFavoriteResponse, or to
 * handleFetchResponse for the GET sent by fetchStatus. Both read the favorite flag and currentItem
 * stored when the request was made, so a newer call made before the response arrives changes what
 * that response reports.
 */
package app.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.library.basemodels.Response;
import com.library.helpers.BasicNameValuePair;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.analytics.AnalyticsConstants;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;

import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import app.auth.SSOFacade;
import app.config.SearchConfig;
import app.home.section.PlaceholderUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteController implements CallbackActivity.ActivityResultCallback{

    /**
     * Cast to Activity when a login has to be started, so callers that may add a favorite while
     * logged out must pass an Activity.
     */
    private Context context;
    /**
     * Receives every reported state; fetchStatus returns without doing anything when it is null.
     */
    private Callback listener;
    /**
     * State before the pending change: a successful response reports its negation, and any failure
     * reports it unchanged.
     */
    private boolean favorite;
    /**
     * pendingItem is tracked, but the request and the broadcast use currentItem's id. The two can be
     * different items.
     */
    private ListItem pendingItem;
    /**
     * Item whose id is sent in requests and in the registry broadcast; each fetchStatus or
     * onFavoriteClicked call replaces it.
     */
    private ListItem currentItem;

    public FavoriteController(Context ctx, Callback callback){
        context = ctx;
        listener = callback;
    }

    /**
     * A successful request with a true status reports the flipped flag; a failed request, a null
     * body or a false status reports the stored flag unchanged. Example: with favorite true, a
     * success with status true gives onResult(false).
     */
    private void handleFetchResponse(Response res){
        FeedResponse feedResp = (FeedResponse) res;
        if(feedResp.hasSucceeded()) {
            CommonListData data = (CommonListData) feedResp.getBusinessObj();
            if (data != null && data.isStatus()) {
                listener.onResult(!favorite);
            } else {
                listener.onResult(favorite);
            }
        } else {
            listener.onResult(favorite);
        }
    }

    /**
     * On success it first records the analytics action for pendingItem, then reports the flipped
     * state to the caller, then notifies every registry listener, so the caller's own result
     * arrives before other listeners run.
     */
    private void handleFavoriteResponse(Response res){
        FeedResponse feedResp = (FeedResponse) res;
        if(feedResp.hasSucceeded()) {
            CommonListData data = (CommonListData) feedResp.getBusinessObj();
            if (data != null && data.isStatus()) {
                trackFavorite(pendingItem);
                listener.onResult(!favorite);
                // The broadcast names the item whose id was sent in the request.
                updateFavoriteState(currentItem.getId(), !favorite);
            } else {
                listener.onResult(favorite);
            }
        } else {
            listener.onResult(favorite);
        }
    }

    private void postFavorite(String url){
        // Chosen from the state before the change, so favorite true sends "unfavorite"; the event
        // is sent even when the URL turns out to be empty.
        String gaAction = favorite ? "unfavorite" : "favorite";
        AnalyticsManager.sendEvent("favorite-icon", gaAction , "android");
        if (!TextUtils.isEmpty(url)) {
            List params = new ArrayList<>(2);
            User currentUser = SSOFacade.getCurrentUserFromPref();
            // A logged-out user is posted without sso_id, so only entity_id and entity_type are
            // sent.
            if(currentUser !=null) {
                params.add(new BasicNameValuePair("sso_id", currentUser.getSsoid()));
            }
            params.add(new BasicNameValuePair("entity_id", currentItem.getId()));
            params.add(new BasicNameValuePair("entity_type", "3"));
            FeedParams.FeedParamBuilder builder = new FeedParams.PostParamBuilder(url,
                    (res) -> handleFavoriteResponse(res))
                    .setModelClassForJson(CommonListData.class)
                    .setHttpBodyParams(params);
            FeedManager.getInstance().executeRequest(builder.build());
        } else {
            // With no URL there is no request, and the caller immediately gets the unchanged
            // state.
            listener.onResult(favorite);
        }
    }

    /**
     * Builds the action label from the headline text before the first hyphen, trimmed, with the
     * saved city name appended. Example: headline "Movie Title - Review" with city "Pune" gives
     * "Movie Title/Pune", and with no city saved it gives "Movie Title". A null item or an empty
     * headline sends nothing.
     */
    private static void trackFavorite(ListItem item) {
        if (item == null) {
            return;
        }

        String headline = item.getHeadline();
        if (TextUtils.isEmpty(headline)) {
            return;
        }

        if (headline.contains("-")) {
            headline = headline.split("-")[0];
        }

        headline = headline.trim();

        String cityName = PreferenceUtil.getString(ETimesApplication.getAppContext(), "location_city_name_key");
        if (!TextUtils.isEmpty(cityName)) {
            headline = headline + "/" + cityName;
        }

        DmpUtils.trackUserAction(AnalyticsConstants.DMP_USER_ACTION_TYPE.FAVORITE, headline);
    }

    public void fetchStatus(String favoriteUrl, boolean isFavorite, ListItem item){
        if(listener==null) return;
        favorite = isFavorite;
        currentItem = item;
        // With an empty URL no request is sent and the listener is never called; otherwise item
        // must be non-null, because its id fills the <entity_id> placeholder.
        if (!TextUtils.isEmpty(favoriteUrl)) {
            String url = PlaceholderUtils.replaceUserPlaceholders(favoriteUrl);
            url = url.replace("<entity_id>", item.getId());
            url = ImageUrlUtils.refreshRandomParam(url);
            FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
                    (res) -> handleFetchResponse(res))
                    .setModelClassForJson(CommonListData.class);
            FeedManager.getInstance().executeRequest(builder.build());
        }
    }

    /**
     * A null item makes this a no-op with no callback. Removing needs no login and uses an empty
     * sso id when logged out. Adding while logged out opens the login screen and returns, leaving
     * currentItem and favorite set for onActivityResult.
     */
    public void onFavoriteClicked(boolean isFavorite, ListItem topItem, ListItem item, String comingFrom) {
        pendingItem = topItem;
        currentItem = item;
        if (currentItem != null){
            favorite = isFavorite;
            String url;
            User currentUser = SSOFacade.getCurrentUserFromPref();
            if (isFavorite) {
                url = TaltaTecUrls.removeFavoriteUrl;
                String ssoId = currentUser != null ? currentUser.getSsoid() : "";
                url = PlaceholderUtils.replaceIdPlaceholders(url, ssoId);
            } else {
                url = TaltaTecUrls.addFavoriteUrl;
                if(currentUser == null){
                    Intent intent = new Intent(context, LoginSignUpActivity.class);
                    intent.putExtra(SearchConfig.comingFromKey, comingFrom);
                    ((Activity)context).startActivityForResult(intent, 100);
                    return;
                }
                url = PlaceholderUtils.replaceIdPlaceholders(url, currentUser.getSsoid());
            }
            postFavorite(url);
        }

    }

    /**
     * Every registered FavoriteListener runs synchronously on the calling thread before this
     * returns.
     */
    public void updateFavoriteState(String id, boolean newState){
        FavoriteRegistry.getInstance().notifyFavoriteChanged(id, newState);
    }

    // After a successful login started from onFavoriteClicked, post the add-favorite request
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code other than 100 also reports the unchanged state.
        if(requestCode == 100){
            // Only result code 9001 continues to the post; any other result, or a user who is
            // still missing, reports the unchanged state.
            if(resultCode == 9001){
                User currentUser = SSOFacade.getCurrentUserFromPref();
                if(currentUser == null){
                    listener.onResult(favorite);
                } else {
                    // Always posts an add, because adding is the only path that starts the login;
                    // it uses the item and flag saved by onFavoriteClicked.
                    postFavorite(PlaceholderUtils.replaceIdPlaceholders(TaltaTecUrls.addFavoriteUrl, currentUser.getSsoid()));
                }
            } else {
                listener.onResult(favorite);
            }
        } else {
            listener.onResult(favorite);
        }
        // Returns false on every path.
        return false;
    }

    /**
     * Receives the state the item should now show, with true meaning favorited.
     */
    public interface Callback{
        void onResult(boolean toFavorite);
    }
}
