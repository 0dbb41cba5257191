/*
 * Declares JSON decoding into a string-keyed map or into a given class, each wrapped in Result2.
 */
package app.network.image

import app.result.Result2

interface JsonDecoder {

    fun parseJsonMap(json : String) : Result2<Map<String, Any>?>

    fun <T> parseJson(json: ByteArray, type: Class<T>): Result2<T>

}
