/*
 * Reports a failed HTTP call, with the URL always at the start of the exception message. The
 * status code and response body are added to the message only when a response was received.
 */
package com.dravenix.netkit.exception

class HttpException : Exception {
    private val url: String
    private val httpCode: Int
    private val responseBody: String?

    constructor(url: String, e: Exception) : super("url: $url, ${e.message}") {
        this.url = url
        // Zero status and null body mark a failure where no HTTP response exists, here a wrapped
        // exception.
        this.httpCode = 0
        this.responseBody = null
    }

    constructor(url: String, errorMessage: String) : super("url: $url, $errorMessage") {
        this.url = url
        this.httpCode = 0
        this.responseBody = null
    }

    constructor(url: String, httpCode: Int, responseBody: String) : super("url: $url, http code: $httpCode, responseBody: $responseBody") {
        this.url = url
        this.httpCode = httpCode
        this.responseBody = responseBody
    }
}
