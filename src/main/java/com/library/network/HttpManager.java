/*
 * Process-wide entry point for HTTP calls that hides the backend behind HttpAdapter. The first
 * getInstance call builds the single instance with an OkHttp adapter. Each request method then
 * forwards to that adapter, which writes status and body into the FeedResponse it is given.
 */
package com.library.network;

import android.content.Context;
import android.util.Log;

import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.library.network.okhttp.OkHttpAdapter;

public class HttpManager {

	private static HttpManager sInstance;
	private static final String TAG = "HttpManager";
	private HttpAdapter mHttpAdapter = null;
	private HttpManager() {
	}

	/**
	 * Returns the singleton instance, creating it with an OkHttp adapter on first use.
	 * 
	 * @return HttpManager
	 */
	public static synchronized HttpManager getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new HttpManager();
			
			// Only the context from the first call is used; later calls return the same instance
			// and ignore their context argument.
			sInstance.mHttpAdapter = new OkHttpAdapter(context);
		}
		
		return sInstance;
	}

	public void clearCookies(boolean isToClear) {

		if(null == mHttpAdapter)
		{
			Log.d(TAG, "OkHttp: Can't Clear Cookies,OkHttpAdapter is null");
			return;
		}
		
		mHttpAdapter.clearCookies(isToClear);
	}
	
	public void executeGetRequest(final FeedParams.GetReqFeedParam getFeedParam, final FeedResponse feedResponse) {

		Log.d(TAG, "OkHttp: executeGetRequest");
		mHttpAdapter.get(getFeedParam, feedResponse);
	}

	public void executePostRequest(final FeedParams.PostReqFeedParam postFeedParam, final FeedResponse feedResponse) {

		Log.d(TAG, "OkHttp: OkHttpManager executePostRequest");
		mHttpAdapter.post(postFeedParam, feedResponse);
	}

}
