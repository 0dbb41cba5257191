package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener for a purchase: success without payload, or a ChannelError.
 */
public interface PurchaseCallback extends IntegrationCallback {

    /** called on request success */
    void onSuccess();

    /** called on request failure */
    void onFailure(ChannelError error);
}
