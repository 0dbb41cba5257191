/*
 * Listener contract extending IntegrationCallback: bindHandler delivers a UserIdentity on success,
 * and onFailure receives a ChannelError.
 */
package app.callbacks;

import app.channel.ChannelError;
import app.channel.UserIdentity;
import in.til.core.integrations.IntegrationCallback;

public interface BindCallback extends IntegrationCallback {
        void bindHandler(UserIdentity identity);

        void onFailure(ChannelError error);
}
