/*
 * A descriptor scope that exposes the Kotlin type of its receiver.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal interface ReceiverTyped : DescriptorScope {
    val receiverType: KotlinType
}
