package feed

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import io.reactivex.schedulers.Schedulers

class DefaultFeedSource : FeedLoaderGateway {
    override fun load(feedParamBuilder: FeedParams.GetParamBuilder): Observable<Response> {
        return Observable.create<Response?> { emitter: ObservableEmitter<Response?> ->
            executeFeedRequest(feedParamBuilder, emitter)
        }.observeOn(Schedulers.io()) as Observable<Response>
    }

    companion object {
        private fun executeFeedRequest(builder: FeedParams.GetParamBuilder, emitter: ObservableEmitter<Response?>) {
            // The callback is attached before build() and execution so it is in place when the
            // response arrives.
            builder.setOnDataProcessed { response: Response? -> emitFeedResponse(emitter, response) }
            FeedManager.getInstance().executeRequest(builder.build())
        }

        // Emits the processed response once, then completes the stream.
        private fun emitFeedResponse(emitter: ObservableEmitter<Response?>, response: Response?) {
            // The stream completes after this single item. RxJava takes no null item, so a null
            // response fails the stream.
            emitter.onNext(response!!)
            emitter.onComplete()
        }
    }
}
