/*
 * Declares an empty final class with no members or behavior.
 */
package in.slike.player.v3.player;

public final class EmptyNotifHelper {
}
