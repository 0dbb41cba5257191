package serialization.core

import Z8.SerialDescriptor
import a9.Decoder

/**
 * A general purpose deserializer for objects of type [T].
 */
interface Deserializer<T> {

    /**
     * Deserializes data from [decoder] to the value of type [T].
     */
    fun deserialize(decoder: Decoder): T

    /**
     * Descriptor of the serializable class.
     */
    val descriptor: SerialDescriptor
}
