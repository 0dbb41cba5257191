/*
 * A set whose add and remove hand back a PersistentSet instead of a Boolean.
 */
package immutable

interface PersistentSet<out E> : ImmutableSet<E>, PersistentCollection<E> {

    fun add(element: @UnsafeVariance E): PersistentSet<E>

    fun remove(element: @UnsafeVariance E): PersistentSet<E>
}
