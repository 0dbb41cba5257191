/*
 * Generic collection helpers that pair two iterables position by position, run a block only when
 * two values are non-null, and find, or find and remove, the first list element matching a
 * predicate.
 */
package `in`.slike.player.v3

import kotlin.collections.ArrayList

/**
 * Pads with null when other is null or shorter, and ignores extra elements of other; for example
 * [1,2,3] with [a] gives block(1,a), block(2,null), block(3,null).
 */
fun <T1, T2, R> Iterable<T1>.combine(other: Iterable<T2>?, block: (T1, T2?) -> R): List<R> {
    val first = iterator()
    val second = other?.iterator()
    val list = ArrayList<R>(if (this is Collection<*>) this.size else 10)
    while (first.hasNext()) {
        list.add(block(first.next(), if (second != null && second.hasNext()) second.next() else null))
    }
    return list
}

fun <T1, T2, R> nullCheckTwo(t1: T1?, t2: T2?, block: (T1, T2) -> R): R? {
    if (t1 == null || t2 == null) return null

    return block(t1, t2)
}

fun <T> ArrayList<T>.removeTillFound(condition: (T) -> Boolean): T? {
    if (isEmpty()) return null

    run loop@{
        this.forEach {
            if (condition(it)) {
                return it
            }
        }
    }

    return null
}

fun <T> ArrayList<T>.removeifAndReturn(condition: (T) -> Boolean): T? {
    if (isEmpty()) return null

    run loop@{
        this.forEach {
            if (condition(it)) {
                // Returning right after remove means iteration never continues over the changed
                // list.
                if (remove(it)) return it
            }
        }
    }

    return null
}
