/*
 * Fetches the device location, then the Galnovia article feed built from that location, and turns
 * the result into a DataResult of GalnoviaItem for each subscription. Each network call is wrapped
 * in Observable.create around a FeedManager request whose callback emits one DataResult and then
 * completes. The two stages are chained with flatMap through small helpers. Request failures,
 * missing parsed bodies and invalid articles all travel downstream as DataResult.Failure values
 * emitted with onNext, not as stream errors.
 */
package app.galnovia

import android.util.Log
import app.home.section.PlaceholderUtils
import scheduler.SchedulerProvider
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.ixvevel.etimes.common.gdpr.Location
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.DataResult
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.model.GalnoviaArticleItem
import com.ixvevel.etimes.common.model.GalnoviaItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Gets the device location first, then fills the Galnovia feed url from it and emits one
 * DataResult per call.
 */
class GalnoviaArticleRepository {

    /**
     * Nothing runs until subscription; subscribeOn moves the subscribe call, and so the location
     * request, onto the io scheduler.
     */
    fun getArticles(): Observable<DataResult<GalnoviaItem>> {
        return createLocationStream()
                .subscribeOn(SchedulerProvider.io())
                .flatMap { applyArticleResult(this, it) }
    }


    private fun createLocationStream(): Observable<DataResult<Location>> {
        // The emitter is completed inside the response callback, so this stream emits one result
        // and ends only once the request answers.
        return Observable.create { emitter: ObservableEmitter<DataResult<Location>> ->
            requestLocation(this, emitter)
        }
    }

    private fun requestLocation(repository: GalnoviaArticleRepository, emitter: ObservableEmitter<DataResult<Location>>) {
        val requestBuilder = FeedParams.GetParamBuilder(
                TaltaTecUrls.locationUrl) { response: Response ->
            val networkResponse = response as FeedResponse
            // A success without a parsed Location also counts as failure, so loadArticles never
            // receives a Success holding null.
            if (!networkResponse.hasSucceeded() || networkResponse.businessObj == null) {
                emitter.onNext(DataResult.Failure(Exception("Locate Api Failed")))
            } else {
                emitter.onNext(DataResult.Success(networkResponse.businessObj as Location));
            }
            // Completing lets the flatMap in getArticles finish once the article stream it started
            // has also completed.
            emitter.onComplete()
        }
                .setModelClassForJson(Location::class.java)
                .setActivityTaskId(repository.hashCode())
                .setCachingTimeInMins(10)
                .isToBeRefreshed(true)
        FeedManager.getInstance().executeRequest(requestBuilder.build())
    }


    /**
     * Delegates to loadArticles on the given repository; getArticles passes this, so it is the
     * same instance.
     */
    private fun applyArticleResult(repository: GalnoviaArticleRepository, response: DataResult<Location>): Observable<DataResult<GalnoviaItem>> {
        return repository.loadArticles(response)
    }

    private fun loadArticles(response: DataResult<Location>): Observable<DataResult<GalnoviaItem>> {
        // A failed location short-circuits: no article request is made, and the location's
        // exception becomes the cause of the new Failure.
        return if (response.isSuccessful && response.data != null) {
            loadGalnoviaArticles(response.data!!)
                    .flatMap { applyLocationResult(this, it) }
        } else Observable.just(DataResult.Failure(Exception(response.exception)))
    }

    private fun loadGalnoviaArticles(locationData: Location): Observable<DataResult<GalnoviaArticleItem>> {
        return Observable.create { emitter: ObservableEmitter<DataResult<GalnoviaArticleItem>> ->
            requestGalnoviaArticles(locationData, this, emitter)
        }
    }

    private fun requestGalnoviaArticles(location: Location, repository: GalnoviaArticleRepository, emitter: ObservableEmitter<DataResult<GalnoviaArticleItem>>) {
        // Fill the location placeholders of the feed url
        var url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.galnoviaArticlesUrl, "<GEO_LOCATION_CODE>", location.city)
        url = PlaceholderUtils.replaceUrlParam(url, "<GEO_STATE_CODE>", location.region)
        url = PlaceholderUtils.replaceUrlParam(url, "<GEO_COUNTRY_CODE>", location.countryCode)

        Log.d("Galnovia", url)
        val requestBuilder = FeedParams.GetParamBuilder(
                url) { response: Response ->
            val networkResponse = response as FeedResponse
            // As with the location call, a missing parsed item is reported as a failure, and
            // onComplete follows either way.
            if (!networkResponse.hasSucceeded() || networkResponse.businessObj == null) {
                emitter.onNext(DataResult.Failure(Exception("Galnovia api Failed")))
            } else {
                emitter.onNext(DataResult.Success(networkResponse.businessObj as GalnoviaArticleItem));
            }
            emitter.onComplete()
        }
                .setModelClassForJson(GalnoviaArticleItem::class.java)
                .setActivityTaskId(repository.hashCode())
                .setCachingTimeInMins(10)
                .isToBeRefreshed(true)
        FeedManager.getInstance().executeRequest(requestBuilder.build())
    }

    private fun applyLocationResult(repository: GalnoviaArticleRepository, response: DataResult<GalnoviaArticleItem>): Observable<out DataResult<GalnoviaItem>> {
        return repository.toArticleResult(response)
    }

    private fun toArticleResult(response: DataResult<GalnoviaArticleItem>): Observable<out DataResult<GalnoviaItem>> {
        // A failed article request keeps its exception as the cause of a new Failure instead of
        // producing a GalnoviaItem.
        return if (!response.isSuccessful || response.data == null) {
            Observable.just(DataResult.Failure(Exception(response.exception)))
        } else {
            val articleItem = response.data!!
            // A parsed item that fails isValid is also reported as a failure, not as an empty
            // success.
            if (articleItem.isValid) {
                // The mapped ListItem is paired with the article's slotNo, which is passed through
                // unchanged.
                Observable.just(DataResult.Success(GalnoviaItem(
                        toListItem(articleItem),
                        articleItem.slotNo
                )))
            } else Observable.just(DataResult.Failure(Exception("Invalid galnovia article")))
        }
    }

    /**
     * Copies the url, image id, article id and headline, and sets the template name to html and
     * the widget tab position to -1; every other ListItem field keeps what the no-argument
     * constructor gives it.
     */
    private fun toListItem(article: GalnoviaArticleItem): ListItem<CommonListParams> {
        val listItem = ListItem<CommonListParams>()
        listItem.wu = article.webUrl
        listItem.imageId = article.imageid
        listItem.id = article.articleId
        listItem.headline = article.headLine
        listItem.setTemplateName("html")
        listItem.setWidgetTabPosition(-1)
        return listItem
    }

}
