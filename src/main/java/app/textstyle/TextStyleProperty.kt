/*
 * Immutable value pairing an untyped typeface with spacing and text size.
 */
package app.textstyle

data class TextStyleProperty(
    val mTypeface: Any?,
    val mLineSpacingMultiplier: Float,
    val mTextSize: Float,
)
