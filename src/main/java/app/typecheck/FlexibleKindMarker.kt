/*
 * Declares no members; a FlexibleTypeMarker subtype that asFlexibleKind returns.
 */
package app.typecheck

interface FlexibleKindMarker : FlexibleTypeMarker
