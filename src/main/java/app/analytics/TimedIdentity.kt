/*
 * Describes anything that carries a Long timestamp and a string id.
 */
package app.analytics

interface TimedIdentity {
  fun getTimestamp(): Long

  fun getId(): String
}
