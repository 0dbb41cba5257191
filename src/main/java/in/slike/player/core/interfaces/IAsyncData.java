/*
 * Callback interface that hands one String result back to its implementer.
 */
package in.slike.player.core.interfaces;

public interface IAsyncData {
    void result(String data);
}
