/*
 * Contract for a size-tracked store of byte arrays read back as batches.
 */
package app.analytics

interface ByteBatchBuffer {
  fun size(): Int

  fun add(byteArray: ByteArray)

  fun trim(count: Int)

  fun getBatches(): ArrayList<ByteArray>
}
