package app.callbacks;

import app.channel.ChannelBookmark;
import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers a ChannelBookmark; failure gives a ChannelError.
 */
public interface BookmarkCallback extends IntegrationCallback {
    public void onSuccess(ChannelBookmark bookmark);
    public void onFailure(ChannelError error);
}
