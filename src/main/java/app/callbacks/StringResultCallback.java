/*
 * Listener contract extending IntegrationCallback: onSuccess delivers a String result, and
 * onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

public interface StringResultCallback extends IntegrationCallback{
    public void onSuccess(String result);

    public void onFailure(ChannelError error);
}
