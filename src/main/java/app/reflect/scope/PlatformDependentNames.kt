/*
 * Holds the fully qualified annotation name that NonPlatformDependentFilter uses to exclude
 * functions, and exposes it through a getter.
 */
package app.reflect.scope

import kotlin.reflect.jvm.internal.impl.name.FqName

object PlatformDependentNames {

    private val PLATFORM_DEPENDENT_ANNOTATION = FqName("kotlin.internal.PlatformDependent")

    fun getPlatformDependentAnnotation(): FqName {
        return PLATFORM_DEPENDENT_ANNOTATION
    }
}
