package app.callbacks;

import app.channel.ChannelError;
import app.channel.ChannelPayment;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers a ChannelPayment; failure gives a ChannelError.
 */
public interface PaymentCallback extends IntegrationCallback {

    /** called on request success */
    void onSuccess(ChannelPayment payment);

    /** called on request failure */
    void onFailure(ChannelError error);

}
