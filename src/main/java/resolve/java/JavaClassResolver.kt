/*
 * Finds the ClassDescriptor for a g_2 by trying three lookups in a fixed order. A SOURCE-origin
 * class with a non-null fqName is answered from the JavaResolverCache. Otherwise, if k() is
 * non-null, it resolves that class first and looks the name up with getContributedClassifier on
 * N() of the result. Otherwise it takes the first package fragment for fqName.parent(). A null
 * from any chosen step is returned as is, with no fallback to the later ones.
 */
package resolve.java

import G8.g_2
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {
    fun resolveClass(javaClass: g_2): ClassDescriptor? {
        val fqName = javaClass.e()
        if (fqName != null) {
            if (javaClass.I() === LightClassOriginKind.SOURCE) {
                return javaResolverCache.getClassResolvedFromSource(fqName)
            }
        }
        val outerClass = javaClass.k()
        if (outerClass != null) {
            // The recursion goes one level per k() link. A non-ClassDescriptor classifier becomes
            // null through the safe cast.
            val outerClassDescriptor = resolveClass(outerClass)
            return outerClassDescriptor?.N()
                ?.getContributedClassifier(javaClass.getName(), NoLookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }
        if (fqName == null) {
            return null
        }
        return packageFragmentProvider.getPackageFragments(
            fqName.parent()
        ).firstOrNull()?.H0(javaClass)
    }
}
