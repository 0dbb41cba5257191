/*
 * A node holding an int bitmap, an object array buffer and an optional Owner. One shared EMPTY
 * node with bitmap 0 and an empty array serves every element type through emptyNode.
 */
package util.persistent

import app.util.Owner

class PersistentNode<E : Any?> {

    private var bitmap: Int = 0
    private var buffer: Array<Any?>
    private var owner: Owner? = null
    companion object {
        /**
         * An empty PersistentNode that contains no elements.
         */
        private val EMPTY = PersistentNode<Any?>(0, arrayOf())
        /**
         * The cast is unchecked, but the node holds no elements, so no element of the wrong type
         * can be read from it.
         */
        fun <E> emptyNode(): PersistentNode<E> = EMPTY as PersistentNode<E>
    }
    /**
     * Leaves owner null.
     */
    constructor(bitmap: Int, buffer: Array<Any?>) {
        this.bitmap = bitmap
        this.buffer = buffer
    }
    constructor(bitmap: Int, buffer: Array<Any?>, owner: Owner?) {
        this.bitmap = bitmap
        this.buffer = buffer
        this.owner = owner
    }
}
