/*
 * Compresses outgoing request bodies with gzip by putting a wrapping body in place of the original
 * and adding a Content-Encoding header. Requests that already carry that header pass through
 * untouched.
 */
package com.adsbynimbus.request

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/** Gzips the request body unless the request already declares a Content-Encoding. */
public class GzipRequestInterceptor(public val jsonMediaType: MediaType) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = with(chain.request()) {
        // An existing Content-Encoding means the body is left as is, so it is not encoded twice.
        takeIf { header("Content-Encoding") != null } ?: chain.request().let { request ->
            request.newBuilder()
                .addHeader("Content-Encoding", "gzip")
                .method(request.method, GzipRequestBody(request, this@GzipRequestInterceptor))
                .build()
        }
    }.let(chain::proceed)

    private class GzipRequestBody(
        @JvmField val request: Request,
        @JvmField val interceptor: GzipRequestInterceptor,
    ) : RequestBody() {
        // The compressed size is not known before writing, so -1 reports an unknown length.
        override fun contentLength(): Long = -1L

        override fun contentType(): MediaType =
            request.body?.contentType() ?: interceptor.jsonMediaType

        override fun writeTo(sink: BufferedSink) {
            // Closing the buffered gzip sink through use flushes the compressed data and trailer.
            GzipSink(sink).buffer().use { request.body?.writeTo(it) }
        }
    }
}
