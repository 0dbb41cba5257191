/*
 * Returns the current project id as a string.
 */
package app.analytics

interface ProjectIdProvider {
  fun getProjectId(): String
}
