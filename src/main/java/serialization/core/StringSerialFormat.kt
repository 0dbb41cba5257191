package serialization.core

/**
 * Serial format that encodes values to strings.
 */
interface StringSerialFormat : SerializersModuleProvider {
    /**
     * Serializes the [value] into a string using the given [serializer].
     */
    fun <T> encodeToString(serializer: Serializer2<T>, value: T): String
}
