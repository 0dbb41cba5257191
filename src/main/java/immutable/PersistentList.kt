/*
 * A read-only list whose change methods hand back a PersistentList, unlike MutableList, which
 * returns Boolean or Unit. builder() gives a MutableList for batched edits, and build() turns
 * those edits back into a PersistentList.
 */
package immutable

interface PersistentList<out E> : ImmutableList<@UnsafeVariance E>, PersistentCollection<E> {

    fun add(element: @UnsafeVariance E): PersistentList<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    fun remove(element: @UnsafeVariance E): PersistentList<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

    fun builder(): Builder<@UnsafeVariance E>

    interface Builder<E> : MutableList<E>, MutableCollection<E> {
        fun build(): PersistentList<E>
    }
}
