/*
 * Serves locales on older API levels, returning a one-entry list with the JVM default Locale as
 * current.
 */
package app.locale

import java.util.Locale

class LegacyLocaleProvider : LocaleProvider {
    override fun forLanguageTag(languageTag: String): PlatformLocale {
        val javaLocale = Locale.forLanguageTag(languageTag)
        return JavaLocale(javaLocale)
    }

    override fun getCurrent(): List<PlatformLocale> {
        return listOf(JavaLocale(Locale.getDefault()))
    }
}
