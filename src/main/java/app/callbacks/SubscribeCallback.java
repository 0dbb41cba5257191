package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener for a subscribe: success without payload, or a ChannelError.
 */
public interface SubscribeCallback extends IntegrationCallback {

    /** called on request success */
    void onSuccess();

    /** called on request failure */
    void onFailure(ChannelError error);
}
