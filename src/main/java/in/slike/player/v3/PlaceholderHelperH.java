/*
 * Final class with no declared fields or methods, so it holds no state or behavior.
 */
package in.slike.player.v3;

public final class PlaceholderHelperH {
}
