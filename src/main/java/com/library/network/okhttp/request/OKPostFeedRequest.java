/*
 * Builds and runs one HTTP POST through the OkHttp adapter and writes the outcome into the
 * caller's FeedResponse. execute cleans up the URL, adds the caller's headers and a fixed
 * user-agent header, and gets the request body from the adapter. It then waits on the adapter's
 * execute and sorts the result into success, an HTTP error or a network exception status. Unlike
 * the GET request there is no cache eviction, no performance metric, and the body is always read
 * on success.
 */
package com.library.network.okhttp.request;

import android.text.TextUtils;
import android.util.Log;

import com.library.helpers.NameValuePair;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedRequest;
import com.library.network.feed.FeedResponse;
import com.library.network.okhttp.OkHttpAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Class to make Okhttp Post request
 **/
public class OKPostFeedRequest implements FeedRequest{

	/**
	 * Built once when the class loads, from FeedManager's logging tag plus "-POST".
	 */
	private static final String TAG = FeedManager.getInstance().getLoggingTag() + "-POST";
	private FeedParams.PostReqFeedParam postRequestParam ;
	private OkHttpAdapter mAdapter;
	public OKPostFeedRequest(FeedParams.PostReqFeedParam request,OkHttpAdapter adapter) {
		this.postRequestParam = request;
		this.mAdapter = adapter;
	}

	@Override
	public void execute(FeedResponse response) {

		// On this early return the response keeps whatever status it started with.
		if (null == postRequestParam || TextUtils.isEmpty(postRequestParam.url)
				|| null == response) {
			return;
		}

		// Only spaces become "%20"; a trailing "?" is kept here, unlike in the GET request.
		String encodedUrl =postRequestParam.url.trim().replace(" ", "%20");

		final Request.Builder okHttpReqBuilder = new Request.Builder().url(encodedUrl);
		List<NameValuePair> headerParams = postRequestParam.httpHeaderParams;
		if (headerParams != null) {
			for (NameValuePair header : headerParams) {
				// Null names or values are skipped, because OkHttp's addHeader rejects them.
				if (header != null && header.getName() != null && header.getValue() != null) {
					okHttpReqBuilder.addHeader(header.getName(), header.getValue());
				}
			}
		}
		okHttpReqBuilder.addHeader("http.useragent", "exampleappandroid");

		// The adapter picks the body encoding from the parameters' MIME type, and post() must be
		// set before build() for the method to be POST.
		RequestBody postBody = mAdapter.getPostRequestBodyUsingMimeType(postRequestParam);
		okHttpReqBuilder.post(postBody);
		final Request okHttp = okHttpReqBuilder.build();
		try {

			Response okHttpResponse= mAdapter.execute(okHttp);
			// The raw response is stored whatever the status code.
			response.setHttpResponse(okHttpResponse);
			int httpRespondeCode = okHttpResponse.code();
			// Only 200 and 201 count as success; any other code, including other 2xx codes, goes
			// to wrapHttpError.
			if (httpRespondeCode == HttpURLConnection.HTTP_OK ||
					httpRespondeCode == HttpURLConnection.HTTP_CREATED) {
				Log.d(TAG, "OkHttp: OkHttpManager Post Request Success Code-"
						+ httpRespondeCode);
				// The body is read on every success, and a null result leaves the response string
				// unset while still reporting success.
				String jsonResponse = mAdapter.getResponseBody(okHttpResponse);
				if(null != jsonResponse){
					response.setResonseString(jsonResponse,
							String.valueOf(new Date().getTime()));
				}

				response.setSucessStatus(true);
				response.setStatusCode(FeedResponse.RESULT_OK);

			}else{

				mAdapter.wrapHttpError(okHttpResponse, response);
			}

		} catch (UnknownHostException e) {
			Log.e(TAG,
					"OkHttp: Unable to communicate to server."
							+ "Is your network available?"
							+ "Sometimes android devices shows false netowrk status");
			// These specific exceptions all extend IOException and must stay ahead of its catch
			// clause to keep their own status codes.
			response.setStatusCode(FeedResponse.NEWORK_UNAVAILABLE);


		}
		catch (ProtocolException e) {
			if (e.getStackTrace() != null) {
				e.printStackTrace();
			}
			Log.e(TAG,"OkHttp: Unable to process request.Please check above logcat");
			response.setStatusCode(FeedResponse.UNKNOWN_NETWORK_ERROR);
		} catch (SocketTimeoutException e) {
			if (e.getStackTrace() != null) {
				e.printStackTrace();
			}
			Log.e(TAG,"OkHttp: Connection timeout for URL " + encodedUrl
					+ " Please check your device network.");
			response.setStatusCode(FeedResponse.SERVER_TIME_OUT);
		} catch (IOException e) {
			if (e.getStackTrace() != null) {
				e.printStackTrace();
			}
			Log.e(TAG,"OkHttp: Unable to process request.Please check above logcat");
			response.setStatusCode(FeedResponse.UNKNOWN_ERROR);
		}
	}
}
