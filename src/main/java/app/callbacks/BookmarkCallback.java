package app.callbacks;

import responses.UserExistsResult;
import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers the UserExistsResult; failure gives a ChannelError.
 */
public interface BookmarkCallback extends IntegrationCallback {
    public void onSuccess(UserExistsResult bookmark);
    public void onFailure(ChannelError error);
}
