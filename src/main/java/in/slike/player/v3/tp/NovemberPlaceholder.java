/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package in.slike.player.v3.tp;

public final class NovemberPlaceholder {
}
