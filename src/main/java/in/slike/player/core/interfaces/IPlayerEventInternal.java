/*
 * Callback told when the player is created and when it is destroyed, registered through
 * ISlikePlayerBase.addInternalCallback.
 */
package in.slike.player.core.interfaces;

public interface IPlayerEventInternal {
    void playerIsCreated();
    void playerIsDestroyed();
}
