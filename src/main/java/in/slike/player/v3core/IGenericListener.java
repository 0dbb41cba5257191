package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

/**
 * A result or an error handed back from an asynchronous step.
 */
public interface IGenericListener {
    void onLoaded(Object data, SAException error);
}
