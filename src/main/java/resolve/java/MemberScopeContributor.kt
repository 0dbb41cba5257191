/*
 * Contract for a contributor of class members during lazy Java resolution. Given a
 * ClassDescriptor, each add method appends descriptors for a Name, or constructors, into a
 * collection the caller owns. Each get method lists the names the contributor can supply. Every
 * method requires a LazyJavaResolverContext as a context parameter. CompositeMemberProvider
 * combines several implementations into one.
 */
package resolve.java

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.name.Name

interface MemberScopeContributor {

    context(context: LazyJavaResolverContext)
    fun addFunctions(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>)

    context(context: LazyJavaResolverContext)
    fun addProperties(thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<SimpleFunctionDescriptor>)

    context(context: LazyJavaResolverContext)
    fun addNestedClasses(thisDescriptor: ClassDescriptor, name: Name, result: MutableList<ClassDescriptor>)

    context(context: LazyJavaResolverContext)
    fun addConstructors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>)

    context(context: LazyJavaResolverContext)
    fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name>

    context(context: LazyJavaResolverContext)
    fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name>

    context(context: LazyJavaResolverContext)

    fun getNestedClassNames(thisDescriptor: ClassDescriptor): List<Name>

    companion object {
        // A composite with no delegates, so adds change nothing and name lists come back empty. It
        // can stand in wherever a contributor is required but none exists.
        val EMPTY: CompositeMemberProvider = CompositeMemberProvider(listOf())
    }
}
