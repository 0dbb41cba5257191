/*
 * Decides for each function of a class whether it is included. AllowAllFilter accepts everything,
 * while NonPlatformDependentFilter decides from the function's annotations and the name held by
 * PlatformDependentNames.
 */
package app.reflect.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.S_2

interface ClassMemberFilter {
    fun isFunctionIncluded(
        classDescriptor: ClassDescriptor,
        functionDescriptor: S_2
    ): Boolean

    object AllowAllFilter :
        ClassMemberFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: S_2
        ): Boolean = true
    }

    object NonPlatformDependentFilter :
        ClassMemberFilter {
        override fun isFunctionIncluded(
            classDescriptor: ClassDescriptor,
            functionDescriptor: S_2
        ): Boolean =
            !functionDescriptor.annotations.w(
                PlatformDependentNames.getPlatformDependentAnnotation()
            )
    }
}
