/*
 * Implements SamResolver by keeping the given samWithReceiverResolvers and a cache obtained once
 * from storageManager at construction.
 */
package sam.resolver

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.storage.b_2
import kotlin.reflect.jvm.internal.impl.storage.m_2
import kotlin.reflect.jvm.internal.impl.types.J_2

class SamResolverSet(
    storageManager: m_2,
    private val samWithReceiverResolvers: Iterable<Any>
) : SamResolver {
    private val cache: b_2<d_2, J_2> =
        storageManager.h()

}
