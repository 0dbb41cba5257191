package app.callbacks;

import responses.SessionInfo;
import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers the SessionInfo; failure gives a ChannelError.
 */
public interface ArticleCallback extends IntegrationCallback{
    public void onSuccess(SessionInfo article);
    public void onFailure(ChannelError error);
}
