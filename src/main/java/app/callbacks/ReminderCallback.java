package app.callbacks;

import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener for a reminder: success without payload, or a ChannelError.
 */
public interface ReminderCallback extends IntegrationCallback {

    /** called on request success */
    void onSuccess();

    /** called on request failure */
    void onFailure(ChannelError error);
}
