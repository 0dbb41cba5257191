package app.callbacks;

import app.channel.ChannelArticle;
import app.channel.ChannelError;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers a ChannelArticle; failure gives a ChannelError.
 */
public interface ArticleCallback extends IntegrationCallback{
    public void onSuccess(ChannelArticle article);
    public void onFailure(ChannelError error);
}
