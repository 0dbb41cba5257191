package in.til.popkorn.eventbus;

import in.til.popkorn.model.sso.SSOResponse;

/**
 * This Class is used for Getting Facebook Signup in Event handler
 */
public class FacebookSignupEvent {

    /**
     * The field is public and not final, so handlers can replace the response.
     */
    public SSOResponse response;

    public SSOResponse getResponse() {
        return response;
    }

    public FacebookSignupEvent(SSOResponse res) {
        response = res;
    }
}
