/*
 * Declares a final class with no fields, constructors or methods.
 */
package in.slike.player.v3core.anrwatchdog;

public final class AnrWatchdogHolder {
}
