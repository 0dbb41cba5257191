/*
 * Picks the list-aware provider on API 24 and newer, otherwise the legacy single-locale one.
 */
package app.locale

import android.os.Build

internal object LocaleProviderFactory {
    @Suppress("NewApi", "KotlinRedundantDiagnosticSuppress")
    fun create(): LocaleProvider {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ApiLocaleProvider()
        } else {
            LegacyLocaleProvider()
        }
    }
}
