/*
 * Sends blocking HTTP calls through one OkHttpClient per instance, stamping every request with a
 * sentAt header holding the current epoch milliseconds. postJson sends a JSON body by POST and
 * reports only whether the reply was a 2xx success. fetch runs a GET, reads the whole body as a
 * string and wraps it with the success flag in a NetworkResponse2. Both log through DebugLog under
 * TAG, and an IOException from the call reaches the caller.
 */
package network.http

import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

private const val TAG = "SeldeLixEvent"

class OkHttpTransport : HttpTransport {
    /**
     * Only the connect timeout is set, to 30 seconds; read and write timeouts keep OkHttp's
     * defaults.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .build()
    private val jsonMediaType = "application/json".toMediaType()
    @Throws(IOException::class)
    override fun postJson(url: String, body: String): Boolean {
        val requestBody = body.toRequestBody(jsonMediaType)
        val request = Request.Builder().header("sentAt", System.currentTimeMillis().toString())
            .url(url)
            .post(requestBody)
            .build()
        DebugLog.debug(TAG, "Okhttp networkLayer url: $url}")
        // execute blocks the calling thread, and use closes the response once the block returns
        // its Boolean.
        return client.newCall(request).execute().use { response ->
        DebugLog.debug(TAG, "Okhttp networkLayer response code: ${response.code}")
        DebugLog.debug(TAG, "Okhttp networkLayer response body: ${response.body}")
        // Success needs response.isSuccessful and a 2xx code; any other status returns false without
        // throwing.
        if (response.isSuccessful
            && response.code in 200..299
        ) {
            // The body can be consumed only once, so it is read into a string only when debug
            // logging is on.
            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "Url: $url")
                DebugLog.debug(
                    TAG,
                    "Okhttp Get networkLayer: response :${response.body?.string()}"
                )
            }
            true
        } else {
            DebugLog.debug(TAG, "Okhttp networkLayer : failed")
            false
        }
        }
    }
    @Throws(IOException::class)
    override fun fetch(url: String): NetworkResponse2 {
        DebugLog.debug(TAG, "Execute get: $url")
        val request = Request
            .Builder()
            .header("sentAt", System.currentTimeMillis().toString())
            .url(url)
            .get()
            .build()
        val response = client.newCall(request).execute()
        DebugLog.debug(TAG, "Get Network Request Url: $url")
        DebugLog.debug(TAG, "Get Network Response code: ${response.code}")
        // The body is read before the status check, so error replies are logged too.
        val jsonOutput = response.body?.string()
        DebugLog.debug(TAG, "Get Network Response Body: ${jsonOutput}")
        return if (response.isSuccessful
            && response.code in 200..299
        ) {
            NetworkResponse2.createResponse(true, jsonOutput, -1)
        } else {
            DebugLog.debug(TAG, "Okhttp Get networkLayer : failed")
            // A failed fetch carries no body, only the false flag.
            NetworkResponse2.createResponse(false, -1)
        }
    }
}
