package app.callbacks;

import app.channel.ChannelError;
import responses.UserDetailResult;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers the UserDetailResult; failure gives a ChannelError.
 */
public interface ItemResultCallback extends IntegrationCallback {
    public void onSuccess(UserDetailResult item);

    public void onFailure(ChannelError error);
}
