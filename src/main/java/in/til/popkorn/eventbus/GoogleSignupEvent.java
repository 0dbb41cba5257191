package in.til.popkorn.eventbus;

import in.til.popkorn.model.sso.SSOResponse;

/**
 * This Class is used for Getting Google Signup in Event handler
 */
public class GoogleSignupEvent {

    /**
     * The field is public and not final, unlike most events here.
     */
    public SSOResponse response;

    public SSOResponse getResponse() {
        return response;
    }

    public GoogleSignupEvent(SSOResponse res) {
        response = res;
    }
}
