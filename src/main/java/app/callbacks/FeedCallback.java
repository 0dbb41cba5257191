package app.callbacks;

import app.channel.ChannelError;
import responses.SessionResult;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers the SessionResult; failure gives a ChannelError.
 */
public interface FeedCallback extends IntegrationCallback{

    public void onSuccess(SessionResult result);

    public void onFailure(ChannelError error);
}
