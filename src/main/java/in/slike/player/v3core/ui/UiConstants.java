/*
 * A final class with no members, so it provides no constants or behaviour.
 */
package in.slike.player.v3core.ui;

public final class UiConstants {
}
