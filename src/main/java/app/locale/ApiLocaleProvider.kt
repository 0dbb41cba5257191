/*
 * Supplies locales on API 24 and newer by reading the system's full list of preferred locales.
 */
package app.locale

import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.N)
internal class ApiLocaleProvider : LocaleProvider {
    override fun forLanguageTag(languageTag: String): PlatformLocale {
        val javaLocale = Locale.forLanguageTag(languageTag)
        return JavaLocale(javaLocale)
    }

    override fun getCurrent(): List<PlatformLocale> {
        val current = LocaleList.getDefault()
        // Keeps the platform list's order, so index 0 is the top preference.
        return List(size = current.size()) {
            JavaLocale(current.get(it))
        }
    }
}
