/*
 * A singleton no-argument function object whose invoke does nothing.
 */
package slike.player.v3

internal object SlikeInitAction : () -> Unit {
    override fun invoke() {
    }
}
