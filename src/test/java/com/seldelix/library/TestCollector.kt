package com.seldelix.library

import com.seldelix.gatewayimpl.ResourceUrlProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * One stand-in collector on 127.0.0.1 for every test that starts the process-wide SeldeLix: the SDK's
 * graph keeps the collector URL it was built with, so all such tests must point at the same server.
 * It answers every call with 200 and an empty list.
 */
object TestCollector {
    val server: MockWebServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(200).setBody("[]")
        }
        start()
    }

    /** Points the collector setting at this server (other tests clear it) and returns the server. */
    fun use(): MockWebServer {
        System.setProperty(ResourceUrlProvider.BASE_URL_PROPERTY, server.url("/").toString())
        return server
    }
}
