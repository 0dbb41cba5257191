/*
 * The common root type of these collections; it adds nothing to Collection.
 */
package immutable

interface PersistentCollection<out E> : Collection<E>
