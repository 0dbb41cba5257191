/*
 * Declares no members; a FlexibleTypeMarker subtype that asDefinitelyNotNull returns.
 */
package app.typecheck

interface DefinitelyNotNullMarker : FlexibleTypeMarker
