/*
 * Loads a JSON font-style mapping from a raw resource and keeps it in a process-wide map keyed by
 * small integers, one key per language. When the map holds anything, getFontMap answers from it.
 * Otherwise, each resource id emitted by the given observable is read, parsed with Gson and
 * written into that same map, which is then emitted. Every emission is the same mutable map
 * instance, so a later parse changes entries that callers already hold.
 */
package font2

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.IOException
import java.nio.charset.Charset
import java.util.HashMap

object FontMappingLoader {

    private val fontMappingCache = hashMapOf<Int, app.fonts.FontStyleResponse>()

    private fun parseFontMap(
        context: Context,
        filePath: Int
    ): Observable<HashMap<Int, app.fonts.FontStyleResponse>> {
        val fontMapString = readRawResource(context, filePath)
        val fontMapResponse = Gson().fromJson(
            fontMapString,
            app.fonts.FontResponse::class.java
        )

        // Keys 1 to 14 each take one language field of the parsed response, and every parse
        // overwrites the same keys.
        fontMappingCache[1] = fontMapResponse.eng
        fontMappingCache[2] = fontMapResponse.hindi
        fontMappingCache[3] = fontMapResponse.marathi
        fontMappingCache[4] = fontMapResponse.bengali
        fontMappingCache[5] = fontMapResponse.kannada
        fontMappingCache[6] = fontMapResponse.gujrati
        fontMappingCache[7] = fontMapResponse.malayalam
        fontMappingCache[8] = fontMapResponse.tamil
        fontMappingCache[9] = fontMapResponse.telugu
        fontMappingCache[10] = fontMapResponse.urdu
        fontMappingCache[11] = fontMapResponse.oriya
        fontMappingCache[12] = fontMapResponse.nepali
        fontMappingCache[13] = fontMapResponse.punjabi
        fontMappingCache[14] = fontMapResponse.asamiya
        return Observable.just(fontMappingCache)
    }

    private fun loadFontMapFrom(
        context: Context,
        fontMappingFilePath: Observable<Int>
    ): Observable<HashMap<Int, app.fonts.FontStyleResponse>> {
        return fontMappingFilePath.flatMap { parseFontMap(context, it) }
    }

    /**
     * Reads the whole resource into one buffer sized by available() and decodes it as UTF-8. On
     * IOException it prints the stack trace and returns null.
     */
    private fun readRawResource(context: Context, filePath: Int): String? {
        try {
            val inputStream = context.resources.openRawResource(filePath)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val charset = Charset.forName("UTF-8")
            return String(buffer, charset)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    fun getFontMap(
        context: Context,
        fontMappingFilePath: Observable<Int>
    ): Observable<HashMap<Int, app.fonts.FontStyleResponse>> {
        return if (fontMappingCache.isNotEmpty()) {
            Observable.just(fontMappingCache)
        } else {
            loadFontMapFrom(context, fontMappingFilePath)
        }
    }

}
