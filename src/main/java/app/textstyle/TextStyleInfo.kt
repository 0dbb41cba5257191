/*
 * Immutable value grouping language code, font style and text size.
 */
package app.textstyle

data class TextStyleInfo(
    val langCode: Int,
    val fontStyle: Int,
    val textSize: Float,
)
