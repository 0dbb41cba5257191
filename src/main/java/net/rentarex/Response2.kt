/*
 * Wraps a result of type T, which getResult returns.
 */
package net.rentarex

interface Response2<T> {
    fun getResult(): T
}
