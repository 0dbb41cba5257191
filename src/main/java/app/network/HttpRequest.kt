/*
 * Describes one HTTP call through its URL, method, headers, query parameters, body and retry
 * policy, and adapts it into an ApiRequest for the network layer. The setters return the same
 * instance, so calls can be chained before requestCallback is read. Each read of requestCallback
 * creates a new ApiRequest whose properties read this object's fields at access time, so later
 * changes are seen. Responses and errors are posted to the main looper and then passed to the
 * completion callback, if one is set.
 */
package app.network

import android.os.Handler
import android.os.Looper
import app.retry.BackoffPolicy
import com.dravenix.netkit.entity.HttpMethod
import com.dravenix.netkit.exception.HttpException
import net.rentarex.ApiRequest
import net.rentarex.StringHttpCallback
import net.rentarex.StringResponse

open class HttpRequest(private val url: String, httpMethod: HttpMethod) {
  private var method: HttpMethod
  private val headers: MutableMap<String?, String?> = HashMap<String?, String?>()
  private val queryParams: MutableMap<String?, String?> = HashMap<String?, String?>()
  private var completion: StringHttpCallback? = null
  private var tag: String =""
  protected var body: String? = null
    private set
  protected var requestExtras: BackoffPolicy = BackoffPolicy()
    private set

  init {
    this.method = httpMethod
  }

  /**
   * The callback is read only when a response or error is delivered, so replacing it later also
   * changes where an in-flight result goes.
   */
  open fun setCompletion(completion: StringHttpCallback?): HttpRequest {
    this.completion = completion
    return this
  }

  open fun setBody(params: String): HttpRequest {
    body = params
    return this
  }


  /**
   * Appends parameters in HashMap iteration order, adding "?" before the first and "&" between the
   * others, with keys and values used as given. For example, url /x with {a=1, b=2} gives
   * /x?a=1&b=2 or /x?b=2&a=1, and an empty map leaves the URL unchanged.
   */
  protected fun buildUrl(): String {
    val builder = StringBuilder(url)
    var i = 0
    for ((key, value) in queryParams) {
      if (i == 0) {
        builder.append("?")
      }
      builder.append(key).append("=").append(value)
      if (i != queryParams!!.size - 1) {
        builder.append("&")
      }
      i++
    }
    return builder.toString()
  }

  open val requestCallback: ApiRequest
    get() = object : ApiRequest {
      override val tag: String
        get() = this@HttpRequest.tag

      override val url: String
        get() = buildUrl()

      override val body: String?
        get() = this@HttpRequest.body

      // The cast is unchecked because the backing map is declared with nullable keys and values.
      @Suppress("UNCHECKED_CAST")
      override val headers: Map<String, String>
        get() = this@HttpRequest.headers as Map<String, String>

      override val method: HttpMethod
        get() = this@HttpRequest.method

      override val callback: BackoffPolicy
        get() = requestExtras

      // Posting to the main looper makes completion callbacks run on the main thread whatever
      // thread delivered the result.
      override fun deliverResponse(responseElement: StringResponse) {
        Handler(Looper.getMainLooper()).post { notifySuccess(this@HttpRequest, responseElement) }
      }

      override fun onError(e: HttpException) {
        Handler(Looper.getMainLooper()).post { notifyError(this@HttpRequest, e) }
      }

      private fun notifySuccess(netCall: HttpRequest, result: StringResponse) {
        if (netCall.completion != null) {
          netCall.completion!!.onSuccess(result)
        }
      }

      private fun notifyError(netCall: HttpRequest, error: HttpException) {
        if (netCall.completion != null) {
          netCall.completion!!.onError(error)
        }
      }
    }
}
