/*
 * Declares a final class that has no members.
 */
package in.slike.player.v3.controls;

public final class PlayerControls {
}
