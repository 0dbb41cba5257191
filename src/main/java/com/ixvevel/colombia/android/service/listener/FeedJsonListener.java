/*
 * Declares a feed listener whose success callback receives a parsed JSON object.
 */
package com.ixvevel.colombia.android.service.listener;

import org.json.JSONObject;

import feed.BaseFeedListener;

public abstract class FeedJsonListener extends BaseFeedListener {
    public abstract void onFeedSuccess(JSONObject jsonObject);
}
