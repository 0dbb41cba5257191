/*
 * A task that stores a JSON change for selected feed items. The work step returns null when
 * ShareUtils reports the JSON as a duplicate for the callback's current key. Otherwise it records
 * the JSON through the callback and returns it as a string. Afterwards each matching item's event
 * handler stores a non-empty result with the timestamp.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import app.feed.FeedItem;

import app.state.AppState;

import app.util.ShareUtils;

public class StoreTask extends BaseTask {

    public StoreTask(ChangeNumberFragment.Callback callback, HashSet<String> ids, JSONObject json, long timestamp) {
        super(callback, ids, json, timestamp);
    }

    private void storeResult(String json) {
        AppState appState = AppState.getInstance();
        if (appState != null) {
            for (FeedItem feedItem :
                    appState.getFeedItems()) {
                if (ids.contains(feedItem.getId()))
                    feedItem.getEventHandler().storeEvent(json, timestamp);
            }
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // A null result from the duplicate check counts as empty, so nothing is stored, but the
        // base post-execute step still runs.
        if (!TextUtils.isEmpty(json))
            storeResult(json);
        super.onPostExecute(json);
    }

    @Override
    protected String doInBackground(Object... objects) {
        // Skip the work when the state has not changed since the last run
        if (ShareUtils.isDuplicate(json, callback.currentKey()))
            return null;
        // The JSON is recorded only when it passed the duplicate check.
        callback.record(json);
        return json.toString();
    }
}
