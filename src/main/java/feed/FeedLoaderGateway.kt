package feed

import com.library.basemodels.Response
import com.library.network.feed.FeedParams
import io.reactivex.Observable

/** Loads a feed: the request built by the params, answered once with the feed manager's response. */
interface FeedLoaderGateway {
    fun load(feedParamBuilder: FeedParams.GetParamBuilder): Observable<Response>
}
