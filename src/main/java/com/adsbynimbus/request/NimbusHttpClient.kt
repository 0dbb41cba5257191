/*
 * Sends bid requests as JSON over OkHttp and reports the outcome to a callback asynchronously. The
 * client is built once with the gzip interceptor, so every POST it sends is compressed.
 * sendRequest checks the headers and posts the serialized bid request. It then either parses a bid
 * response into a NimbusAd or passes an error code and exception to the request's onError.
 */
package com.adsbynimbus.request

import com.adsbynimbus.NimbusError
import com.adsbynimbus.internal.Component
import com.adsbynimbus.internal.log
import com.adsbynimbus.openrtb.request.BidRequest

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import response.BidResponse

public class NimbusHttpClient(builder: OkHttpClient.Builder = OkHttpClient.Builder()) : RequestManager.Client, Component {
    @JvmField
    public val jsonMediaType: MediaType = MediaType.get("application/json; charset=utf-8")

    @JvmField
    public val client: OkHttpClient = builder.addInterceptor(GzipRequestInterceptor(jsonMediaType)).build()

    override fun cancel() {
        RequestManager.client = this
    }

    override fun <T> sendRequest(request: NimbusRequest, callback: T): Unit where T : NimbusAd.Callback, T : NimbusError.Listener = with(request) {
        // An empty header value means the SDK has not been initialized
        val headers = request.headers
            .takeIf { it.values.all(String::isNotEmpty) }
            ?: return callback.onError(NimbusError(NimbusError.ErrorType.NOT_INITIALIZED, "Nimbus not initialized", null))

        val httpRequest = Request.Builder()
            .url(url)
            .headers(Headers.of(headers))
            .post(RequestBody.create(jsonMediaType, BidRequest.toJson(request.bidRequest)))
            .build()

        client.newCall(httpRequest).enqueue(object : Callback {
            // Network-level failures use -1 as the code.
            override fun onFailure(call: Call, e: IOException): Unit = onError(-1, e, callback)

            override fun onResponse(call: Call, response: Response): Unit = try {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val nimbusResponse = BidResponse.fromJson(body.string())
                    onSuccess(NimbusAd(nimbusResponse).also { it.extras = request.extras }, callback)
                } else {
                    // Falls back to the status message when an error response has no body.
                    val body = response.body()?.string() ?: response.message()
                    onError(response.code(), RuntimeException(body), callback)
                }
            } catch (e: Exception) {
                log(6, e.message ?: "Error parsing Nimbus response")
                // -2 marks any exception raised while handling the response, including parse
                // failures and exceptions thrown from onSuccess.
                onError(-2, e, callback)
            } finally {
                // Closing here releases the connection whether handling succeeded or threw.
                response.close()
            }
        })
    }
}
