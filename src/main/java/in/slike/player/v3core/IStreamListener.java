package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

/**
 * Told when one stream or a list of streams has loaded or failed. A listener overrides the form
 * its request gets; the other does nothing.
 */
public interface IStreamListener {
    default void onStreamLoaded(Stream stream, SAException error) {
        StreamListenerNotifier.notifyStreamError(this, stream, error);
    }

    default void onStreamLoaded(ArrayList<Stream> streams, SAException error) {
        StreamListenerNotifier.notifyStreamsError(this, streams, error);
    }
}
