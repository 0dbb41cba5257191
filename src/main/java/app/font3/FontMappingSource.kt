/*
 * Supplies the per-language font style map by asking the count provider for a font count and
 * passing it with the context to the mapping loader.
 */
package app.font3

import android.content.Context
import app.fonts.FontStyleResponse
import app.fonts2.FontCountProvider
import app.fonts2.FontMapProvider
import font2.FontMappingLoader
import io.reactivex.Observable
import java.util.HashMap

class FontMappingSource(private val context: Context,
                        private val fontMappingFileGateway: FontCountProvider) : FontMapProvider {
    override fun getFontObjectsByLangId(): Observable<HashMap<Int, FontStyleResponse>> {
        return FontMappingLoader.getFontMap(context, fontMappingFileGateway.getFontCount())
    }
}
