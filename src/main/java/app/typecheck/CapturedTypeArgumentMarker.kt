/*
 * Declares no members; tags what asCapturedType returns and typeOfCapture accepts.
 */
package app.typecheck

interface CapturedTypeArgumentMarker : KotlinTypeMarker
