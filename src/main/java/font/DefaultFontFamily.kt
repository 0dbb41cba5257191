/*
 * Sealed base for built-in font families, always passing loaded = true.
 */
package font

sealed class DefaultFontFamily : FontFamily(loaded = true)
