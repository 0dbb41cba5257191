/*
 * Fetches one feed page through FeedManager and delivers it as a Page to a PageCallback, based on
 * the request's load type. attach() stores the request and starts fetchFeed. The response listener
 * may call fetchFeed again with a different load type, to retry after a failure or to refresh
 * after a cached hit. feedParam and lifecycleOwner act as liveness markers: removeCallback nulls
 * both, and after that late responses are dropped. Pending FeedManager callbacks are keyed by this
 * presenter's hashCode.
 */
package app.feed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.list.PageCallback;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.interfaces.Listable;
import com.list.controls.data.page.Page;

import java.util.ArrayList;

import pagination.LifecycleBinder;

public class FeedPresenter <T extends Listable> implements LifecycleBinder<T, FeedPageRequest<T>> {
    FeedParams.FeedParam feedParam;
    LifecycleOwner lifecycleOwner;
    FeedPageRequest<T> state;
    public FeedPresenter(final LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Returns true when the request's totalPages is 1 or 3. Otherwise the result depends on the
     * loadType of this attempt: 0 gives true, 1 gives true only if the request's own type is 1, 2
     * gives true only if the request's type is not 2, and any other value gives false. For
     * example, a type-2 request with totalPages 0 gives false on its first attempt and also false
     * on its follow-up attempt with type 1.
     */
    private boolean shouldRefresh(FeedPageRequest<T> PageRequestClone, int loadType) {
        if (1 == PageRequestClone.getTotalPages()
                || 3 == PageRequestClone.getTotalPages()) {
            return true;
        }

        if (loadType == 0) {
            return true;
        } else {
            if (loadType == 1) {
                return PageRequestClone.loadType == loadType;
            } else if (loadType == 2) {
                return PageRequestClone.loadType != loadType;
            }
        }
        return false;
    }

    /**
     * Placeholder used for error pages. It has a null list and a null next-page URL, reports the
     * given page as both page and total pages, and ignores setPage.
     */
    private Listable createEmptyData(int page) {
        return new Listable() {
            @Override
            public ArrayList<T> getList() {
                return null;
            }

            @Override
            public String getNextPageUrl() {
                return null;
            }

            @Override
            public void onDettach() {
            }

            @Override
            public int getPage() {
                return page;
            }

            @Override
            public void setPage(int page) {

            }

            @Override
            public int getTotalPages() {
                return page;
            }

        };
    }

    private Page createPage(Listable data) {
        return new Page<>(data);
    }

    /**
     * The request is kept in state so removeCallback can clear its urlBuilder. An empty URL is
     * reported with code -1001 without making any network call.
     */
    @Override
    public void attach(@NonNull final FeedPageRequest<T> request, final PageCallback c) {
        state = request;
        if (TextUtils.isEmpty(request.getUrl())) {
            c.onFeedError(createPage(createEmptyData(request.getPage())),request,-1001);
            return;
        }
        fetchFeed(request, request.loadType, c);
    }
    /**
     * The listener switches on request.loadType, the request's own type. The loadType parameter is
     * the type of this attempt. When the two are equal, this is the first attempt and a retry is
     * still allowed.
     */
    protected void fetchFeed(final FeedPageRequest<T> request, int loadType, final PageCallback c)  {

        final boolean isToBeRefreshed = shouldRefresh(request, loadType);

        FeedParams.GetParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(request.getUrl(), new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response aFeedResponse) {
                // Drops responses that arrive after removeCallback. feedParam is replaced on every
                // fetchFeed call, so only the most recent parameter object matters here.
                if (feedParam == null || lifecycleOwner == null) {
                    return;
                }
                FeedResponse response = (FeedResponse) aFeedResponse;
                // On failure, load types 1 and 2 retry once with another load type; 0 and 3 report the error
                switch (request.loadType) {
                    case 0 :
                    case 3 :{

                        if (response.hasSucceeded()) {
                            T responseObj = (T) response.getBusinessObj();
                            if (responseObj != null) {
                                responseObj.setPage(request.getPage());
                            }
                            c.onLoaded(createPage(responseObj),request);
                        } else {
                            c.onFeedError(createPage(createEmptyData(request.getPage())),request, response.getStatusCode());
                        }
                        break;
                    }
                    case 1 : {
                        if (response.hasSucceeded()) {
                            T responseObj= (T) response.getBusinessObj();
                            if (responseObj != null) {
                                responseObj.setPage(request.getPage());
                            }
                            c.onLoaded(createPage(responseObj),request);
                        } else {

                            // A type-1 request that fails on its first attempt retries once with
                            // type 3. That retry's failure reaches the else branch because 3 does
                            // not equal 1.
                            if (request.loadType == loadType) {
                                fetchFeed(request, 3,c);
                            } else {
                                c.onFeedError(createPage(createEmptyData(request.getPage())),request,response.getStatusCode());
                            }
                        }
                        break;
                    }
                    case 2 : {
                        if (response.hasSucceeded()) {
                            T responseObj= (T) response.getBusinessObj();
                            if (responseObj != null) {
                                responseObj.setPage(request.getPage());
                            }
                            c.onLoaded(createPage(responseObj),request);
                            // A first-attempt success that came from cache triggers a second fetch
                            // with type 1. The callback can then receive onLoaded twice for the
                            // same page.
                            if (request.loadType == loadType) {

                                if (response.isDataFromCache()) {
                                    fetchFeed(request, 1,c);
                                }
                            }
                        } else {


                            // A first-attempt failure retries with type 0. A failure in a
                            // follow-up attempt is reported only if that attempt was not the
                            // type-1 cache refresh, which fails silently.
                            if (request.loadType == loadType) {
                                fetchFeed(request, 0,c);
                            } else {
                                if (loadType != 1) {
                                    c.onFeedError(createPage(createEmptyData(request.getPage())),request,response.getStatusCode());
                                }
                            }
                        }

                        break;
                    }
                }

            }

        });

        // The presenter's hashCode is used as the task id so that removeCallback can cancel
        // exactly these requests.
        feedParamBuilder = feedParamBuilder.setModelClassForJson(request.getModelClass()).
                setCachingTimeInMins(request.cachingMins).
                setActivityTaskId(hashCode()).
                isToBeRefreshed(isToBeRefreshed);
        feedParam = feedParamBuilder.build();

        FeedManager.getInstance().executeRequest(feedParam);
    }

    @Override
    public void removeCallback() {
        // Uses the same hashCode id as setActivityTaskId to cancel pending callbacks. Clearing
        // urlBuilder makes later getUrl calls on that request fall back to appending "curpg=".
        FeedManager.getInstance().removeCallBacks(hashCode());
        if (state != null) {
            state.urlBuilder = null;
        }
        // Leaves lifecycleOwner null, so this method reaches that line only once per instance.
        lifecycleOwner.getLifecycle().removeObserver(this);
        lifecycleOwner = null;
        if (feedParam != null) {
            feedParam.onDataProcessed = null;
            feedParam = null;
        }
    }

    @Override
    public void registerCallback() {

    }
}
