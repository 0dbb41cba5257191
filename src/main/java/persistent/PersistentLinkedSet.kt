/*
 * Keeps an immutable set that remembers insertion order. Each element maps to a node in a
 * persistent hash map, and the node names the previous and next element. firstElement and
 * lastElement mark the two ends of that chain. Adding links the new element after the old last
 * one, and removing joins the removed element's neighbours together. Both return a new set and
 * leave this one unchanged. Iteration follows next links from firstElement.
 */
package persistent

import chain.EndOfChain
import maps.PersistentHashMap
import sets.PersistentSet

internal class PersistentLinkedSet<E>(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: PersistentHashMap<E, PersistentNode>
) :
    AbstractSet<E>(), PersistentSet<E> {
    override val size: Int
        get() = hashMap.size

    override operator fun contains(element: E): Boolean {
        return hashMap.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return PersistentSetIterator(firstElement, hashMap)
    }

    override fun add(element: E): PersistentSet<E> {
        if (hashMap.containsKey(element)) {
            return this
        }
        // An empty set has EndOfChain at both ends, so the single new element becomes both first
        // and last with no neighbours.
        if (isEmpty()) {
            val newMap = hashMap.put(element, PersistentNode())
            return PersistentLinkedSet(element, element, newMap)
        } else {
            @Suppress("UNCHECKED_CAST")
            val last = lastElement as E
            val lastNode = hashMap[last]
            // The old last node gains a next link to element, and element's new node points back
            // to it, so the map grows by one entry.
            val newMap: PersistentHashMap<E, PersistentNode> =
                hashMap.put(last, lastNode!!.withNext(element)).put(element, PersistentNode(last))
            return PersistentLinkedSet(firstElement, element, newMap)
        }
    }

    override fun remove(value: E): PersistentSet<E> {
        var map = hashMap
        val node = map[value] ?: return this
        var newFirst = firstElement
        var newLast = lastElement
        map = map.remove(value)
        if (node.hasPrevious()) {
            @Suppress("UNCHECKED_CAST")
            val previous = node.previous as E
            val previousNode = map[previous]
            map = map.put(previous, previousNode!!.withNext(node.next))
        }
        if (node.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            val next = node.next as E
            val nextNode = map[next]
            map = map.put(next, nextNode!!.withPrevious(node.previous))
        }
        // A removed head passes its next to newFirst and a removed tail passes its previous to
        // newLast. Removing the only element leaves EndOfChain at both ends, which gives an empty
        // set.
        if (!node.hasPrevious()) {
            newFirst = node.next
        }
        if (!node.hasNext()) {
            newLast = node.previous
        }
        return PersistentLinkedSet(newFirst, newLast, map)
    }

    companion object {
        private val EMPTY = PersistentLinkedSet<Any>(
            EndOfChain,
            EndOfChain,
            PersistentHashMap.empty()
        )

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> {
            return EMPTY as PersistentSet<E>
        }
    }
}
