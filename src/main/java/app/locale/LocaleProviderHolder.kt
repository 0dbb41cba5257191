/*
 * Creates the provider once, on first access, and shares it everywhere.
 */
package app.locale

internal object LocaleProviderHolder {
    val localeProvider: LocaleProvider = LocaleProviderFactory.create()
}
