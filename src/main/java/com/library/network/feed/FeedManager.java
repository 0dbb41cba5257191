/*
 * Singleton that runs GET and POST requests as TaskManager jobs and puts a two-level cache over
 * GET: a static in-memory map keyed by URL and a FeedTable database row. A GET first tries the
 * memory cache on the calling thread, then the database inside the job, and only then the network.
 * It stores parsed BusinessObjects or raw strings back into both levels, with a timestamp that
 * decides expiry. Callers register an activity task id so that results for a screen can be dropped
 * through removeCallBacks. initDBHelper must run before any call that touches the database, or
 * those calls throw.
 */
package com.library.network.feed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;
import com.library.FeedCommunication;
import com.library.asynctask.TaskManager;
import com.library.asynctask.TaskManager.TaskListner;
import com.library.asynctask.TaskURLMap;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.db.helper.DBContentProvider;
import com.library.db.tables.FeedTable;
import com.library.network.HttpManager;
import com.library.network.feed.FeedParams.FeedParam;
import com.library.network.feed.FeedParams.GetReqFeedParam;
import com.library.network.feed.FeedParams.PostReqFeedParam;
import com.library.network.feed.FeedParams.PutReqFeedParam;
import com.library.parsers.JSONParserAdapter;
import com.library.utils.Serializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.HttpUrl;

public class FeedManager {

	// //For storing taskId and corresponding urls ///////////
	private ArrayList<TaskURLMap> arrListTaskUrlMap = new ArrayList<>();
	/**
	 * Maps each URL to its fetch time as epoch-millisecond text, which hasCachingTimeExpired
	 * parses with Long.parseLong; being static, it is shared by every caller.
	 */
	private static HashMap<String, String> hmpUrlTimeStamp = new HashMap<>();
	/**
	 * URLs known to have prefetched offline data; hasPrefetchedDataFoundInDB fills it lazily and
	 * clearFeedManager empties it.
	 */
	private static HashMap<String, Boolean> hmpOfflineCache = new HashMap<>();
	/**
	 * In-memory cache keyed by URL; a value is a BusinessObject when the request named a model
	 * class, otherwise the raw response String.
	 */
	private static HashMap<String, Object> hmpCache = new HashMap<>();
	private FeedCommunication feedCommunication;
	/**
	 * Default cache lifetime, used whenever a request's cacheTimeInMins is zero or negative; 240
	 * minutes is 14400 seconds.
	 */
	private int FEED_CACHED_TIME_THRESHOLD_MINS = 240;
	private int MAX_URL_CACHE_COUNT = 150;
	private boolean IS_MAX_URL_CACHE_REQUIRED = true;
	private Context mContext;
	/**
	 * Besides logging, this also decides whether missing mandatory params throw; initDBHelper
	 * overwrites it from the app's debuggable flag.
	 */
	private Boolean mEnableDebugging = true;
	private String mDebugTag = "FeedManager";
	/**
	 * Makes initDBHelper's setup run once; clearFeedManager resets it so the next initDBHelper
	 * runs setup again.
	 */
	private boolean hasInitialized = false;
	Tracker mTracker;
	private static FeedManager mInstance;
	private static final Object lock = new Object();
	private ArrayList<String> urlListForMaximumCapping;
	private AppErrorListner mErrorListner;

	public static FeedManager getInstance() {

		synchronized (lock) {

			if (mInstance == null) {

				mInstance = new FeedManager();
			}

			return mInstance;
		}
	}

	private FeedManager() {

	}

	public void initDBHelper(Context context, AppErrorListner errorListen) {

		mErrorListner = errorListen;
		initDBHelper(context);
	}

	public void initDBHelper(Context context) {

		if (!hasInitialized) {

			// Logging and the strict param checks follow the build: on in debuggable builds, off
			// otherwise, replacing any earlier setDebugingEnable value.
			mEnableDebugging = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

			// The application context is kept rather than the caller's, since it lives as long as
			// the process.
			mContext = context.getApplicationContext();

			DBContentProvider.getInstance(context);
			hasInitialized = true;
		}

	}

	/**
	 * @param context
	 * @param FEED_CACHED_TIME_THRESHOLD_MINS
	 *            time of cache
	 * @param maxUrlCacheCount
	 *            maximum count of cache links
	 * @param isMaxUrlCacheRequired
	 *            whether the maximum cache link count applies
	 */
	public void checkSetCache(Context context, int FEED_CACHED_TIME_THRESHOLD_MINS, int maxUrlCacheCount,
			boolean isMaxUrlCacheRequired) {

		// The parameter shadows the field, so the this. prefix is what makes the assignment reach
		// the field.
		this.FEED_CACHED_TIME_THRESHOLD_MINS = FEED_CACHED_TIME_THRESHOLD_MINS;
		checkSetCache(context, maxUrlCacheCount, isMaxUrlCacheRequired);
	}

	/**
	 * @param context
	 * @param maxUrlCacheCount
	 *            maximum count of cache links
	 * @param isMaxUrlCacheRequired
	 *            whether the maximum cache link count applies
	 */
	public void checkSetCache(Context context, int maxUrlCacheCount, boolean isMaxUrlCacheRequired) {

		// The limits are replaced on every call, while the DB setup below runs only on the first.
		MAX_URL_CACHE_COUNT = maxUrlCacheCount;
		IS_MAX_URL_CACHE_REQUIRED = isMaxUrlCacheRequired;

		if (!hasInitialized) {

			initDBHelper(context);
			hasInitialized = true;
		}

	}

	public void deleteInFeedDB(String url) {

		// Needs the context stored by initDBHelper; a null or empty url is ignored.
		if (mContext == null)
			throw new NullPointerException(
					"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
		if (!TextUtils.isEmpty(url)) {
			FeedTable feedTable = new FeedTable();
			feedTable.deleteFeed(mContext, url);
		}

	}

	/**
	 * Checks url and callback; in debuggable builds a missing value throws NullPointerException,
	 * otherwise the method just returns.
	 */
	private void checkForMendatoryParams(FeedParam feedParam) {

		String url = feedParam.url;
		OnDataProcessed onDataProcessed = feedParam.onDataProcessed;

		if (url == null || url.length() == 0) {

			if (mEnableDebugging) {
				throw new NullPointerException("URL is null or url length is 0.");
			}
			return;
		}

		if (onDataProcessed == null) {

			if (mEnableDebugging) {
				throw new NullPointerException("Callbackhandler can't be null.");
			}
			return;
		}
	}

	/**
	 * Passes a null context on to HttpManager.getInstance, whose context is read only when its
	 * instance is first created.
	 */
	public void executeRequest(FeedParam feedParam) {

		executeRequest(feedParam, null);
	}

	/**
	 * Dispatches the request by its parameter type.
	 *
	 * @param feedParam
	 * @param context
	 */
	public void executeRequest(FeedParam feedParam, Context context) {

		// Types are tested in this order, and a param matching none of them is ignored.
		if (feedParam instanceof GetReqFeedParam) {

			executeGetRequest((GetReqFeedParam) feedParam, context);
		} else if (feedParam instanceof PostReqFeedParam) {

			executePostRequest((PostReqFeedParam) feedParam, context);
		} else if (feedParam instanceof PutReqFeedParam) {

			executePutRequest((PutReqFeedParam) feedParam, context);
		}

	}

	/**
	 * A GET is resolved from the memory cache on the calling thread, then from the database or
	 * network inside a TaskManager job, and delivered in onBackGroundTaskCompleted. The
	 * FeedResponse created here is shared by both halves of the job and carries the result between
	 * them.
	 */
	protected void executeGetRequest(final GetReqFeedParam getFeedParam, final Context context) {

		checkForMendatoryParams(getFeedParam);

		final String url = getFeedParam.url;

		final FeedResponse feedResponse = new FeedResponse();

		feedResponse.setUrl(getFeedParam.url);

		// This fast path is skipped when the caller forces a refresh or the stored timestamp is
		// older than the cache lifetime; a URL with no timestamp counts as not expired.
		if (getFeedParam.isToBeRefresh == false && hasCachingTimeExpired(getFeedParam) == false) {

			if (hasDataFoundInLocalCache(url, feedResponse, getFeedParam.modelClassName != null)) {

				if (mEnableDebugging) {
					Log.i(mDebugTag, url + " CACHE : Refresh false,caching time not expired,from cache.");
				}
				returnCacheResult(getFeedParam, feedResponse);
				return;
			}
		}

		// ///Adding taskid with url for callback removal///////////////////
		final int activtyTaskId = getFeedParam.activityTaskId;
		// Registers the URL under the task id so completion can check hasCallbackRemoved; id -1
		// opts out and is never treated as removed.
		addTaskUrlMapping(activtyTaskId, url);

		TaskManager.getInstanse().queueJob(new TaskListner() {

			@Override
			public void onBackGroundTaskCompleted(Object object) {

				// Drops the result if removeCallBacks cleared this task id while the job ran.
				if (hasCallbackRemoved(activtyTaskId)) {
					return;
				}

				if (getFeedParam.onDataProcessed != null) {

					// When the network failed and refresh was not forced, falls back to whatever
					// memory holds, including an entry the database lookup loaded earlier in this
					// job, with no age check.
					if (feedResponse.hasSucceeded() == false && getFeedParam.isToBeRefresh == false) {

						if (hasDataFoundInLocalCache(url, feedResponse, getFeedParam.modelClassName != null)) {
							if (mEnableDebugging) {
								Log.i(mDebugTag, url + " Refresh false,caching time expired,server failed,from cache.");
							}
							returnCacheResult(getFeedParam, feedResponse);
							return;
						}
					}

					if (feedResponse.hasSucceeded() == false) {

						// The app-wide error listener sees each failure before the request's own
						// callback does.
						if(null != mErrorListner)
							mErrorListner.onErrorListner(feedResponse);
						
						if (mEnableDebugging) {
							Log.i(mDebugTag, url + " FAILURE.");
						}
					}

					// Runs for success and failure alike, so callers must check hasSucceeded and
					// the status code.
					getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
				}
			}

			@Override
			public Object doBackGroundTask() {

				// Cookies are handled by the request flag before any cache lookup, so a request
				// served from the database still applies it.
				HttpManager.getInstance(context).clearCookies(getFeedParam.isToClearCookies);
				
				// Order matters: hasDataFoundInDB loads the row's timestamp into hmpUrlTimeStamp
				// before the expiry check reads it. When the row is stale, the response is already
				// marked successful and from cache, and both flags are reset around the request
				// below.
				if (!getFeedParam.isToBeRefresh && hasDataFoundInDB(url, feedResponse, getFeedParam.modelClassName != null)
						&& !hasCachingTimeExpired(getFeedParam)) {

					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " From DB");
					}
					// Returning here leaves the response as the database hit set it up.
					return null;
				}

				// A URL that OkHttp cannot parse fails here with UNKNOWN_ERROR and never reaches
				// the adapter.
				HttpUrl httpUrl = HttpUrl.parse(url);

				if (httpUrl == null) {

					if (mEnableDebugging) {
						Log.e(mDebugTag, "HttpUrl.parse(url) :  failed for Url : " + url);
					}
					feedResponse.setSucessStatus(false);
					feedResponse.setStatusCode(FeedResponse.UNKNOWN_ERROR);
					return null;
				}

				// Only the request's own answer counts as success from here.
				feedResponse.setSucessStatus(false);
				HttpManager.getInstance(context).executeGetRequest(getFeedParam, feedResponse);

				feedResponse.setDataFromCache(false);

				// Success here is whatever the adapter set; parsing below can still turn it into a
				// failure.
				if (feedResponse.hasSucceeded()) {

					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " From Server");
					}

					// With a model class the body is parsed into a BusinessObject and its
					// serialized form goes to the database; without one the raw string is stored.
					if (getFeedParam.modelClassName != null) {

						BusinessObject bObject = JSONParserAdapter.getBusinessObject(getFeedParam, feedResponse);

						if (bObject == null) {
							if (mEnableDebugging) {
								Log.e(mDebugTag, url + " PARSING :  failed for Url : " );
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
							return null;
						}
						synchronized (FeedManager.this) {
							// The new timestamp is stored before setBusinessObj reads it back
							// below, and it restarts the expiry clock for this URL.
							hmpUrlTimeStamp.put(url, feedResponse.getTimeStamp());
						}

						String strData = Serializer.serialize(bObject);

						if (getFeedParam.isToBeCached) {
							if (mContext == null)
								throw new NullPointerException(
										"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
							if (strData != null) {

								String cacheUrlId = null;
								// A non-empty urlId is saved with the row, otherwise null is
								// passed.
								if (!TextUtils.isEmpty(getFeedParam.urlId))
									cacheUrlId = getFeedParam.urlId;
								insertInFeedDB(url, feedResponse.getTimeStamp(), strData, false, cacheUrlId);
							}
						}
						synchronized (FeedManager.this) {
							feedResponse.setBusinessObj(bObject, hmpUrlTimeStamp.get(url));
							// Memory is updated even when isToBeCached is false, so later calls in
							// this process can still hit it.
							hmpCache.put(url, bObject);
						}
					}
					// // FOR RAW RESPONSE ///////
					else {

						String strResponse = feedResponse.getResonseString();

						// An empty body is reported with the same PARSING_FALIED code as a failed
						// model parse, and nothing is cached.
						if (TextUtils.isEmpty(strResponse)) {

							if (mEnableDebugging) {
								Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : " );
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
							return null;
						}
						synchronized (FeedManager.this) {
							hmpUrlTimeStamp.put(url, feedResponse.getTimeStamp());
						}

						if (getFeedParam.isToBeCached) {
							if (mContext == null) {
								throw new NullPointerException(
										"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");
							}
							insertInFeedDB(url, feedResponse.getTimeStamp(), strResponse, false, null);
						}
						synchronized (FeedManager.this) {
							hmpCache.put(url, strResponse);
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * Removes the mapping for the task id so pending jobs for it skip their callbacks;
	 * addTaskUrlMapping keeps one entry per id, and an unknown id changes nothing.
	 */
	public void removeCallBacks(int activityTaskId) {

		int index = -1;

		for (TaskURLMap tMap : arrListTaskUrlMap) {
			if (tMap.getTaskId() == activityTaskId) {
				index = arrListTaskUrlMap.indexOf(tMap);
			}
		}

		if (index != -1) {
			arrListTaskUrlMap.remove(index);
		}
	}

	/**
	 * Delivers a cached response either directly or after cacheLoadDelayTimeInMillis. The delayed
	 * path uses a Handler bound to the calling thread's Looper, so that thread must have one, and
	 * it checks again for removal when the delay ends.
	 */
	private void returnCacheResult(final GetReqFeedParam getFeedParam, final FeedResponse feedResponse) {

		if (getFeedParam.onDataProcessed == null) {
			return;
		}
		if(getFeedParam.cacheLoadDelayTimeInMillis > 0){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (hasCallbackRemoved(getFeedParam.activityTaskId)) {
						return;
					}
						getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
					}
			}, getFeedParam.cacheLoadDelayTimeInMillis);
		}else{
		getFeedParam.onDataProcessed.onDataProcessed(feedResponse);
		}
	}

	protected void executePutRequest(final PutReqFeedParam putFeedParam, Context context) {
	}

	/**
	 * POST always goes to the network, with no cache lookup, timestamp or storage; only parsing
	 * and failure reporting mirror GET.
	 */
	protected void executePostRequest(final PostReqFeedParam postFeedParam, final Context context) {

		checkForMendatoryParams(postFeedParam);

		final String url = postFeedParam.url;

		final FeedResponse feedResponse = new FeedResponse();

		// ///Adding taskid with url for callback removal///////////////////
		final int activtyTaskId = postFeedParam.activityTaskId;
		addTaskUrlMapping(activtyTaskId, url);

		TaskManager.getInstanse().queueJob(new TaskListner() {

			@Override
			public void onBackGroundTaskCompleted(Object object) {

				if (hasCallbackRemoved(activtyTaskId)) {
					return;
				}

				if (feedResponse.hasSucceeded()) {

					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " SERVER: success.");
					}
				} else {
					if (mErrorListner != null) {
						mErrorListner.onErrorListner(feedResponse);
					}

					if (mEnableDebugging) {
						Log.i(mDebugTag, url + " FAILURE.");
					}
				}

				if (postFeedParam.onDataProcessed != null) {
					postFeedParam.onDataProcessed.onDataProcessed(feedResponse);
				}
			}

			@Override
			public Object doBackGroundTask() {

				if (mEnableDebugging) {
					Log.i(mDebugTag, url + " SERVER call");
				}

				HttpManager.getInstance(context).clearCookies(postFeedParam.isToClearCookies);
				HttpManager.getInstance(context).executePostRequest(postFeedParam, feedResponse);

				if (feedResponse.hasSucceeded()) {

					if (postFeedParam.modelClassName != null) {

						BusinessObject bObject = JSONParserAdapter.getBusinessObject(postFeedParam, feedResponse);

						if (bObject == null) {
							if (mEnableDebugging) {
								Log.e(mDebugTag, url + " PARSING :  failed for Url : ");
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
							return null;
						}
						
						// A null timestamp is passed because POST results are neither timed nor
						// cached here.
						feedResponse.setBusinessObj(bObject, null);
					}
					// // FOR RAW RESPONSE ///////
					else {

						// An empty raw body turns the response into a PARSING_FALIED failure.
						if (TextUtils.isEmpty(feedResponse.getResonseString())) {

							if (mEnableDebugging) {
								Log.e(mDebugTag, url + " MODEL NAME Not Passed: failed for Url : ");
							}
							feedResponse.setSucessStatus(false);
							feedResponse.setStatusCode(FeedResponse.PARSING_FALIED);
						}

					}
				}
				return null;
			}
		});
	}

	/**
	 * True only when a real task id has no mapping left. Example: addTaskUrlMapping(7, url)
	 * followed by removeCallBacks(7) makes hasCallbackRemoved(7) true, while -1 always gives
	 * false.
	 */
	private Boolean hasCallbackRemoved(int taskId) {

		if (taskId == -1) {
			return false;
		}

		for (TaskURLMap tMap : arrListTaskUrlMap) {
			if (tMap.getTaskId() == taskId) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: cacheTimeInMins 0 falls back to 240 minutes, a limit of 14400 seconds. A timestamp
	 * 5 hours old gives 18000 seconds and counts as expired; one 3 hours old (10800) does not.
	 * With no stored timestamp the answer is false.
	 */
	private synchronized Boolean hasCachingTimeExpired(GetReqFeedParam getFeedParam) {

		String url = getFeedParam.url;

		int cachedTime = getFeedParam.cacheTimeInMins;

		if (cachedTime <= 0) {
			cachedTime = FEED_CACHED_TIME_THRESHOLD_MINS;
		}

		if (hmpUrlTimeStamp.containsKey(url)) {

			long startDate = Long.parseLong(hmpUrlTimeStamp.get(url));
			Date endDate = new Date();

			long diff = endDate.getTime() - startDate;
			long diffSeconds = diff / 1000;

			if ((int) diffSeconds > cachedTime * 60) {
				if (mEnableDebugging) {
					Log.i(mDebugTag, url + "CACHE:Expired");
				}
				return true;
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Passes the shared maps to FeedTable.getFeed and, on true, relies on it having put the url
	 * into hmpCache and hmpUrlTimeStamp. It then marks the response as a successful cache hit. It
	 * shares its lock with the synchronized(FeedManager.this) blocks in the job.
	 */
	private synchronized Boolean hasDataFoundInDB(String url, FeedResponse feedResponse, Boolean isBusinessObj) {

		FeedTable feedTable = new FeedTable();

		if (feedTable.getFeed(mContext, url, hmpCache, hmpUrlTimeStamp, isBusinessObj)) {

			feedResponse.setSucessStatus(true);
			feedResponse.setDataFromCache(true);

			if (isBusinessObj) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url), hmpUrlTimeStamp.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString(), hmpUrlTimeStamp.get(url));
			}

			return true;
		}
		return false;
	}

	/**
	 * Checks the in-memory map of prefetched URLs first and asks FeedTable only on a miss, handing
	 * it that map.
	 */
	public synchronized Boolean hasPrefetchedDataFoundInDB(String url) {

		if (hmpOfflineCache.containsKey(url)) {
			return true;
		} else {

			FeedTable feedTable = new FeedTable();
			return feedTable.getFeedForPrefetching(mContext, url, hmpOfflineCache);
		}
	}

	/**
	 * Memory-only counterpart of hasDataFoundInDB that does not check the entry's age, so callers
	 * that need freshness check expiry first.
	 */
	private synchronized Boolean hasDataFoundInLocalCache(String url, FeedResponse feedResponse, Boolean isBusinessObj) {

		if (hmpCache.containsKey(url)) {

			feedResponse.setSucessStatus(true);
			feedResponse.setDataFromCache(true);

			if (isBusinessObj) {
				feedResponse.setBusinessObj((BusinessObject) hmpCache.get(url), hmpUrlTimeStamp.get(url));
			} else {
				feedResponse.setResonseString(hmpCache.get(url).toString(), hmpUrlTimeStamp.get(url));
			}

			return true;
		}
		return false;
	}

	/**
	 * Keeps one TaskURLMap per task id and appends URLs, so one id can cover several requests; the
	 * same URL may be added twice, and -1 means the request is not tracked.
	 */
	private void addTaskUrlMapping(int taskId, String url) {

		if (taskId == -1) {
			return;
		}

		Boolean isMappingFound = false;

		for (TaskURLMap uMap : arrListTaskUrlMap) {

			if (uMap.getTaskId() == taskId) {
				uMap.getArrLstUrl().add(url);
				isMappingFound = true;
				break;
			}
		}

		if (isMappingFound == false) {
			TaskURLMap nMap = new TaskURLMap();
			nMap.setTaskId(taskId);
			nMap.getArrLstUrl().add(url);
			arrListTaskUrlMap.add(nMap);
		}
	}

	/**
	 * Holds until initDBHelper next runs its first-time setup, which sets the flag again from the
	 * build type.
	 */
	public void setDebugingEnable(Boolean enableConsoleDebugging, String tag) {

		mEnableDebugging = enableConsoleDebugging;
		mDebugTag = tag;
	}

	public Tracker getGATracker() {

		return mTracker;
	}

	public synchronized Object getDataObjectFromLocalCache(String url) {

		return hmpCache.get(url);
	}

	public void setGATracker(Tracker tracker) {

		mTracker = tracker;
	}

	/**
	 * Writes a raw-string row and its timestamp but leaves hmpCache alone, so the memory fast path
	 * misses until a database lookup loads the entry.
	 */
	public synchronized void forceCache(String url, String date, String strResponse) {
		insertInFeedDB(url, date, strResponse, false, null);
		hmpUrlTimeStamp.put(url, date);
	}

	public String getLoggingTag() {

		// A null tag falls back to the default name.
		if (mDebugTag == null) {
			return "FeedManager";
		}

		return mDebugTag;
	}

	public Context getContext() {

		// Unlike the database methods, which throw NullPointerException, this reports a missing
		// init as IllegalStateException.
		if (mContext == null) {
			throw new IllegalStateException("FeedLib not initialised, Can't proceed futher");
		}

		return mContext;
	}

	/**
	 * Each call in this class passes isBusinessObj as false, serialized BusinessObjects included;
	 * a null strData writes nothing.
	 */
	private void insertInFeedDB(String url, String date, String strData, Boolean isBusinessObj, String urlId) {

		if (mContext == null)
			throw new NullPointerException(
					"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");

		if (strData == null) {
			return;
		}

		FeedTable feedTable = new FeedTable();
		feedTable.insertFeed(mContext, url, date, strData, isBusinessObj, urlId);
	}

	public void insertPrefetchedDataInFeedDB(HashMap<String, BusinessObject> hashMapData) {

		// This local name shadows the static hmpOfflineCache field: it is the caller's map, and
		// the static field is not updated here.
		final HashMap<String, BusinessObject> hmpOfflineCache = hashMapData;

		TaskManager.getInstanse().queueJob(new TaskListner() {

			@Override
			public Object doBackGroundTask() {
				// The context check runs inside the job, so a manager that was never initialized
				// throws there rather than at the call site.
				if (mContext == null)
					throw new NullPointerException(
							"Please initialize DB helper first. Please call initDBHelper from Your splash screen or Home.");

				if (hmpOfflineCache == null) {
					return null;
				}

				FeedTable feedTable = new FeedTable();
				feedTable.insertOfflineMapFeed(mContext, hmpOfflineCache);
				return null;
			}

			@Override
			public void onBackGroundTaskCompleted(Object object) {
			}
		});
	}

	/**
	 * Wipes the database table and every map but keeps mContext; resetting hasInitialized lets the
	 * next initDBHelper run setup again.
	 */
	public synchronized void clearFeedManager() {
		FeedTable feedTable = new FeedTable();
		feedTable.clearData(mContext);
		arrListTaskUrlMap.clear();
		hmpCache.clear();
		hmpUrlTimeStamp.clear();
		hmpOfflineCache.clear();
		hasInitialized = false;
	}

	public void maintainCapping(int maximumCapping) {
		// Does nothing until initDBHelper has stored a context.
		if (mContext != null) {
			FeedTable feedTable = new FeedTable();
			feedTable.maintainCapping(mContext, maximumCapping);
		}
	}

	public interface OnDataProcessed {

		public void onDataProcessed(Response response);
	}

	/**
	 * Receives each failed GET or POST response before the request's own OnDataProcessed callback
	 * runs.
	 */
	public interface AppErrorListner {

		/**
		 *
		 * @param response  get error status code
		 */
		public void onErrorListner(FeedResponse response);
	}

	/**
	 * @return feedCommunication
	 */
	public FeedCommunication getFeedCommunicationListener() {

		return feedCommunication;
	}

	public void setFeedCommunicationListener(FeedCommunication feedCommunication) {

		this.feedCommunication = feedCommunication;
	}
}
