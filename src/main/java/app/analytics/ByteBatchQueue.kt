/*
 * Contract for a size-tracked queue of byte arrays read back as batches.
 */
package app.analytics

interface ByteBatchQueue {
  fun size(): Int

  fun add(byteArray: ByteArray)

  fun trim(count: Int)

  fun getBatches(): ArrayList<ByteArray>
}
