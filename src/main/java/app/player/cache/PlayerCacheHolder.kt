/*
 * Lazily builds one NetworkClient on the first getCache call and returns that same instance
 * afterwards.
 */
package app.player.cache

import app.network2.NetworkClient
import `in`.slike.player.v3core.utils.CoreUtilsBase

object PlayerCacheHolder {
    private var cached: NetworkClient? = null
    fun getCache(): NetworkClient {
        if (cached == null) {
            // The context comes from the player core utility at first use, not from the caller.
            val context = CoreUtilsBase.getLastContextUsingReflection()
            cached = NetworkClient(context)
        }
        return cached!!
    }
}
