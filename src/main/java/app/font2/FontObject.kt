/*
 * Pairs a font name with an untyped typeface and a flag marking the typeface unavailable.
 */
package app.font2

data class FontObject(
    val fontName: String,
    val mTypeface: Any?,
    val typefaceUnavailable: Boolean
) {

}
