package ads

/**
 * Supplies an item when asked, e.g. the result that stands in for an ad that timed out.
 */
fun interface ItemSupplier<T> {
    fun get(): T
}
