package app.fonts2

import app.fonts.FontStyleResponse
import b8.l_2
import java.util.HashMap

/**
 * Map keys are language ids, one FontStyleResponse per id.
 */
interface FontMapProvider {
    fun getFontObjectsByLangId(): l_2<HashMap<Int, FontStyleResponse>>
}
