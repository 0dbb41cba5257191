/*
 * Platform-neutral locale view exposing only its language tag string.
 */
package app.locale

interface PlatformLocale {
    val languageTag: String
}
