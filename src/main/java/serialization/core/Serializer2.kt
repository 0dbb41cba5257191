package serialization.core

import Z8.SerialDescriptor
import a9.Encoder

/**
 * A general purpose serializer for objects of type [T].
 */
interface Serializer2<in T> {

    /**
     * Serializes the [value] to the encoder's output.
     */
    fun serialize(encoder: Encoder, value: T)


    /**
     * Descriptor of the serializable class.
     */
    val descriptor: SerialDescriptor
}
