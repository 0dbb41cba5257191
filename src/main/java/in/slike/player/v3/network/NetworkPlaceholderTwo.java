/*
 * Empty final class with no members, state or behaviour.
 */
package in.slike.player.v3.network;

public final class NetworkPlaceholderTwo {

}
