/*
 * Declares no members; the SimpleTypeMarker form that asSimpleType yields, or null.
 */
package app.typecheck

interface SimpleTypeTag : SimpleTypeMarker
