/*
 * Decodes JSON with Moshi, either into a String-keyed map or into an instance of a given class,
 * and wraps the outcome in Result2. Each call builds a fresh Moshi instance. Exceptions are
 * printed and returned as Failure.
 */
package app.network3

import app.network.image.JsonDecoder
import app.result.Result2
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.BufferedSource
import okio.buffer
import okio.source
import java.io.ByteArrayInputStream

class MoshiJsonParser : JsonDecoder {
    override fun parseJsonMap(json: String): Result2<Map<String, Any>?> {
        try {
            val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter<Map<String, Any>>(type)
            // A JSON null literal yields a null map that is still reported as Success.
            val result: Map<String, Any>? = adapter.fromJson(json)
            return Result2.Success(result)

        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Failure(e)
        }
    }

    override fun <T> parseJson(json: ByteArray, type: Class<T>): Result2<T> {
        return try {
            val source: BufferedSource = ByteArrayInputStream(json).source().buffer()
            val moshi = Moshi.Builder().build()
            val value = moshi.adapter(type).fromJson(source)

            // Unlike parseJsonMap, this method turns a null decoded value into a Failure.
            if (value != null) Result2.Success(value)
            else Result2.Failure(java.lang.Exception("Json Parsing Failed"))

        } catch (e: Exception) {
            e.printStackTrace()
            Result2.Failure(e)
        }
    }
}
