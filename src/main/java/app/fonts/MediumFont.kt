/*
 * Gson model for a language's medium font: its name, its text-size and line-spacing multipliers,
 * and its download name.
 */
package app.fonts

import com.google.gson.annotations.SerializedName

data class MediumFont(
    @SerializedName("fontName") val fontName: String,
    @SerializedName("textSizeMultiplier") val textSizeMultiplier: Float,
    @SerializedName("lineSpacingMultiplier") val lineSpacingMultiplier: Float,
    @SerializedName("fontDownloadName") val fontDownloadName: String
)
