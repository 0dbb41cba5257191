package serialization.core

import a9.CompositeDecoder
import a9.Encoder
import b9.b_2
import b9.c_2

// Fails with a "subtype not registered" error when no deserializer is found for klassName.
public inline fun <T : Any> b_2<T>.findPolymorphicDecoder(
    decoder: CompositeDecoder,
    klassName: String?
): Deserializer<T> = c(decoder, klassName) ?: c_2.a(klassName, e())

// Fails with a "subtype not registered" error when no serializer is found for the value's class.
public inline fun <T : Any> b_2<T>.findPolymorphicEncoder(
    encoder: Encoder,
    value: T
): Serializer2<T> = d(encoder, value) ?: c_2.b(value::class, e())
