package app.callbacks;

import app.channel.ChannelError;
import app.channel.ChannelItem;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers a ChannelItem; failure gives a ChannelError.
 */
public interface ItemResultCallback extends IntegrationCallback {
    public void onSuccess(ChannelItem item);

    public void onFailure(ChannelError error);
}
