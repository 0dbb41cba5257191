/*
 * Builds and runs one HTTP GET through the OkHttp adapter and writes the outcome into the
 * FeedResponse the caller passes in. The constructor only stores the parameters and adapter.
 * execute then cleans up the URL, adds the caller's headers and a fixed user-agent header, and can
 * evict the cached entry before waiting on the adapter's execute. A 200 or 201 marks success and
 * may store the body with a timestamp. Other codes go to the adapter's error wrapper, and network
 * exceptions map to FeedResponse status constants, while a Firebase Performance HTTP metric times
 * the whole call.
 */
package com.library.network.okhttp.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.HttpMetric;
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
import okhttp3.Response;

/**
 * Class to execute the GET request
 *
 */
public class OKGetFeedRequest implements FeedRequest {
    /**
     * Built once when the class loads, so FeedManager's singleton must already be usable the first
     * time this class is touched.
     */
    private static final String TAG =  FeedManager.getInstance().getLoggingTag() + "-GET";
    private FeedParams.GetReqFeedParam getRequest;
    private OkHttpAdapter mAdapter;

    /**
     * Nothing is checked here; a null parameter object or response is handled later by the early
     * return in execute.
     */
    public OKGetFeedRequest(FeedParams.GetReqFeedParam getRequest,OkHttpAdapter adapter) {
        this.getRequest = getRequest;
        this.mAdapter = adapter;
    }

    @Override
    public void execute(FeedResponse response) {
        // On this silent return the response is left untouched, so the caller sees whatever status
        // the FeedResponse started with.
        if (null == getRequest || TextUtils.isEmpty(getRequest.url)
                || null == response) {
            return;
        }
        String urlString = getRequest.url.trim().replace(" ", "%20");
        if(urlString.endsWith("?")){
            urlString = urlString.substring(0,urlString.length() - 1);
        }
        final Request.Builder okHttpReqBuilder = new Request.Builder().url(urlString);
        List<NameValuePair> headerParams = getRequest.httpHeaderParams;
        if (headerParams != null) {
            for (NameValuePair header : headerParams) {
                // Entries with a null name or value are skipped, because OkHttp's addHeader throws
                // on nulls.
                if (header != null && header.getName() != null && header.getValue() != null) {
                    okHttpReqBuilder.addHeader(header.getName(), header.getValue());
                }
            }
        }
        okHttpReqBuilder.addHeader("http.useragent", "exampleappandroid");
        // The metric is keyed on the cleaned URL and started before the request is built, so its
        // timing covers cache eviction, execution and body reading.
        HttpMetric metric = FirebasePerformance.getInstance().newHttpMetric(urlString, FirebasePerformance.HttpMethod.GET);
        metric.start();
        final Request okHttp = okHttpReqBuilder.build();
        try {
            /*Adding the support to make enable to make fresh request by removing it from the cache*/
            if(getRequest.isToBeRefresh){
                // Eviction takes the built Request as its key, so it has to follow build() and
                // come before execute.
                mAdapter.removeCacheEntry(okHttp);
            }

            Response okHttpResponse= mAdapter.execute(okHttp);
            // The raw OkHttp response is stored even for error codes, so callers can still inspect
            // it.
            response.setHttpResponse(okHttpResponse);
            int httpRespondeCode = okHttpResponse.code();
            response.setHttpResponseCode(httpRespondeCode);
            // Only 200 and 201 count as success; for example 204 or 304 fall to wrapHttpError.
            if (HttpURLConnection.HTTP_OK == httpRespondeCode || HttpURLConnection.HTTP_CREATED == httpRespondeCode) {
                Log.d(TAG, "OkHttp: Get Request Success" + " Code-" + httpRespondeCode);
                // With readResponse false the body is never read and no response string is set,
                // yet success is still reported.
                if (getRequest.readResponse) {
                    String jsonResponse = mAdapter.getResponseBody(okHttpResponse);
                    if (null != jsonResponse) {
                        // The second argument is the current time in milliseconds since the epoch,
                        // as a string.
                        response.setResonseString(jsonResponse, String.valueOf(new Date().getTime()));
                    }
                    if(null != jsonResponse){
                        // Payload size is the string's character count, not its encoded byte
                        // length.
                        metric.setResponsePayloadSize(jsonResponse.length());
                    }
                }
                response.setSucessStatus(true);
                response.setStatusCode(FeedResponse.RESULT_OK);
            }else{

                // The adapter decides the status code and message for non-success HTTP codes.
                mAdapter.wrapHttpError(okHttpResponse, response);
            }
            // The metric gets a response code only when the server answered; the catch blocks just
            // stop it.
            metric.setHttpResponseCode(httpRespondeCode);
            metric.stop();
        } catch (UnknownHostException e) {
            Log.e(TAG,
                    "OkHttp: Unable to communicate to server."
                            + "Is your network available?"
                            + "Sometimes android devices shows false netowrk status");
            // UnknownHostException, ProtocolException and SocketTimeoutException all extend
            // IOException, so they must be caught before the generic IOException clause or that
            // clause would absorb them.
            response.setStatusCode(FeedResponse.NEWORK_UNAVAILABLE);
            metric.stop();

        }
        catch (ProtocolException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e(TAG,"OkHttp: Unable to process request.Please check above logcat");
            response.setStatusCode(FeedResponse.UNKNOWN_NETWORK_ERROR);
            metric.stop();
        } catch (SocketTimeoutException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e(TAG,"OkHttp: FConnection timeout for URL " + urlString
                    + " Please check your device network.");
            response.setStatusCode(FeedResponse.SERVER_TIME_OUT);
            metric.stop();
        } catch (IOException e) {
            if (e.getStackTrace() != null) {
                e.printStackTrace();
            }
            Log.e(TAG,"OkHttp: Unable to process request.Please check above logcat");
            // Any other I/O failure ends as UNKNOWN_ERROR, unlike the UNKNOWN_NETWORK_ERROR used
            // for protocol failures.
            response.setStatusCode(FeedResponse.UNKNOWN_ERROR);
            metric.stop();
        }
    }
}
