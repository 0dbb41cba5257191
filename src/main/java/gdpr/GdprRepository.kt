/*
 * Resolves the user's region by requesting a location feed and emitting one region string through
 * an Observable. On success the normalized continent and the request time are saved to
 * preferences. On failure the last saved continent is used instead. Each branch emits one value
 * and then completes.
 */
package gdpr

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.ixvevel.etimes.common.gdpr.Location
import com.ixvevel.etimes.common.utils.PreferenceUtil

class GdprRepository {

    /**
     * The Observable is cold: a feed request is sent on each subscription, not when this method is
     * called.
     */
    fun fetchRegion(context: Context, url: String): Observable<String> {
        return Observable.create { emitter ->
            fetchLocation(url, context, this, emitter)
        }
    }

    private fun fetchLocation(url: String, context: Context, repository: GdprRepository,
                              emitter: ObservableEmitter<String>) {
        // Builds a GET request whose JSON is mapped to Location; the callback passes the result to
        // handleLocationResponse.
        val feedParams: FeedParams.FeedParamBuilder = FeedParams.GetParamBuilder(url) { response ->
            handleLocationResponse(context, repository, emitter, response)
        }.setModelClassForJson(Location::class.java)
                .setActivityTaskId(-1)
                .isToBeRefreshed(true)

        FeedManager.getInstance().executeRequest(feedParams.build())
    }

    private fun handleLocationResponse(context: Context, repository: GdprRepository,
                                       emitter: ObservableEmitter<String>, response: Response) {
        val feedResponse = response as FeedResponse
        if (feedResponse.hasSucceeded()) {
            val location = feedResponse.businessObj as Location
            PreferenceUtil.putString(context, "CONTINENT", repository.normalizeRegion(location.gdpr.continent))
            PreferenceUtil.putLong(context, "LAST_LOCATE_API_HIT_TIME", System.currentTimeMillis())
            emitter.onNext(repository.normalizeRegion(location.gdpr.continent))
            emitter.onComplete()
        } else {
            // The failure path reads the last stored continent, and normalizeRegion turns an empty
            // value into non-eu.
            val continent = PreferenceUtil.getString(context, "CONTINENT")
            emitter.onNext(repository.normalizeRegion(continent))
            emitter.onComplete()
        }
    }

    /**
     * Empty input maps to non-eu, so an empty continent from the feed is both stored and emitted
     * as non-eu.
     */
    fun normalizeRegion(region: String): String {
        return if (TextUtils.isEmpty(region)) "non-eu" else region
    }

}
