/*
 * A named scope tied to a class descriptor and a receiver type, layered on ContextBase with an
 * optional parent. Its text form prints the scope's type, then the class.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class ReceiverContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    override val name: f_2?,
    parentScope: DescriptorScope?
) : ContextBase(receiverType, parentScope),
    NamedContext {

    override fun toString(): String = "$type: Ctx { $classDescriptor }"
}
