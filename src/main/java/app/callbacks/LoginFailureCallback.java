/*
 * Listener contract extending IntegrationCallback with one method, onLoginFailure, which receives
 * a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

public interface LoginFailureCallback extends IntegrationCallback{

    public void onLoginFailure(ChannelError error);
}
