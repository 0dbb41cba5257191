/*
 * Typed key lookup for view model creation extras; EmptyExtras returns null for every key.
 */
package viewmodel

abstract class ViewModelExtras {

    interface ExtrasKey<T>

    abstract fun <T> get(key: ExtrasKey<T>): T?

    val map: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    object EmptyExtras : ViewModelExtras() {
        override fun <T> get(key: ExtrasKey<T>): T? {
            return null
        }
    }
}
