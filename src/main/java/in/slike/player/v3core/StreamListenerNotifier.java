/*
 * Static error-reporting entry points taking an IStreamListener and an SAException, one for a
 * single Stream and one for a list of streams; both bodies return immediately.
 */
package in.slike.player.v3core;

import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;

public final class StreamListenerNotifier {
    public static void notifyStreamError(IStreamListener streamListener, Stream stream, SAException ex) {
    }

    public static void notifyStreamsError(IStreamListener streamListener, ArrayList streams, SAException ex) {
    }
}
