/*
 * Final class that declares no fields or methods, so it carries no behavior.
 */
package in.slike.player.v3core;

public final class UnusedStatusHelper {
}
