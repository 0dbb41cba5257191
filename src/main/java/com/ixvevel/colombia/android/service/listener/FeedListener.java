/*
 * Declares a feed listener whose success callback receives a CmResponse instead of raw data.
 */
package com.ixvevel.colombia.android.service.listener;

import com.ixvevel.colombia.android.service.CmResponse;

import feed.BaseFeedListener;

public abstract class FeedListener extends BaseFeedListener {
    public abstract void onFeedSuccess(CmResponse cmResponse);
}
