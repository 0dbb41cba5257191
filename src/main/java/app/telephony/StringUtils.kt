package app.telephony

/**
 * Text checks for values that may be missing.
 */
object StringUtils {
    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value == null || value.isEmpty()
}
