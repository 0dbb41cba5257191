package slike.session

import android.content.Context
import `in`.slike.player.v3.BuildConfig
import `in`.slike.player.v3core.ConfigLoader

/**
 * Starts the Slike SDK once: ConfigLoader loads the player config for the app's key (the setting
 * `slike.api.key`), and the session is marked initialized when the config has loaded.
 */
object SlikeInitializer {
    const val API_KEY_PROPERTY = "slike.api.key"

    @Volatile
    private var started = false

    @JvmStatic
    fun initialize(context: Context) {
        if (started) return
        started = true
        val apiKey = System.getProperty(API_KEY_PROPERTY, "")
        ConfigLoader.get().init(apiKey, false, false, BuildConfig.VERSION_NAME) { config, error ->
            if (error == null && config != null) {
                SlikeSession.setInitialized(true)
            } else {
                // A failed start can be tried again by the next play request.
                started = false
            }
        }
    }
}
