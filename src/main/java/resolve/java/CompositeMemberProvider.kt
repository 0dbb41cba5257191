/*
 * Fans each member-scope query out to a list of MemberScopeContributor delegates, so that several
 * contributors act as one. The add methods pass the same result collection to every delegate in
 * list order, so each delegate appends after the ones before it and sees what they already added.
 * The name methods concatenate each delegate's list in that same order and keep duplicates. With
 * an empty list, every add leaves result unchanged and every name list is empty, and
 * MemberScopeContributor.EMPTY relies on this.
 */
package resolve.java

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.name.Name

class CompositeMemberProvider(inner: List<MemberScopeContributor>) : MemberScopeContributor {
    private val delegates = inner

    override context(context: LazyJavaResolverContext) fun addFunctions(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        // Delegates run in list order, so reordering the list changes the order of descriptors in
        // result, and nothing is removed if two delegates add equal entries.
        for (i in delegates) {
            i.addFunctions(thisDescriptor, name, result)
        }
    }


    override context(context: LazyJavaResolverContext)
    fun addProperties(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableCollection<SimpleFunctionDescriptor>
    ) {
        for (i in delegates) {
            i.addProperties(thisDescriptor, name, result)
        }
    }

    override context(context: LazyJavaResolverContext)
    fun addNestedClasses(
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: MutableList<ClassDescriptor>
    ) {
        for (i in delegates) {
            i.addNestedClasses(thisDescriptor, name, result)
        }
    }

    override context(context: LazyJavaResolverContext)
    fun addConstructors(thisDescriptor: ClassDescriptor, result: MutableList<ClassConstructorDescriptor>) {
        for (i in delegates) {
            i.addConstructors(thisDescriptor, result)
        }
    }

    override context(context: LazyJavaResolverContext)
    fun getFunctionNames(thisDescriptor: ClassDescriptor): List<Name> {
        val res = mutableListOf<Name>()
        for (i in delegates) {
            // A name reported by two delegates appears twice: for example, [foo] and [foo, bar]
            // give [foo, foo, bar].
            res.addAll(i.getFunctionNames(thisDescriptor))
        }
        return res
    }

    override context(context: LazyJavaResolverContext)
    fun getPropertyNames(thisDescriptor: ClassDescriptor): List<Name> {
        val res = mutableListOf<Name>()
        for (i in delegates) {
            res.addAll(i.getPropertyNames(thisDescriptor))
        }
        return res
    }

    override context(context: LazyJavaResolverContext)
    fun getNestedClassNames(thisDescriptor: ClassDescriptor): List<Name> {
        val res = mutableListOf<Name>()
        for (i in delegates) {
            res.addAll(i.getNestedClassNames(thisDescriptor))
        }
        return res
    }
}
