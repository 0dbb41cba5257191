/*
 * Callback for fullscreen show or hide requests that returns a boolean; its second flag is a boxed
 * Boolean, so it may be null.
 */
package in.slike.player.core.interfaces;

public interface IPlayerFullscreenEvent {
    boolean fullscreenCalled(boolean toshow, Boolean iscalledfromPlayer);
}
