/*
 * Represents a locale by its language tag, built either from a tag through the shared provider or
 * from a platform locale.
 */
package app.locale

class AppLocale {
    val languageTag: String
        get() = platformLocale.languageTag
    private val platformLocale: PlatformLocale

    internal constructor(platformLocale: PlatformLocale) {
        this.platformLocale = platformLocale
    }

    constructor(languageTag: String) : this(
        LocaleProviderHolder.localeProvider.forLanguageTag(languageTag)
    )

    /**
     * Equality and hash both use only the language tag, so two instances with different platform
     * objects but the same tag match.
     */
    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is AppLocale -> false
            this === other -> true
            languageTag == other.languageTag -> true
            else -> false
        }
    }

    override fun toString(): String {
        return languageTag
    }

    internal fun toPlatformLocale(): PlatformLocale {
        return this.platformLocale
    }

    internal companion object {

        fun getCurrent(): AppLocale {
            // Takes the first, most preferred entry, so the provider's list must not be empty.
            return AppLocale(LocaleProviderHolder.localeProvider.getCurrent()[0])
        }
    }
}
