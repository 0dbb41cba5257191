/*
 * Collects fixed Noto Sans constants: weight values, asset file names for Latin and Devanagari
 * faces, and slot indices for the regular, light, semibold and bold styles. Only the four index
 * getters are public, so callers work with positions and never with file names or weights
 * directly.
 */
package ui.fonts

object NotoSansFonts {
    private const val DEFAULT_SCALE = 1.0f

    private const val MIN_WEIGHT = 100
    private const val MAX_SIZE = 1000
    private const val LARGE_SIZE = 1000

    private const val REGULAR_WEIGHT = 400
    private const val THIN_WEIGHT = 100
    private const val LIGHT_WEIGHT = 300
    private const val NORMAL_WEIGHT = 400
    private const val MEDIUM_WEIGHT = 500
    private const val BOLD_WEIGHT = 700

    private const val REGULAR_FILE = "noto_sans_regular.ttf"
    private const val LIGHT_FILE = "noto_sans_light.ttf"
    private const val SEMIBOLD_FILE = "noto_sans_semibold.ttf"
    private const val BOLD_FILE = "noto_sans_bold.ttf"

    private const val DEVANAGARI_REGULAR_FILE = "noto_sans_devanagari_regular.ttf"
    private const val DEVANAGARI_LIGHT_FILE = "noto_sans_devanagari_light.ttf"
    private const val DEVANAGARI_SEMIBOLD_FILE = "noto_sans_devanagari_semibold.ttf"
    private const val DEVANAGARI_BOLD_FILE = "noto_sans_devanagari_bold.ttf"

    /**
     * Indices run regular 0, light 1, semibold 2, bold 3, in the same order as the file name
     * constants above.
     */
    private val REGULAR_INDEX = 0
    private var LIGHT_INDEX = 1
    private var SEMIBOLD_INDEX = 2
    private var BOLD_INDEX = 3

    /**
     * Each getter reads the private field on every call, so callers always see its current value
     * but cannot set it.
     */
    val semiboldIndex: Int
        get() = SEMIBOLD_INDEX

    val lightIndex: Int
        get() = LIGHT_INDEX

    val regularIndex: Int
        get() = REGULAR_INDEX

    val boldIndex: Int
        get() = BOLD_INDEX
}
