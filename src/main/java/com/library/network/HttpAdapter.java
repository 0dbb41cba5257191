/*
 * Contract for an HTTP backend whose GET and POST fill a caller-supplied FeedResponse, plus
 * on-demand cookie clearing.
 */
package com.library.network;

import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;

public interface HttpAdapter {

	void get(FeedParams.GetReqFeedParam getFeedParam, FeedResponse feedResponse);

	void post(FeedParams.PostReqFeedParam postFeedParam, FeedResponse feedResponse);

	void clearCookies(boolean isToClear);
}
