/*
 * Blocking HTTP layer: JSON posts report success as a Boolean, and fetches return a
 * NetworkResponse2.
 */
package network.http

import app.model.detail.NetworkResponse2
import java.io.IOException

interface HttpTransport {
    @Throws(IOException::class)
    fun postJson(url: String, body: String): Boolean
    @Throws(IOException::class)
    fun fetch(url: String): NetworkResponse2
}
