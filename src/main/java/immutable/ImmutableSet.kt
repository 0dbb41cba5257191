/*
 * A read-only set that also counts as a PersistentCollection.
 */
package immutable

interface ImmutableSet<out E> : Set<E>, PersistentCollection<E>
