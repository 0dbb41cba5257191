/*
 * Runs feed HTTP calls through one OkHttpClient built in the constructor with a 15 second connect
 * and a 30 second read timeout. get and post hand the request settings and this adapter to
 * OKGetFeedRequest or OKPostFeedRequest, which receive the FeedResponse to fill. The adapter also
 * offers blocking execution with timing reports, POST body building from the MIME type, body
 * reading and mapping of HTTP errors into a FeedResponse. The nested CacheHandler wraps a 10 MB
 * disk cache and is reached only through removeCacheEntry.
 */
package com.library.network.okhttp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.library.helpers.NameValuePair;
import com.library.manager.GATimingManager;
import com.library.network.HttpAdapter;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.library.network.okhttp.request.OKGetFeedRequest;
import com.library.network.okhttp.request.OKPostFeedRequest;
import com.library.utils.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpAdapter implements HttpAdapter {

  /**
   * Initialised when the class loads, so FeedManager.getInstance() must be usable before the
   * adapter is first touched.
   */
  private static final String TAG = FeedManager.getInstance().getLoggingTag();

  private static final int TIME_OUT_CONNECT = 15;
  private static final int TIME_OUT_READ = 30;

  private Context mContext;
  private OkHttpClient mClient;
  private CacheHandler mCacheHandler;
  private boolean isCacheEnabled = false;

  public OkHttpAdapter(Context context) {
    mContext = context;
    try {
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      clientBuilder.connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS);
      clientBuilder.readTimeout(TIME_OUT_READ, TimeUnit.SECONDS);
      mClient = clientBuilder.build();

    } catch (Exception exception) {

      // On failure only the trace is printed, and mClient is left null.
      exception.printStackTrace();
    }
  }

  /**
   * Inserts a response into the client's OkHttp cache by looking up the Cache class's declared put
   * method that takes the response's runtime class and calling it reflectively; with no cache on
   * the client it does nothing.
   */
  public void cache(Response mResponse) {
    Cache cache = mClient.cache();
    if (cache == null) {
      return;
    }
    Method put = null;
    try {
      put = cache.getClass().getDeclaredMethod("put", new Class[]{mResponse.getClass()});
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    put.setAccessible(true);
    try {
      put.invoke(cache, mResponse);
    } catch (IllegalAccessException e1) {

      e1.printStackTrace();
    } catch (InvocationTargetException e1) {

      e1.printStackTrace();
    }
  }

  @Override
  public void clearCookies(boolean isToClearCookies) {
    Log.d(TAG, "OkHttp: OkHttpAdapter clearCookies");
  }

  /**
   * Blocks the calling thread. Timing goes to GATimingManager and the feed communication listener
   * as SUCCESS or FAILURE. A response outside 200-299 is returned after that logging too, so the
   * caller hands its code and body to wrapHttpError.
   */
  public Response execute(Request request) throws IOException {
    String requestURL = request.url().toString();
    // Wall-clock duration in milliseconds; a call started at 1000 and finished at 1250 is reported
    // as 250.
    long timeMill = System.currentTimeMillis();

    Log.d(TAG, "OkHttp: request URL: " + requestURL);
    // OkHttp throws IOException here on connection failure or timeout, before any timing is
    // reported, so those failures reach neither GATimingManager nor the listener.
    Response response = mClient.newCall(request).execute();
    long timeTaken = System.currentTimeMillis() - timeMill;
    if (response != null && response.isSuccessful()) {
      Log.d(TAG, "OkHttp: Status Code Execute-" + response.code() + " time taken: " + timeTaken);
      GATimingManager.getInstance(FeedManager.getInstance().getContext()).logTimings("", (timeTaken), requestURL, "SUCCESS");
      FeedManager.getInstance().getFeedCommunicationListener().sendFeedData(requestURL, "" + timeTaken, "SUCCESS");
    } else {
      FeedManager.getInstance().getFeedCommunicationListener().sendFeedData(requestURL, "" + timeTaken, "FAILURE");
      GATimingManager.getInstance(FeedManager.getInstance().getContext()).logTimings("", (timeTaken), requestURL, "FAILURE");
      if (response == null) {
        throw new IOException("Unexpected code " + response);
      }
    }

    return response;
  }

  @Override
  public void get(FeedParams.GetReqFeedParam getReq, FeedResponse feedResponse) {
    new OKGetFeedRequest(getReq, this).execute(feedResponse);
  }

  public RequestBody getPostRequestBodyUsingMimeType(FeedParams.PostReqFeedParam reqParam) {
    // A null mMimetype makes this switch throw NullPointerException; the field becomes null only
    // through setMimeType(null).
    switch (reqParam.mMimetype) {
      case FORM_DATA_URLENCODED:
        FormBody.Builder formBody = new FormBody.Builder();
        if (reqParam.httpBodyParams != null) {
          for (NameValuePair pair : reqParam.httpBodyParams) {
            // Pairs that are null or have a null name or value are dropped; for example
            // (a,1),(b,null) encode as a=1, and a null list gives an empty form.
            if (pair != null && pair.getName() != null && pair.getValue() != null) {
              formBody.add(pair.getName(), pair.getValue());
            }
          }
        }
        return formBody.build();

      case JSON_UTF_8:
        if (reqParam.mRequestBodyString != null) {
          return RequestBody.create(MediaType.parse(HttpUtil.MIMETYPE.JSON_UTF_8.toString()), reqParam.mRequestBodyString);
        }
        // without a body string, fall through to an empty form body
      default:
        return new FormBody.Builder().build();

    }
  }

  public String getResponseBody(Response response) {
    String bodyText = null;
    try {
      // OkHttp bodies are one-shot: string() reads and closes the stream, so a second read of the
      // same response fails; an IOException here yields null.
      bodyText = response.body().string();
    } catch (IOException e) {
      Log.d(TAG, "OkHttp: Unable to convert HttpRespons to String");
    }
    return bodyText;
  }

  public boolean isCacheEnabled() {
    return this.isCacheEnabled;
  }

  @Override
  public void post(FeedParams.PostReqFeedParam postReq, FeedResponse feedResponse) {
    new OKPostFeedRequest(postReq, this).execute(feedResponse);
  }

  /**
   * Without a CacheHandler this only logs; otherwise the first cached URL equal to the request
   * URL, ignoring case, is dropped.
   */
  public void removeCacheEntry(Request request) {
    if (mCacheHandler == null) {
      Log.d(TAG, "OkHttp: Can't remove Entry, CacheHandler is null");
      return;
    }

    mCacheHandler.remove(request);
  }

  public void setCacheEnabled(boolean isCacheEnabled) {
    this.isCacheEnabled = isCacheEnabled;
  }


  /**
   * Wraps the HTTP status code of the response into the provided
   * FeedResponse; a client timeout (408) is mapped to SERVER_TIME_OUT.
   * The response body is stored as the response string.
   *
   * @param okResponse    - http okhttp3.Response
   * @param finalResponse - response for caller
   */
  public void wrapHttpError(Response okResponse, FeedResponse finalResponse) {
    int retCode = okResponse.code();
    switch (retCode) {
      // Example: 408 becomes SERVER_TIME_OUT (-1003), while 500 is stored as 500.
      case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
        finalResponse.setStatusCode(FeedResponse.SERVER_TIME_OUT);
        break;
      default:
        finalResponse.setStatusCode(retCode);
        break;
    }

    String strResponse = getResponseBody(okResponse);
    // Passing the current time stamp back keeps it unchanged; the body is consumed here, so it
    // cannot be read again afterwards.
    finalResponse.setResonseString(strResponse, finalResponse.getTimeStamp());
  }

  private static final class CacheHandler {

    private static final long CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
    private static final String CACHE_DIR_NAME = "http_response";
    private Cache mCache;
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
      @SuppressLint("DefaultLocale")
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CacheControl control = request.cacheControl();
        int maxStale = control.maxStaleSeconds();
        Response response = chain.proceed(request);
        return response.newBuilder()
          .removeHeader("Pragma")
          .header("Cache-Control",
            String.format("public, only-if-cached, max-stale=%d",
              maxStale)).build();
      }
    };

    public CacheHandler(Context context) {
      initCache(context);
    }

    public Cache getCache() {
      return mCache;
    }

    public void remove(Request request) {
      if (mCache == null || request == null) {
        return;
      }
      try {
        // The iterator from Cache.urls() supports remove(), which evicts the matching entry; the
        // loop stops at the first match, so at most one entry is removed.
        Iterator<String> iterator = mCache.urls();
        while (iterator.hasNext()) {
          String val = iterator.next();
          if (val != null && request.url() != null && val.equalsIgnoreCase(request.url().toString())) {
            iterator.remove();
            break;
          }
        }
      } catch (IOException e) {
        Log.d(OkHttpAdapter.TAG, "IOException- Failed to remove the request from Cache");
        e.printStackTrace();
      }
    }

    private void initCache(Context context) {
      // Stored in http_response under the app cache directory, capped at CACHE_SIZE bytes.
      File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
      mCache = new Cache(cacheDir, CACHE_SIZE);
    }
  }
}
