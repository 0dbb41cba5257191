package feed

import b8.l_2
import b8.m_2
import com.library.basemodels.Response
import com.library.network.feed.FeedManager
import com.library.network.feed.FeedParams
import feed.FeedLoaderGateway
import l8.a_2

class DefaultFeedSource : FeedLoaderGateway {
    override fun loadFeed(feedParamBuilder: FeedParams.GetParamBuilder): l_2<Response> {
        return l_2.g<Response?> { emitter: m_2<Response?> ->
            executeFeedRequest(feedParamBuilder, emitter)
        }.J(a_2.c()) as l_2<Response>
    }

    companion object {
        private fun executeFeedRequest(builder: FeedParams.GetParamBuilder, emitter: m_2<Response?>) {
            // The callback is attached before build() and execution so it is in place when the
            // response arrives.
            builder.setOnDataProcessed { response: Response? -> emitFeedResponse(emitter, response) }
            FeedManager.getInstance().executeRequest(builder.build())
        }

        // Emits the processed response once, then completes the stream.
        private fun emitFeedResponse(emitter: m_2<Response?>, response: Response?) {
            // A null response is passed on as is, and the stream completes after this single item.
            emitter.onNext(response)
            emitter.onComplete()
        }
    }
}
