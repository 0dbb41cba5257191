/*
 * Adds nothing to TypeSystemContext, so implementers supply all inherited methods.
 */
package app.typecheck

interface TypeSystemContextExtension : TypeSystemContext
