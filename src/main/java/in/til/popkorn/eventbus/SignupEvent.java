package in.til.popkorn.eventbus;

import in.til.popkorn.model.sso.SSOResponse;

/**
 * This Class is used for Getting Signup in Event handler
 */
public class SignupEvent {
    /**
     * Public mutable field; handlers share and can overwrite the same response.
     */
    public SSOResponse response;

    public SSOResponse getResponse() {
        return response;
    }

    public SignupEvent(SSOResponse res) {
        response = res;
    }
}
