/*
 * Declares no members; asCapturedTypeMarker returns it and captureTypeBound accepts it.
 */
package app.typecheck

interface CapturedTypeMarker : SimpleTypeMarker
