package com.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.library.network.HttpManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to handle HTTP network activities
 * 
 * 
 */
public final class HttpUtil {

	private static final String TAG = HttpUtil.class.getName();
    public static final String PLAIN_TEXT_TYPE = "text/plain";
    public static final String FORM_DATA_URLENCODED_TYPE = "application/x-www-form-urlencoded";
    public static final String JSON_UTF_8_TYPE = "application/json; charset=utf-8";
    /**
     * Used when no MIME type is given.
     */
    public static final MIMETYPE DEFAULT_MIME_TYPE = MIMETYPE.FORM_DATA_URLENCODED;

    private HttpUtil()
    {
        // prevents instantiation
    }

	/**
	 * Method to get the json object from the url
	 * 
	 * @param url
	 *            string
	 * @param ctx
	 *            Context
	 * @return json object
	 */
	public static JSONObject getJSONfromURL(String url, final Context ctx) {
		FeedParams.GetParamBuilder builder = new FeedParams.GetParamBuilder(url);
		FeedParams.GetReqFeedParam reqData = builder.build();
		FeedResponse response = new FeedResponse();
		
		try {
			// Runs synchronously on the calling thread; any request or parse failure is logged and
			// ends in a null return, so callers must handle null.
			HttpManager.getInstance(ctx).executeGetRequest(reqData, response);

			// try parse the string to a JSON object
			return new JSONObject(response.getResonseString());

		} catch (JSONException ex) {
			Log.e(TAG, "Error parsing data " + ex.toString());
		} catch (Exception ex) {
			Log.e(TAG, "Error in http connection " + ex.toString());
		}
		return null;
	}

	/**
	 * Method to check the url response status is valid or not
	 * 
	 * @param response Feed response
	 * @return true or false
	 */
	public static boolean isHTTPResponseValid(FeedResponse response) {
		boolean valueRet = true;
		int statusCode=response.getStatusCode();
		// Accepts raw HTTP codes 200 and 201 as well as 1, the success status set by the feed
		// requests; their negative error codes fail.
		if(statusCode !=200 && statusCode!=201 && statusCode !=FeedResponse.RESULT_OK) {
			valueRet=false;
		}
		return valueRet;
	}

	/*
	 * Check whether network available or not
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// False when there is no active network at all.
		return activeNetwork != null && activeNetwork.isConnected();
	}

    public enum MIMETYPE {
        PLAIN_TEXT(PLAIN_TEXT_TYPE),FORM_DATA_URLENCODED(FORM_DATA_URLENCODED_TYPE),
        JSON_UTF_8(JSON_UTF_8_TYPE);

        public final String mName;
        MIMETYPE(String str) {
            mName = str;
        }

        @Override
        public String toString() {
            // Returns the MIME string, for example "application/json; charset=utf-8" for
            // JSON_UTF_8.
            return mName;
        }
    }
}
