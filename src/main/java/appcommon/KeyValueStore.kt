/*
 * Holds one process-wide map from string keys to values, reached through the companion's instance
 * because the constructor is private. All five methods are synchronized on that instance, so calls
 * from several threads run one at a time. putValue stores values, and removeValue drops them.
 * getTyped returns a value only if it matches the requested class and throws otherwise.
 * getWithDefault uses getTyped for present keys and returns a zero, false or null default for
 * absent ones.
 */
package appcommon

class KeyValueStore private constructor() {
    private val storage: HashMap<String, Any?> = HashMap()

    @Synchronized
    fun containsKey(key: String): Boolean {
        return storage.containsKey(key)
    }

    @Synchronized
    fun getTyped(key: String, type: Class<*>): Any? {
        val value = storage[key]
        // Kotlin's Long::class.java and similar are primitive class objects, while stored values
        // are boxed, so the class-equality test alone would fail; the explicit pairs cover them.
        // For example, stored 5L read with Long::class.java returns 5L, but read with
        // Int::class.java it throws.
        if (value != null && (Long::class.java == type && value is Long ||
                Float::class.java == type && value is Float ||
                Boolean::class.java == type && value is Boolean ||
                Int::class.java == type && value is Int ||
                String::class.java == type && value is String ||
                value.javaClass == type)
        ) {
            return value
        } else if (value != null) {
            throw IllegalArgumentException("Default and storage type are not same")
        }
        // Reached only for absent keys, since putValue never stores null.
        return null
    }

    // Returns the stored value, or a zero/false default for primitive-like types.
    @Synchronized
    fun <T> getWithDefault(key: String, clazz: Class<T>): T? {
        if (storage.containsKey(key)) {
            // A present key with a mismatched class throws here instead of falling back to a
            // default.
            return getTyped(key, clazz) as T?
        }
        var defaultValue: T? = null
        // Branch order matters: a clazz that String is assignable to, such as Object, gets null
        // here before any numeric branch is checked, and unmatched classes also end with null.
        if (clazz.isAssignableFrom(String::class.java) || clazz.isAssignableFrom(Set::class.java) || clazz.isAssignableFrom(String.Companion.javaClass) || clazz === String::class.java) {
            defaultValue = null
        } else if (clazz.isAssignableFrom(Boolean::class.java) || clazz.isAssignableFrom(Boolean.Companion.javaClass) || clazz === java.lang.Boolean::class.java) {
            defaultValue = false as T?
        } else if (clazz.isAssignableFrom(Long::class.java) || clazz.isAssignableFrom(Long.Companion.javaClass) || clazz === java.lang.Long::class.java) {
            defaultValue = 0L as T?
        } else if (clazz.isAssignableFrom(Int::class.java) || clazz.isAssignableFrom(Int.Companion.javaClass) || clazz === java.lang.Integer::class.java) {
            defaultValue = 0 as T?
        } else if (clazz.isAssignableFrom(Float::class.java) || clazz.isAssignableFrom(Float.Companion.javaClass) || clazz === java.lang.Float::class.java) {
            defaultValue = 0.0f as T?
        }
        return defaultValue
    }

    @Synchronized
    fun putValue(key: String, value: Any?) {
        // A null value is ignored, so putValue(key, null) leaves any existing entry in place
        // rather than removing it.
        value?.let {
            storage[key] = it
        }
    }

    @Synchronized
    fun removeValue(key: String) {
        if (storage.containsKey(key)) {
            storage.remove(key)
        }
    }

    companion object {
        @JvmField
        val instance = KeyValueStore()
    }
}
