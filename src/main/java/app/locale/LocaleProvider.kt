/*
 * Abstracts locale creation and reading the user's current locale preferences.
 */
package app.locale

interface LocaleProvider {

    fun forLanguageTag(languageTag: String): PlatformLocale

    fun getCurrent(): List<PlatformLocale>
}
