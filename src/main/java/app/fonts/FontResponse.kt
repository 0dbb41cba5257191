/*
 * Gson model that maps the numeric JSON keys "1" to "14" onto one FontStyleResponse per language.
 * Each language is picked by its key's position in the payload rather than by any name in the
 * JSON, so renumbering keys on the server side silently swaps languages.
 */
package app.fonts

import com.google.gson.annotations.SerializedName

data class FontResponse(
    @SerializedName("1") val eng: FontStyleResponse,
    @SerializedName("2") val hindi: FontStyleResponse,
    @SerializedName("3") val marathi: FontStyleResponse,
    @SerializedName("4") val bengali: FontStyleResponse,
    @SerializedName("5") val kannada: FontStyleResponse,
    @SerializedName("6") val gujrati: FontStyleResponse,
    @SerializedName("7") val malayalam: FontStyleResponse,
    @SerializedName("8") val tamil: FontStyleResponse,
    @SerializedName("9") val telugu: FontStyleResponse,
    @SerializedName("10") val urdu: FontStyleResponse,
    @SerializedName("11") val oriya: FontStyleResponse,
    @SerializedName("12") val nepali: FontStyleResponse,
    @SerializedName("13") val punjabi: FontStyleResponse,
    @SerializedName("14") val asamiya: FontStyleResponse
) {
    /**
     * This hand-written toString replaces the one the data class would generate, printing every
     * language field by its property name in constructor order.
     */
    override fun toString(): String =
        "FontRespnse(eng=$eng, hindi=$hindi, marathi=$marathi, bengali=$bengali, kannada=$kannada" +
            ", gujrati=$gujrati, malayalam=$malayalam, tamil=$tamil, telugu=$telugu, urdu=$urdu, oriya=" +
            "$oriya, nepali=$nepali, punjabi=$punjabi, asamiya=$asamiya)"
}
