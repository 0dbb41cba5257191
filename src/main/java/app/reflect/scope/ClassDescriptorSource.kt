/*
 * Declares lookups over class descriptors: listing a package's classes, checking whether a package
 * has a function of a given name, and finding one class by ClassId, or null.
 */
package app.reflect.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

interface ClassDescriptorSource {
    fun getClassDescriptors(packageFqName: FqName): Collection<ClassDescriptor>
    fun containsFunction(packageFqName: FqName, name: Name): Boolean
    fun findClassDescriptor(classId: ClassId): ClassDescriptor?

}
