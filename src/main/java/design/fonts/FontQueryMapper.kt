/*
 * Maps bundled Noto Sans font file names to query strings naming the family, a weight and a
 * best-effort flag.
 */
package design.fonts

object FontQueryMapper {

    fun getFontQuery(fontName: String): String =
        when (fontName) {
            "noto_sans_regular.ttf",
            "noto_sans_devanagari_regular.ttf" -> {
                "name=Noto Sans&weight=400&besteffort=true"
            }
            "noto_sans_semibold.ttf" -> {
                "name=Noto Sans&weight=500&besteffort=true"
            }
            "noto_sans_bold.ttf" -> {
                "name=Noto Sans&weight=700&besteffort=true"
            }
            "noto_sans_light.ttf", "noto_sans_devanagari_light.ttf" -> {
                "name=Noto Sans&weight=300&besteffort=true"
            }
            "noto_sans_devanagari_bold.ttf" -> {
                "name=Noto Sans&weight=700&besteffort=true"
            }
            "noto_sans_devanagari_semibold.ttf" -> {
                "name=Noto Sans&weight=500&besteffort=true"
            }

            else -> "NotoSans"
        }
}
