package serialization.core

import Z8.SerialDescriptor

/**
 * Combines [Serializer2] and [Deserializer] for one type: [serialize] writes a value of type T
 * to an encoder, [deserialize] reads it back from a decoder.
 */
public interface BidirectionalSerializer<T : Any> : Serializer2<T>, Deserializer<T> {
    /**
     * Both parents declare descriptor; this single property serves both directions.
     */
    public override val descriptor: SerialDescriptor
}
