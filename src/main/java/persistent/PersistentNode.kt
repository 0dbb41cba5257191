/*
 * Holds one element's links in the insertion-order chain. Nodes are immutable, so withNext and
 * withPrevious return a copy with one side changed. The one-argument constructor makes a tail node
 * that links back to previous.
 */
package persistent

import chain.EndOfChain

// EndOfChain marks a missing neighbour on either side of the node.
internal class PersistentNode {
    val previous: Any?
    val next: Any?

    constructor(previous: Any?, next: Any?) {
        this.previous = previous
        this.next = next
    }

    constructor(previous: Any?) : this(previous, EndOfChain)

    constructor() : this(EndOfChain, EndOfChain)

    fun hasNext(): Boolean {
        return this.next !== EndOfChain
    }

    fun hasPrevious(): Boolean {
        return this.previous !== EndOfChain
    }

    fun withNext(newNext: Any?): PersistentNode {
        return PersistentNode(this.previous, newNext)
    }

    fun withPrevious(newPrevious: Any?): PersistentNode {
        return PersistentNode(newPrevious, this.next)
    }
}
