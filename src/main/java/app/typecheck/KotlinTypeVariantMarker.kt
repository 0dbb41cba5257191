/*
 * Declares no members; the input accepted by typeParameterOfVariant in TypeSystemContext.
 */
package app.typecheck

interface KotlinTypeVariantMarker : KotlinTypeMarker
