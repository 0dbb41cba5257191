/*
 * Marks a descriptor scope that exposes the class descriptor it wraps.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

internal interface ClassDescriptorHolder : DescriptorScope {
    val classDescriptor: ClassDescriptor
}
