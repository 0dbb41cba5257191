/*
 * Sends ApiRequest objects through OkHttp asynchronously and tags each call with a resolved id so
 * it can be cancelled later. Responses with status 400 or above are resent after a delay taken
 * from the backoff policy. One shared client is built from the default policy. A request whose
 * callback value is non-null gets a derived client with that policy's timeouts. Results go back to
 * the ApiRequest: failures through onError, successful bodies as a StringResponse through
 * deliverResponse.
 */
package app.network2

import android.content.Context
import app.retry.BackoffPolicy
import app.retry.RequestIdGenerator
import app.threading.MainThreadPoster
import com.dravenix.netkit.exception.HttpException
import `in`.slike.player.v3core.utils.CoreUtilsBase
import java.io.IOException
import java.util.concurrent.TimeUnit
import net.rentarex.ApiRequest
import net.rentarex.StringResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import result.ResultBuilder

open class NetworkClient(val context: Context) {
    interface TagResolver {
        fun resolve(factor: String?): String
    }

    private var config: BackoffPolicy = BackoffPolicy()
    private val mediaType: String = "application/json"
    private var clientBuilder: OkHttpClient.Builder? = null
    private val tagResolver: TagResolver = RequestIdGenerator()

    /**
     * Built at construction time, while clientBuilder is still null, so a fresh OkHttp builder is
     * used.
     */
    private var client: OkHttpClient = configureBuilder(createBuilder(), config).build()


    /**
     * Adds a JSON Content-Type to the request's own headers. The tag set here comes from
     * tagResolver, and it is what request() returns and what cancelRequest matches.
     */
    private fun buildRequest(request: ApiRequest): Request {
        return Request.Builder()
            .headers(request.headers.toHeaders())
            .addHeader("Content-Type", mediaType)
            .url(request.url)
            .method(request.method.code, request.body?.toRequestBody())
            .tag(tagResolver.resolve(request.tag))
            .build()
    }

    /**
     * Looks in both the queued and the running calls of the shared client's dispatcher. Clients
     * derived through newBuilder share that dispatcher, so their calls are found too.
     */
    open fun cancelRequest(reqId: String) {
        val dispatcher = getClient(null).dispatcher
        findCall(reqId, dispatcher.queuedCalls())?.cancel()
        findCall(reqId, dispatcher.runningCalls())?.cancel()
    }

    /**
     * Returns the first call whose request tag equals reqId, or null if none matches.
     */
    private fun findCall(reqId: String, calls: List<Call>): Call? {
        for (call in calls) {
            if (call.request().tag() == reqId) {
                return call
            }
        }

        return null
    }

    private fun createBuilder(): OkHttpClient.Builder {
        return clientBuilder ?: OkHttpClient.Builder()
    }

    open fun request(request: ApiRequest, retryCount: Int): String? {
        val httpRequest = buildRequest(request)
        return enqueueWithRetry(httpRequest, request, retryCount)
    }

    /**
     * Enqueues the call and returns its tag at once, while the outcome arrives later in the
     * callback. If building or enqueueing throws, the error is reported to the request and null is
     * returned.
     */
    private fun enqueueWithRetry(httpRequest: Request, request: ApiRequest, retryCount: Int): String? {
        try {
            val call = getClient(request.callback).newCall(httpRequest)
            call.enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    // A cancelled call reports nothing, neither failure nor response.
                    if (call.isCanceled()) return

                    // Transport failures are delivered on the main thread.
                    MainThreadPoster.post(this@NetworkClient.context) {
                        request.onError(HttpException(request.url, e))
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (call.isCanceled()) return

                    response.use {
                        when {
                            // Any status of 400 or above is resent while retries remain, reusing
                            // the same built request and tag. For example, retryCount 2 waits
                            // computeDelay(2), then computeDelay(1). At 0 the response falls to
                            // the next branch.
                            response.code >= 400 && retryCount > 0 -> {
                                MainThreadPoster.postDelayed(context, config.computeDelay(retryCount)) {
                                    enqueueWithRetry(httpRequest, request, retryCount - 1)
                                }
                            }

                            // Reached for codes outside 200 to 299 that are below 400, and for 400
                            // and above once retries run out. The error is reported on the OkHttp
                            // callback thread.
                            !response.isSuccessful -> {
                                request.onError(
                                    HttpException(
                                        url = response.request.url.toString(),
                                        httpCode = response.code,
                                        responseBody = response.message
                                    )
                                )
                            }

                            else -> {
                                // The geo response header is stored before the body is delivered.
                                CoreUtilsBase.setGeoCountry(response.headers["geo"])
                                val stringResponse = response.toResponseData()
                                request.deliverResponse(stringResponse)
                            }
                        }
                    }
                }
            })

            // The tag is always the String from tagResolver, so the cast holds.
            return call.request().tag() as String

        } catch (e: Exception) {
            request.onError(
                HttpException(
                    httpRequest.url.toString(),
                    e.localizedMessage.orEmpty()
                )
            )
        }

        return null
    }

    /**
     * Applies the policy's read, connect and write timeouts, and disables the response cache.
     */
    private fun configureBuilder(builder: OkHttpClient.Builder, config: BackoffPolicy): OkHttpClient.Builder {
        return builder.apply {
            retryOnConnectionFailure(true)
            cache(null)
            readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
            connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
            writeTimeout(config.writeTimeoutMillis, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * A non-null policy yields a new client derived from the shared one. Null returns the shared
     * client itself.
     */
    private fun getClient(config: BackoffPolicy?): OkHttpClient {
        return if (config != null)
            configureBuilder(client.newBuilder(), config).build()
        else
            client
    }

    /**
     * A missing body gives an empty string with success true. An IOException while reading gives a
     * null result with success false.
     */
    private fun Response.toResponseData(): StringResponse {
        val tag = readRequestTag()
        val response = try {
            this.body?.string() ?: ""
        } catch (ie: IOException) {
            ie.printStackTrace()
            null
        }

        return ResultBuilder().withTag(tag)
            .withResult(response)
            .withCode(code)
            .withSuccess(response != null)
    }

    // The tag of the request that produced this response, as text
    private fun Response.readRequestTag() = try {
        "${request.tag()}"
    } catch (ne: NullPointerException) {
        ""
    }
}
