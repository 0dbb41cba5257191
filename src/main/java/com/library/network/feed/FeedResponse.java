/*
 * Carries the outcome of one feed request: a success flag, a status code, the raw body text, a
 * parsed BusinessObject with the time stamp given alongside it, the underlying OkHttp response and
 * its HTTP code, plus optional no-data display details. Callers fill it through setters and read
 * it back; the constructor starts it as failed, empty and not from cache, with both codes at -1.
 */
package com.library.network.feed;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

public class FeedResponse extends Response {

	private static final long serialVersionUID = 1L;
	/**
	 * Success codes are positive; failure codes are negative and grouped by hundreds: -10xx for
	 * URL and network problems, -11xx for cancellation and callback handling, -12xx for parsing
	 * and -13xx for empty results.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_CREATED = 2;
	public static final int PUT_REQ_SUCCESS = 3;
	public static final int POST_REQ_SUCCESS = 4;
	public static final int FEED_URL_NULL_EMPTY = -1001;
	public static final int NEWORK_UNAVAILABLE = -1002;
	public static final int SERVER_TIME_OUT = -1003;
	public static final int UNKNOWN_ERROR = -1004;
	public static final int UNKNOWN_NETWORK_ERROR = -1005;
	public static final int USER_CANCELLED=-1101;
	public static final int CALL_BACK_HANDLER=-1102;
	public static final int PARSING_FALIED=-1201;
	public static final int NO_SEARCH_RESULTS=-1301;
	public static final int NO_FAVORITES_RESULTS=-1302;
	public static final int NO_DATA_FOUND=-1303;


	private String url;
	/**
	 * Holds either one of the constants above or, after OkHttpAdapter.wrapHttpError, a raw HTTP
	 * status such as 404; a 408 is stored as SERVER_TIME_OUT instead.
	 */
	private int feedStatusCode;
	private Boolean hasSucceed;
	private Boolean isNullEmpty;
	private String timeStamp;

	private NoDataCustomised noDataCustomised;

	public Boolean isDataFromCache() {
		return isDataFromCache;
	}

	public void setDataFromCache(Boolean isDataFromCache) {
		this.isDataFromCache = isDataFromCache;
	}

	private Boolean isDataFromCache;
	private okhttp3.Response httpResponse;
	private int httpResponseCode;

	public String getTimeStamp() {
		return timeStamp;
	}

	public BusinessObject getBusinessObj() {
		return businessObj;
	}

	public okhttp3.Response getHttpResponse() {
		return httpResponse;
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public NoDataCustomised getNoDataCustomised() {
		return noDataCustomised;
	}

	public String getResonseString() {
		return responseString;
	}

	public int getStatusCode() {
		return feedStatusCode;
	}

	public String getUrl() {
		return url;
	}

	public Boolean hasSucceeded() {
			return hasSucceed;
		}



	public Boolean issNullEmpty() {
		return isNullEmpty;
	}

	public FeedResponse() {
		super();
		hasSucceed = false;
		isNullEmpty = true;
		feedStatusCode = -1;
		httpResponseCode = -1;
		isDataFromCache = false;


	}

	/**
	 * Both this and setResonseString overwrite timeStamp, so the value from whichever is called
	 * last is kept.
	 */
	public void setBusinessObj(BusinessObject obj, String timeStamp) {
		this.timeStamp = timeStamp;
		businessObj = obj;
	}

	public void setHttpResponse(okhttp3.Response httpResponse) {
		this.httpResponse = httpResponse;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	public void setNoDataCustomised(NoDataCustomised noDataCustomised) {
		this.noDataCustomised = noDataCustomised;
	}

	public void setNullEmptyStatus(Boolean isNullEmpty) {
		this.isNullEmpty = isNullEmpty;
	}

	public void setResonseString(String resonseString, String timeStamp) {
		this.timeStamp = timeStamp;
		responseString = resonseString;
	}

	public void setStatusCode(int statusCode) {
		feedStatusCode = statusCode;
	}

	public void setSucessStatus(Boolean sucess) {
		hasSucceed = sucess;
	}

	public void setUrl(String feedUrl) {
		url = feedUrl;
	}

	private String responseString;
	private BusinessObject businessObj;

}
