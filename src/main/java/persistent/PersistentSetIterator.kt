/*
 * Walks the chain from the first element by following each node's next link. It stops after
 * map.size elements, not when it reaches EndOfChain.
 */
package persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentSetIterator<E>(
    private var nextElement: Any?,
    private val map: Map<E, PersistentNode>
) :
    Iterator<E> {
    private var count: Int = 0

    private fun checkHasNext() {
        if (!this.hasNext()) {
            throw NoSuchElementException()
        }
    }

    override operator fun hasNext(): Boolean {
        return count < map.size
    }

    override operator fun next(): E {
        checkHasNext()
        @Suppress("UNCHECKED_CAST")
        val lastValue = nextElement as E
        // count rises before the lookup. A missing node means the element no longer finds its own
        // key in the map, so iteration ends with ConcurrentModificationException.
        count++
        val node = map[lastValue]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($lastValue) has changed after it was added to the persistent set."
            )
        nextElement = node.next
        return lastValue
    }
}
