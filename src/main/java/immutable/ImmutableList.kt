/*
 * Gives every ImmutableList a default subList that is a view over the source list. The view keeps
 * offsets instead of copying elements, and indexes are checked on creation and on access.
 */
package immutable

import bounds.IndexChecks

interface ImmutableList<out E> : List<E>, PersistentCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> = SubList(this, fromIndex, toIndex)

    private class SubList<E>(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        init {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
        }

        override val size: Int get() = toIndex - fromIndex

        override fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        // Nested views collapse into one. For example, a view over [2, 8) sublisted at [1, 3)
        // reads source [3, 5) directly.
        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
