/*
 * Collection helpers. plus merges two collections into a LinkedHashSet, keeping first-seen order
 * and dropping duplicates. filterNonEmpty copies scopes into a new e_2, skipping nulls and
 * MemberScope.a_2.b.
 */
package memberscope

import java.util.LinkedHashSet

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.e_2

// Adds the elements to the receiver, reusing it when it already is a LinkedHashSet.
fun <T> Collection<T>?.plus(elements: Collection<T>): Collection<T>? {
    // An empty argument returns the receiver unchanged, even when it is null.
    if (elements.isEmpty()) return this
    if (this == null) return elements
    // A receiver that already is a LinkedHashSet is modified in place, so the caller's set gains
    // the new elements.
    val result = if (this is LinkedHashSet) this else LinkedHashSet(this)
    result.addAll(elements)
    return result
}

fun Iterable<MemberScope?>.filterNonEmpty(): e_2<MemberScope> {
    val result = e_2<MemberScope>()
    for (scope in this) {
        // Identity comparison: only that exact MemberScope.a_2.b instance is skipped.
        if (scope != null && scope !== MemberScope.a_2.b) {
            result.add(scope)
        }
    }
    return result
}
