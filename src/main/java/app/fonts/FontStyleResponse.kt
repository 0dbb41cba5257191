/*
 * Gson model that groups one language's normal, light, medium and bold font entries with its
 * fallback font entry.
 */
package app.fonts

import com.google.gson.annotations.SerializedName

data class FontStyleResponse(
    @SerializedName("normal") val normal: NormalFont,
    @SerializedName("light") val light: LightFont,
    @SerializedName("medium") val medium: MediumFont,
    @SerializedName("bold") val bold: BoldFont,
    @SerializedName("fallback") val fallback: FallbackFont,
)
