package in.til.popkorn.eventbus;

import in.til.popkorn.model.sso.SSOResponse;

/**
 * This Class is used for Getting Forgot Password in Event handler
 */

public class ForgotPasswordEvent {
    /**
     * Public mutable field; getResponse returns the same reference held here.
     */
    public SSOResponse response;

    public SSOResponse getResponse() {
        return response;
    }

    public ForgotPasswordEvent(SSOResponse res) {
        response = res;
    }
}
