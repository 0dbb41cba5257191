/*
 * Declares queries for a given class: the functions contributed under a name, its constructors,
 * its supertypes and its nested class names.
 */
package app.reflect.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.S_2
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.D_2

interface ClassMemberProvider {
    /**
     * Only functions matching the given name are requested, not every function of the class.
     */
    fun getContributedFunctions(
        name: Name,
        classDescriptor: ClassDescriptor
    ): Collection<S_2>

    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>

    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<D_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>


    /**
     * Returns an empty list for every query, whatever the arguments. To its callers, any class
     * looks as if it has no functions, constructors, supertypes or nested classes.
     */
    object EmptyClassMemberProvider :
        ClassMemberProvider {
        override fun getContributedFunctions(
            name: Name,
            classDescriptor: ClassDescriptor
        ): Collection<S_2> = emptyList()


        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2> =
            emptyList()

        override fun getSupertypes(
            classDescriptor: ClassDescriptor
        ): Collection<D_2> = emptyList()


        override fun getNestedClassNames(
            classDescriptor: ClassDescriptor
        ): Collection<Name> = emptyList()

    }

}
