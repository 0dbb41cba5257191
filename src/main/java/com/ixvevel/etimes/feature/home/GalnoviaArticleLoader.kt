/*
 * Loads one geo-targeted article for insertion into a list, as an RxJava chain of two network
 * requests. loadArticle subscribes to a location request on the io scheduler. A successful
 * Location fills placeholders in the article URL, which is then requested. A valid article is
 * converted into an InsertItemInfo holding a ListItem and the article's slot number. A failed
 * request is emitted as a ResponseWrapper.Failure value rather than an Rx error, so the chain
 * still yields one item.
 */
package com.ixvevel.etimes.feature.home

import android.util.Log
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import com.library.network.feed.FeedResponse
import com.ixvevel.etimes.common.gdpr.Location
import com.ixvevel.etimes.common.taltatec.TaltaTecConfig
import com.ixvevel.etimes.common.model.CommonListParams
import com.ixvevel.etimes.common.model.InsertItemInfo
import com.ixvevel.etimes.common.model.ListItem
import com.ixvevel.etimes.common.model.GalnoviaArticleItem
import com.ixvevel.etimes.common.model.ResponseWrapper
import utils.UrlUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

class GalnoviaArticleLoader{
    companion object{
        /**
         * Companion helpers take the loader as an explicit receiver and forward to its private
         * instance methods.
         */
        private fun onLocationResult(receiver: GalnoviaArticleLoader, data: ResponseWrapper<Location?>): Observable<ResponseWrapper<InsertItemInfo>> {
            return receiver.handleLocationData(data)
        }

        private fun onArticleResult(receiver: GalnoviaArticleLoader, data: ResponseWrapper<GalnoviaArticleItem?>): Observable<ResponseWrapper<InsertItemInfo>> {
            return receiver.processArticle(data)
        }

        private fun requestLocation(receiver: GalnoviaArticleLoader, emitter: ObservableEmitter<ResponseWrapper<Location?>>) {
            // The GET request parses into Location, is keyed to this loader's hashCode as activity
            // task id, and is cached for 10 minutes with refresh requested; its callback feeds the
            // Rx emitter.
            val locationParams = FeedParams.GetParamBuilder(TaltaTecConfig.LOCATION_URL) { response ->
                onLocationResponse(emitter, response)
            }.setModelClassForJson(Location::class.java).setActivityTaskId(receiver.hashCode())
                .setCachingTimeInMins(10).isToBeRefreshed(true).build()

            // The Observable emits nothing until FeedManager invokes the callback passed to the
            // builder.
            FeedManager.getInstance().executeRequest(locationParams)
        }

        private fun onLocationResponse(emitter: ObservableEmitter<ResponseWrapper<Location?>>, data: Response) {
            // The cast throws if the callback receives a Response that is not a FeedResponse.
            val feedResponse = data as FeedResponse
            if (feedResponse.hasSucceeded() && feedResponse.businessObj != null) {
                val location = feedResponse.businessObj as Location
                // Exactly one value is emitted and the stream completes, so the downstream flatMap
                // runs once whether the call succeeded or not.
                emitter.onNext(ResponseWrapper.Success(location))
            } else {
                emitter.onNext(ResponseWrapper.Failure(Exception("Locate Api Failed")))
            }
            emitter.onComplete()
        }

        private fun requestArticles(locationData: Location, receiver: GalnoviaArticleLoader, emitter: ObservableEmitter<ResponseWrapper<GalnoviaArticleItem?>>) {
            // The city, region and country code of the located Location are passed in turn to
            // UrlUtils.replace against the three placeholder tokens in ARTICLE_URL.
            var articleApi = UrlUtils.replace(TaltaTecConfig.ARTICLE_URL,"<GEO_LOCATION_CODE>",locationData.city)
            articleApi = UrlUtils.replace(articleApi,"<GEO_STATE_CODE>",locationData.region)
            articleApi = UrlUtils.replace(articleApi,"<GEO_COUNTRY_CODE>",locationData.countryCode)
            Log.d("Galnovia",articleApi)
            // The request is built the same way as the location request, but parses into
            // GalnoviaArticleItem.
            val articleParams = FeedParams.GetParamBuilder(articleApi) { response ->
                onArticleResponse(emitter, response)
            }.setModelClassForJson(GalnoviaArticleItem::class.java).setActivityTaskId(receiver.hashCode())
                .setCachingTimeInMins(10)
                .isToBeRefreshed(true).build()

            FeedManager.getInstance().executeRequest(articleParams)
        }

        /**
         * Follows the same one-value-then-complete contract as onLocationResponse.
         */
        private fun onArticleResponse(emitter: ObservableEmitter<ResponseWrapper<GalnoviaArticleItem?>>, data: Response) {
            val feedResponse = data as FeedResponse
            if (feedResponse.hasSucceeded() && feedResponse.businessObj != null) {
                val articleItem = feedResponse.businessObj as GalnoviaArticleItem
                emitter.onNext(ResponseWrapper.Success(articleItem))
            } else {
                emitter.onNext(ResponseWrapper.Failure(Exception("Galnovia api Failed")))
            }
            emitter.onComplete()
        }
    }

    private fun handleLocationData(data: ResponseWrapper<Location?>): Observable<ResponseWrapper<InsertItemInfo>> {
        // The article request is sent only for a successful, non-null location; otherwise the
        // location's exception is wrapped and returned without a second call.
        if (data.isSuccessful && data.data != null) {
            return fetchArticles(data.data!!).flatMap {
                onArticleResult(this@GalnoviaArticleLoader,it)
            }
        }
        return Observable.just(ResponseWrapper.Failure(Exception(data.exception)))
    }

    private fun processArticle(data: ResponseWrapper<GalnoviaArticleItem?>): Observable<ResponseWrapper<InsertItemInfo>> {
        if (data.isSuccessful && data.data != null) {
            val articleItem = data.data!!
            // An article that fails isValid becomes a Failure, so it is never inserted.
            if (articleItem.isValid()) {
                val item = InsertItemInfo(
                    listItem = toListItem(articleItem),
                    slotNo = articleItem.slotNo
                )
                return Observable.just(ResponseWrapper.Success(item))
            } else {
                return Observable.just(ResponseWrapper.Failure(Exception("Invalid galnovia article")))
            }
        }
        return Observable.just(ResponseWrapper.Failure(Exception(data.exception)))
    }

    private fun fetchLocation(): Observable<ResponseWrapper<Location?>> {
        // Observable.create defers the request, so each subscription sends a new location call.
        return Observable.create<ResponseWrapper<Location?>> { requestLocation(this@GalnoviaArticleLoader,it) }
    }

    private fun fetchArticles(locationData: Location): Observable<ResponseWrapper<GalnoviaArticleItem?>> {
        return Observable.create<ResponseWrapper<GalnoviaArticleItem?>>{ requestArticles(locationData,this@GalnoviaArticleLoader,it) }
    }

    /**
     * Copies the article's URL, image, id and headline; the template name is fixed to "html" and
     * the widget tab position to -1.
     */
    private fun toListItem(articleItem: GalnoviaArticleItem): ListItem<CommonListParams> {
        val listItem = ListItem<CommonListParams>()
        listItem.setWu(articleItem.webUrl)
        listItem.imageId = articleItem.imageid
        listItem.id = articleItem.articleId
        listItem.headline = articleItem.headLine
        listItem.templateName = "html"
        listItem.widgetTabPosition = -1
        return listItem
    }

    fun loadArticle() : Observable<ResponseWrapper<InsertItemInfo>>{
        // subscribeOn makes the location request start on an io thread.
        return fetchLocation().subscribeOn(Schedulers.io())
            .flatMap {
                onLocationResult(this,it)
            }
    }
}
