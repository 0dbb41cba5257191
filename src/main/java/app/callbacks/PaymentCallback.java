package app.callbacks;

import app.channel.ChannelError;
import responses.LoginOtpResult;
import in.til.core.integrations.IntegrationCallback;

/**
 * Outcome listener whose success delivers the LoginOtpResult; failure gives a ChannelError.
 */
public interface PaymentCallback extends IntegrationCallback {

    /** called on request success */
    void onSuccess(LoginOtpResult payment);

    /** called on request failure */
    void onFailure(ChannelError error);

}
