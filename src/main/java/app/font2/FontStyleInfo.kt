/*
 * Bundles a font's name, fallback, download name, and line-spacing and text-size multipliers.
 */
package app.font2

data class FontStyleInfo(
    val fontName: String,
    val fallbackFont: String,
    val lineSpacingMultiplier: Float,
    val textSizeMultiplier: Float,
    val fontDownloadName: String
) {
}
