package serialization.core

import kotlinx.serialization.modules.c_2

/**
 * Provides the serializers module of a format.
 */
interface SerializersModuleProvider {
    /**
     * StringSerialFormat and other formats expose their module through this property.
     */
    val serializersModule: c_2
}
