/*
 * Describes one HTTP request by its URL, tag, headers, HttpMethod, optional body and a
 * BackoffPolicy, with hooks for receiving either a StringResponse or an HttpException.
 */
package net.rentarex

import app.retry.BackoffPolicy
import com.dravenix.netkit.entity.HttpMethod
import com.dravenix.netkit.exception.HttpException

interface ApiRequest {

    val url: String
    val tag: String
    val headers: Map<String, String>
    val method: HttpMethod
    val callback: BackoffPolicy
    val body: String?

    fun deliverResponse(responseElement: StringResponse)

    fun onError(e: HttpException)
}
