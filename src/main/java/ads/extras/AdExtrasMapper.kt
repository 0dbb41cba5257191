package ads.extras

import android.os.Bundle

/**
 * Turns an ad request's targeting properties into the extras bundle of the ad network: a
 * collection becomes a string list, any other value its string form; null values are left out.
 */
object AdExtrasMapper {

    @JvmStatic
    fun toBundle(properties: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        for ((key, value) in properties) {
            when (value) {
                null -> Unit
                is Collection<*> -> bundle.putStringArrayList(key, ArrayList(value.map { it.toString() }))
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }
}
