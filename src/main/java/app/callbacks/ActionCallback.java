/*
 * Listener contract extending IntegrationCallback: onSuccess carries no data, onFailure receives a
 * ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

public interface ActionCallback extends IntegrationCallback{
    void onSuccess();

    void onFailure(ChannelError error);
}
