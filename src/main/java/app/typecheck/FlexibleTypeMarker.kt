/*
 * Declares no members; TypeBoundsMarker subtype taken by upperBoundOf and lowerBoundSimple.
 */
package app.typecheck

interface FlexibleTypeMarker : TypeBoundsMarker
