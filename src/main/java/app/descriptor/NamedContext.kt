/*
 * A descriptor scope that carries a name, which may be null.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.name.f_2

internal interface NamedContext : DescriptorScope {
    val name: f_2?
}
