/*
 * Single equality test for simple types, inherited by TypeSystemContext.
 */
package app.typecheck

interface TypeEqualityChecker {
    fun equalSimpleTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
