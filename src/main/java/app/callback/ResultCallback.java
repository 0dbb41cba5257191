/*
 * Receives a command's result as an in-app event, keyed by command id.
 */
package app.callback;

import inapp.InAppEvent;

public interface ResultCallback {
    void onResult(String commandId, InAppEvent event);
}
