package ads.extras

import android.os.Bundle

/**
 * Puts a request's extra properties into the network-extras bundle of an ad request, each value
 * as its text.
 */
object AdExtrasMapper {
    fun toBundle(properties: Map<String, Any?>): Bundle = Bundle().apply {
        properties.forEach { (key, value) -> putString(key, value?.toString()) }
    }
}
