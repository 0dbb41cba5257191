package app.network3

import app.network.image.JsonDecoder
import app.result.Result2
import com.squareup.moshi.n_2
import com.squareup.moshi.q_2
import okio.F_2
import okio.g_2
import java.io.ByteArrayInputStream

class MoshiJsonParser : JsonDecoder {
    /**
     * Every exception is caught and returned as Failure, so nothing is thrown to the caller.
     */
    override fun parseJsonMap(json: String): Result2<Map<String, Any?>?> {
        try {
            val type = q_2.j(Map::class.java, String::class.java, Any::class.java)
            // A new instance is built on every call, and none is kept between calls.
            val moshi = n_2.a_2().a()
            val adapter = moshi.d(type)
            val result: Map<String, Any?>? = adapter.b(json) as Map<String, Any?>?
            return Result2.Success(result)

        } catch (e: Exception) {
            e.printStackTrace()
            return Result2.Failure(e)
        }
    }

    override fun <T> parseJson(json: ByteArray, type: Class<T>): Result2<T> {
        return try {
            val source: g_2 = F_2.d(F_2.k(ByteArrayInputStream(json)))
            val moshi = n_2.a_2().a()
            val value = moshi.c(type).c(source)

            // A null value becomes a Failure here, whereas parseJsonMap wraps a null map in
            // Success.
            if (value != null) Result2.Success(value)
            else Result2.Failure(java.lang.Exception("Json Parsing Failed"))

        } catch (e: Exception) {
            e.printStackTrace()
            Result2.Failure(e)
        }
    }
}
