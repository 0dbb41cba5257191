package util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date text in a given pattern, read and written in the default time zone.
 */
object DateUtils {
    /**
     * Null for null or text that does not match the pattern.
     */
    @JvmStatic
    fun parse(value: String?, pattern: String): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun format(date: Date?, pattern: String): String? =
        date?.let { SimpleDateFormat(pattern, Locale.US).format(it) }
}
