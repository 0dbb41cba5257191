/*
 * Listener contract extending IntegrationCallback: bindListener hands over a ChannelListener, and
 * onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import app.channel.ChannelListener;
import in.til.core.integrations.IntegrationCallback;

public interface ListenerCallback extends IntegrationCallback {

    void bindListener(ChannelListener listener);

    void onFailure(ChannelError error);
}
