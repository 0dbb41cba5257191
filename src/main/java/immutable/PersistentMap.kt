/*
 * A read-only map with a mutable builder whose build() yields a PersistentMap.
 */
package immutable

interface PersistentMap<K, out V> : Map<K, V> {

    fun builder(): Builder<K, @UnsafeVariance V>

    interface Builder<K, V> : MutableMap<K, V> {
        fun build(): PersistentMap<K, V>
    }
}
