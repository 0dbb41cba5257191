/*
 * Listener for cast session changes, passed to ISlikeCast.onCastEvent: connection, disconnection,
 * recovery, removal, playback status and error codes.
 */
package in.slike.player.core.interfaces;

public interface ICastEvent {
    void alreadyConnected();

    void playBackStatus(int status);

    void connected(boolean state, boolean isChromecast);

    void disconnected();

    void onConnectionRecovered();

    void remove();

    void onStatus(int status, int errorVal);

    void error(int code);
}
