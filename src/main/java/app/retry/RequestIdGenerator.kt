/*
 * Resolves a tag as a random UUID, "::", then factor, or the current epoch milliseconds when
 * factor is null.
 */
package app.retry

import app.network2.NetworkClient
import java.util.UUID

class RequestIdGenerator : NetworkClient.TagResolver {

    override fun resolve(factor: String?): String {
        return "${UUID.randomUUID()}::${factor ?: System.currentTimeMillis()}"
    }

}
