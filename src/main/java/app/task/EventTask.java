/*
 * A task whose work step just turns the stored JSON into a string. Afterwards it hands that string
 * and the timestamp to the event handler of each feed item in the app state whose id is in the id
 * set, then runs the base post-execute step.
 */
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

import app.feed.FeedItem;

import app.state.AppState;

public class EventTask extends BaseTask {


    public EventTask(ChangeNumberFragment.Callback callback, HashSet<String> ids, JSONObject json, long timeStamp) {
        super(callback, ids, json, timeStamp);
    }

    private void dispatchResult(String json) {
        AppState appState = AppState.getInstance();
        // Nothing is dispatched when no app state instance exists.
        if (appState != null) {
            for (FeedItem feedItem :
                    appState.getFeedItems()) {
                if (ids.contains(feedItem.getId()))
                    feedItem.getEventHandler().onEvent(json, timestamp);
            }
        }
    }

    @Override
    protected void onPostExecute(String json) {
        dispatchResult(json);
        // Dispatch happens before the base class's post-execute handling.
        super.onPostExecute(json);
    }

    @Override
    protected String doInBackground(Object... objects) {
        return json.toString();
    }
}
