/*
 * A named scope for a declaration descriptor, built on ContextBase from a receiver type and an
 * optional parent scope. Its name may be null.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class DeclarationContext(
    val declarationDescriptor: a_2,
    receiverType: KotlinType,
    override val name: f_2?,
    parentScope: DescriptorScope?
) : ContextBase(receiverType, parentScope),
    NamedContext {

    override fun toString(): String = "Cxt { $declarationDescriptor }"
}
