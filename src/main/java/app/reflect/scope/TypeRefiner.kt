/*
 * Lets a caller adjust the type computed for a class id. IdentityTypeRefiner returns the computed
 * type unchanged and ignores the class id.
 */
package app.reflect.scope

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.J_2

interface TypeRefiner {
    fun refineType(
        classId: ClassId, computedType: J_2
    ): J_2

    object IdentityTypeRefiner :
        TypeRefiner {
        override fun refineType(
            classId: ClassId,
            computedType: J_2
        ): J_2 = computedType
    }

}
