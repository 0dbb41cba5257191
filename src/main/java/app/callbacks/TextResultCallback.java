/*
 * Listener contract extending IntegrationCallback: onSuccess delivers a String response, and
 * onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

public interface TextResultCallback extends IntegrationCallback {
    public void onSuccess(String response);
    public void onFailure(ChannelError error);
}
