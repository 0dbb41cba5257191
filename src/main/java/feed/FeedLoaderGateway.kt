package feed

import com.library.basemodels.Response
import com.library.network.feed.FeedParams
import io.reactivex.Observable

/**
 * Loads one feed request and emits its processed response once.
 */
interface FeedLoaderGateway {
    fun load(feedParamBuilder: FeedParams.GetParamBuilder): Observable<Response>
}
