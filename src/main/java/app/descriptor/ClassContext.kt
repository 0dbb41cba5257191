/*
 * A scope backed by one class descriptor, whose type is that class's default type. Equality and
 * hashing use only the descriptor, so two contexts wrapping the same class compare equal even when
 * their parents differ.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

internal open class ClassContext(
    final override val classDescriptor: ClassDescriptor,
    parent: ClassContext?,
) : DescriptorScope, ClassDescriptorHolder {
    private val descriptor: ClassDescriptor = classDescriptor
    /**
     * When no parent is given, this context stands as its own original.
     */
    private val original: ClassContext = parent ?: this

    override val type: SimpleType get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean {
        return this.classDescriptor == (other as? ClassContext)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String = "Class{$type}"
}
