/*
 * Holds request settings for feed calls as plain public-field objects, one type each for GET, POST
 * and PUT, all sharing the url, model class, completion callback and custom parser from FeedParam.
 * Each builder creates its param object in its constructor, its setters write straight into that
 * object and return the builder for chaining, and build() hands back that same object rather than
 * a copy, so setters called after build() still change what was returned. Nothing here validates
 * the values; whatever is set is passed on as is.
 */
package com.library.network.feed;

import com.library.helpers.NameValuePair;
import com.library.parsers.Parser;
import com.library.utils.HttpUtil;

import java.util.List;

/**
 * An holder class for the parameters passed to the feed requests.
 *
 * */
public class FeedParams {

  /**
   * Fields common to every request kind; all start null and can be set through a builder or
   * directly, since they are public.
   */
  public static abstract class FeedParam {
    public String url;
    public Class<?> modelClassName;
    /**
     * Completion callback; it stays null when a builder's single-argument constructor is used and
     * nothing else fills it.
     */
    public FeedManager.OnDataProcessed onDataProcessed;

    /**
     * Provide custom parsing string parsing logic.
     */
    public Parser customParser;


  }

  /**
   * GET settings; activityTaskId and isForceParse get field initialisers while the constructor
   * sets the rest, so a new instance starts with caching on, refresh off, cookie clearing off,
   * file caching off, response reading on and both cache times at -1.
   */
  public static class GetReqFeedParam extends FeedParam {
    public int activityTaskId = -1;
    public String urlId;
    public Boolean isToBeCached;
    public Boolean isToBeRefresh;
    /**
     * A callback separate from onDataProcessed, set by setUpdatedDataListner; null unless that
     * setter is called.
     */
    public FeedManager.OnDataProcessed onUpdatedDataFound;
    public boolean isForceParse = false;

    public Boolean isToClearCookies;
    public List<NameValuePair> httpHeaderParams;

    public int cacheTimeInMins;
    public long cacheLoadDelayTimeInMillis;
    public boolean isFileCaching;
    public boolean readResponse;

    public GetReqFeedParam() {
      isToBeRefresh = false;
      isToBeCached = true;
      isToClearCookies = false;
      cacheTimeInMins = -1;
      cacheLoadDelayTimeInMillis = -1;
      isFileCaching = false;
      readResponse = true;
    }
  }

  /**
   * POST settings; unlike GET, defaults come from field initialisers, so activityTaskId starts at
   * -1, cookie clearing is off and the MIME type is HttpUtil.DEFAULT_MIME_TYPE.
   * OkHttpAdapter.getPostRequestBodyUsingMimeType picks between httpBodyParams and
   * mRequestBodyString by that MIME type.
   */
  public static class PostReqFeedParam extends FeedParam {
    public List<NameValuePair> httpBodyParams;
    public List<NameValuePair> httpHeaderParams;
    public int activityTaskId = -1;
    public Boolean isToClearCookies = false;
    public HttpUtil.MIMETYPE mMimetype = HttpUtil.DEFAULT_MIME_TYPE;
    public String mRequestBodyString;
  }

  /**
   * PUT settings add only body and header lists to the shared fields.
   */
  public static class PutReqFeedParam extends FeedParam {
    public List<NameValuePair> httpBodyParams;
    public List<NameValuePair> httpHeaderParams;

  }

  /**
   * Builder class to construct a FeedParam
   */
  public static abstract class FeedParamBuilder {

    /**
     * Returns the object the builder has been filling, typed as the base class.
     */
    public abstract FeedParam build();

  }

  public static class GetParamBuilder extends FeedParamBuilder {
    private GetReqFeedParam paramGetReq;


    /**
     * @param url               - The url for which the request has to be made/
     * @param onDataProcessed - Callback which will be called once the data is processed.
     */
    public GetParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
      paramGetReq = new GetReqFeedParam();
      paramGetReq.url = url;
      paramGetReq.onDataProcessed = onDataProcessed;

    }

    /**
     * @param url - The url for which the request has to be made
     */
    public GetParamBuilder(String url) {
      // This form leaves onDataProcessed null; setOnDataProcessed can supply it later.
      paramGetReq = new GetReqFeedParam();
      paramGetReq.url = url;
    }

    public GetParamBuilder isToBeCached(Boolean isToBeCached) {
      paramGetReq.isToBeCached = isToBeCached;
      return this;
    }

    public GetParamBuilder isToBeRefreshed(Boolean isToBeRefresh) {
      paramGetReq.isToBeRefresh = isToBeRefresh;
      return this;
    }


    public GetParamBuilder isToClearCookies(Boolean andClearCookies) {
      paramGetReq.isToClearCookies = andClearCookies;
      return this;
    }

    public GetParamBuilder setActivityTaskId(int activityTaskId) {
      paramGetReq.activityTaskId = activityTaskId;
      return this;
    }

    public GetParamBuilder setCacheLoadDelay(long millis) {
      paramGetReq.cacheLoadDelayTimeInMillis = millis;
      return this;
    }

    public GetParamBuilder setCachingTimeInMins(int cachingTimeInMins) {
      paramGetReq.cacheTimeInMins = cachingTimeInMins;
      return this;
    }


    public GetParamBuilder setCustomParsing(Parser parser) {
      paramGetReq.customParser = parser;
      return this;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public GetParamBuilder setFileCachingEnabled(Boolean caching) {
      paramGetReq.isFileCaching = caching;
      return this;
    }

    public GetParamBuilder setForceParse(boolean forceParse) {
      paramGetReq.isForceParse = forceParse;
      return this;
    }


    public GetParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderParams) {
      paramGetReq.httpHeaderParams = httpHeaderParams;
      return this;
    }

    public GetParamBuilder setModelClassForJson(Class<?> modelClassName) {
      paramGetReq.modelClassName = modelClassName;
      return this;
    }


    public GetParamBuilder setOnDataProcessed(FeedManager.OnDataProcessed onDataProcessed) {
      paramGetReq.onDataProcessed = onDataProcessed;
      return this;
    }

    public GetParamBuilder setUpdatedDataListner(FeedManager.OnDataProcessed onUpdatedDataFound) {
      paramGetReq.onUpdatedDataFound = onUpdatedDataFound;
      return this;
    }

    public GetParamBuilder setUrlId(String urlId) {
      paramGetReq.urlId = urlId;
      return this;
    }

    /**
     * Each call returns the same instance, so two params built from one builder share every field.
     */
    public GetReqFeedParam build() {

      return paramGetReq;
    }

  }

  public static class PostParamBuilder extends FeedParamBuilder {
    PostReqFeedParam paramPostReq;

    /**
     * @param url              - The url for which the request has to be made
     * @param onDataProcessed- Callback which will be called once the data is processed.
     */
    public PostParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
      paramPostReq = new PostReqFeedParam();
      paramPostReq.url = url;
      paramPostReq.onDataProcessed = onDataProcessed;

    }

    /**
     * @param url - The url for which the request has to be made
     */
    public PostParamBuilder(String url) {
      // No setter on this builder fills onDataProcessed, so with this constructor the callback
      // stays null unless the public field is set on the built object.
      paramPostReq = new PostReqFeedParam();
      paramPostReq.url = url;
    }

    public FeedParam build() {
      return paramPostReq;
    }

    public PostParamBuilder isToClearCookies(Boolean andClearCookies) {
      paramPostReq.isToClearCookies = andClearCookies;
      return this;
    }


    public PostParamBuilder setActivityTaskId(int activityTaskId) {
      paramPostReq.activityTaskId = activityTaskId;
      return this;
    }


    /**
     * Returns the base builder type, so chaining after this call reaches only build() unless the
     * result is cast back to PostParamBuilder; setHttpHeaderParams behaves the same.
     */
    public FeedParamBuilder setHttpBodyParams(List<NameValuePair> httpBodyParams) {
      paramPostReq.httpBodyParams = httpBodyParams;
      return this;
    }

    public FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderParams) {
      paramPostReq.httpHeaderParams = httpHeaderParams;
      return this;
    }

    public PostParamBuilder setMimeType(HttpUtil.MIMETYPE mime) {
      this.paramPostReq.mMimetype = mime;
      return this;
    }

    public PostParamBuilder setModelClassForJson(Class<?> clas) {
      paramPostReq.modelClassName = clas;
      return this;
    }

    public PostParamBuilder setRequestBodyString(String body) {
      paramPostReq.mRequestBodyString = body;
      return this;
    }
  }
  /**
   * Only a two-argument constructor exists here, so the callback argument is always assigned, even
   * when it is null.
   */
  public static class PutParamBuilder extends FeedParamBuilder {
    PutReqFeedParam paramPutReq;

    /**
     * @param url               - The url for which the request has to be made
     * @param onDataProcessed - OnDataProcessedListner to handle the parsed obj.
     */
    public PutParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
      paramPutReq = new PutReqFeedParam();
      paramPutReq.url = url;
      paramPutReq.onDataProcessed = onDataProcessed;

    }


    public FeedParam build() {
      return paramPutReq;
    }

    /**
     * As with the POST builder, the base return type leaves only build() reachable in a chain.
     */
    public FeedParamBuilder setHttpBodyParams(List<NameValuePair> httpBodyParams) {
      paramPutReq.httpBodyParams = httpBodyParams;
      return this;
    }

    public FeedParamBuilder setHttpHeaderParams(List<NameValuePair> httpHeaderParams) {
      paramPutReq.httpHeaderParams = httpHeaderParams;
      return this;
    }
  }
}
