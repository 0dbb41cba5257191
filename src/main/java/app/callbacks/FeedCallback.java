package app.callbacks;

import app.channel.ChannelError;
import app.channel.ChannelFeed;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers a ChannelFeed; failure gives a ChannelError.
 */
public interface FeedCallback extends IntegrationCallback{

    public void onSuccess(ChannelFeed result);

    public void onFailure(ChannelError error);
}
