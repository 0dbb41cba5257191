/*
 * Wraps a single argument-less action that runs through execute.
 */
package ui.feed.actions

interface ActionCallback {
    fun execute()
}
