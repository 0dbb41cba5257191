/*
 * Listener contract extending IntegrationCallback: onLoginSuccess carries no data, onLoginFailure
 * receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

public interface RegisterCallback extends IntegrationCallback {
    void onLoginSuccess();

    void onLoginFailure(ChannelError error);
}
