/*
 * Success and failure listener with no supertype; onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;

public interface PlainCallback {
    void onSuccess();

    void onFailure(ChannelError error);
}
