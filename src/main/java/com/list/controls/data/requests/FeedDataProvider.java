/*
 * Loads one list page from a URL through the shared FeedManager and hands the result, wrapped in a
 * Page, to a DataLoadListener. loadData checks the URL and calls requestData. requestData builds a
 * GET param whose callback branches on the request's cacheMode and may call requestData again with
 * another mode. One load can therefore give a cached result followed by a fresh one, or a fallback
 * attempt after a failure. The latest param is kept in feedParam, and removeCallback clears it and
 * the lifecycle owner, which makes late callbacks return early.
 */
package com.list.controls.data.requests;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import listeners.DataLoadListener;
import paging.DataProvider;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.interfaces.Listable;
import com.list.controls.data.page.Page;

import java.util.ArrayList;

public class FeedDataProvider<T extends Listable> implements DataProvider<T, FeedRequest<T>> {

    /**
     * Last request given to loadData; removeCallback clears its listener.
     */
    FeedRequest<T> request;
    /**
     * Param of the most recent network call; each follow-up attempt overwrites it, and the
     * callback treats null as a sign that the provider was torn down.
     */
    FeedParams.FeedParam feedParam;
    LifecycleOwner lifecycleOwner;

    /**
     * Registers itself on the owner's lifecycle; removeCallback undoes this and nulls the owner.
     */
    public FeedDataProvider(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Decides whether the feed request has to be refreshed instead of being served from cache,
     * based on the request's load type, its cache mode and the mode requested now.
     */
    private boolean shouldRefresh(FeedRequest<T> feedRequest, int mode) {
        // Load types 1 and 3 and mode 0 always refresh. Mode 1 refreshes only when the request's
        // own cacheMode is 1 or 2, and mode 2 only when it is not 2.
        return 1 == feedRequest.getLoadType() || 3 == feedRequest
                .getLoadType() || mode == 0 ||
                (mode == 1 && (feedRequest.cacheMode == mode || feedRequest.cacheMode == 2)) ||
                (mode == 2 && feedRequest.cacheMode != mode);
    }

    /**
     * Listable used for failures so the listener still gets the page number: its list and next URL
     * are null, total pages equals the page, and setPage does nothing.
     */
    private Listable createEmptyBusinessObject(final int page) {
        return new Listable() {
            @Override
            public void onDettach() {

            }

            @Override
            public ArrayList<T> getList() {
                return null;
            }


            @Override
            public int getPage() {
                return page;
            }

            @Override
            public int getTotalPages() {
                return page;
            }

            @Override
            public String getNextPageUrl() {
                return null;
            }

            @Override
            public void setPage(int page) {

            }
        };
    }

    private Page wrapInPage(Listable businessObject) {
        return new Page(businessObject);
    }

    @Override
    public void loadData(FeedRequest<T> feedRequest, final DataLoadListener processListener) {
        request = feedRequest;
        // An empty or null URL fails at once with code -1001 and makes no network call.
        if (TextUtils.isEmpty(feedRequest.getUrl())) {
            processListener.onLoadFailed(wrapInPage(createEmptyBusinessObject(request.getPage())), request, -1001);
            return;
        }
        // The first attempt passes the request's own cacheMode; the callback compares against it
        // to tell a first attempt from a follow-up.
        requestData(feedRequest, request.cacheMode, processListener);
    }

    protected void requestData(final FeedRequest<T> feedRequest, final int cacheMode,
                               final DataLoadListener processListener) {

        // The mode here is that of this attempt, not always the request's cacheMode. For cacheMode
        // 2, the first attempt (mode 2) gets no forced refresh unless the load type is 1 or 3, and
        // the follow-up with mode 1 forces one.
        boolean refresh = shouldRefresh(feedRequest, cacheMode);
        // The builder chain sets the model class, cache lifetime, refresh flag and a task id equal
        // to hashCode(), the same key removeCallback later passes to removeCallBacks.
        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(feedRequest
                .getUrl(), new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                // Responses arriving after removeCallback are dropped here.
                if (feedParam == null || lifecycleOwner == null) {
                    return;
                }
                FeedResponse feedResponse = (FeedResponse) response;
                // Branches on the request's configured mode, while the cacheMode argument tells
                // whether this response belongs to the first attempt (equal) or to a follow-up.
                switch (feedRequest.cacheMode) {
                    case 0:
                    case 3:

                        // Modes 0 and 3 make a single attempt; a null business object is still
                        // delivered.
                        if (feedResponse.hasSucceeded()) {
                            Listable businessObject = (Listable) feedResponse.getBusinessObj();
                            if (businessObject != null) {
                                businessObject.setPage(feedRequest.getPage());
                            }
                            processListener.onDataLoaded(wrapInPage(businessObject), feedRequest);
                        } else {
                            processListener.onLoadFailed(wrapInPage(createEmptyBusinessObject(feedRequest
                                    .getPage())), feedRequest, feedResponse.getStatusCode());
                        }

                        break;
                    case 1:

                        if (feedResponse.hasSucceeded()) {
                            Listable businessObject = (Listable) feedResponse.getBusinessObj();
                            businessObject.setPage(feedRequest.getPage());
                            processListener.onDataLoaded(wrapInPage(businessObject), feedRequest);
                        } else {
                            // A failed first attempt retries once with mode 3, which shouldRefresh
                            // answers with no refresh unless the load type forces one; if that
                            // retry fails too, onLoadFailed is reported.
                            if (feedRequest.cacheMode == cacheMode) {
                                requestData(feedRequest, 3, processListener);
                            } else {
                                processListener.onLoadFailed(wrapInPage(createEmptyBusinessObject(feedRequest
                                        .getPage())), feedRequest, feedResponse.getStatusCode());
                            }
                        }
                        break;
                    case 2:
                        if (feedResponse.hasSucceeded()) {
                            Listable businessObject = (Listable) feedResponse.getBusinessObj();
                            businessObject.setPage(feedRequest.getPage());
                            processListener.onDataLoaded(wrapInPage(businessObject), feedRequest);
                            // A successful first result that came from cache triggers a second
                            // call with mode 1, which forces a refresh, so the listener can get
                            // onDataLoaded twice: cached, then fresh.
                            if (feedRequest.cacheMode == cacheMode && feedResponse.isDataFromCache()) {
                                requestData(feedRequest, 1, processListener);
                            }
                        } else {
                            // A failed first attempt retries with mode 0, which always refreshes.
                            if (feedRequest.cacheMode == cacheMode) {
                                requestData(feedRequest, 0, processListener);
                            } else {
                                // If the mode-1 refresh after a cached success fails, nothing is
                                // reported, since data was already delivered; only a failed mode-0
                                // retry reaches onLoadFailed.
                                if (cacheMode != 1) {
                                    processListener.onLoadFailed(wrapInPage
                                            (createEmptyBusinessObject(feedRequest.getPage())),
                                            feedRequest, feedResponse.getStatusCode());
                                }
                            }
                        }
                        break;
                }
            }

        }).setModelClassForJson(feedRequest.getModelClass())
                .setCachingTimeInMins(feedRequest.cachingTimeInMins).
                        setActivityTaskId(hashCode()).isToBeRefreshed(refresh);
        feedParam = feedParamBuilder.build();


        FeedManager.getInstance().executeRequest(feedParam);
    }


    @Override
    public void registerCallback() {

    }

    @Override
    public void removeCallback() {
        // Drops FeedManager callbacks keyed by hashCode, then nulls lifecycleOwner and feedParam
        // so any response already in flight returns early in onDataProcessed.
        FeedManager.getInstance().removeCallBacks((hashCode()));
        if (this.request != null) {
            this.request.listener = null;

        }
        lifecycleOwner.getLifecycle().removeObserver(this);
        lifecycleOwner = null;
        if (this.feedParam != null) {
            this.feedParam.onDataProcessed = null;
            this.feedParam = null;
        }
    }
}
