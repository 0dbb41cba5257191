/*
 * Declares no members beyond those of its KotlinTypeMarker supertype.
 */
package app.typecheck

interface RigidTypeArgumentMarker : KotlinTypeMarker
