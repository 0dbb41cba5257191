/*
 * Listener contract extending IntegrationCallback: onSuccess delivers a ChannelResult, and
 * onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import app.channel.ChannelResult;
import in.til.core.integrations.IntegrationCallback;

public interface NotifyCallback extends IntegrationCallback{
    void onSuccess(ChannelResult result);
    void onFailure(ChannelError error);
}
