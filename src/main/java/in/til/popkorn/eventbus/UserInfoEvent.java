package in.til.popkorn.eventbus;

import in.til.popkorn.model.sso.SSOResponseUserData;

/**
 * This Class is used for Getting Sign in in Event handler
 */
public class UserInfoEvent {

    /**
     * Holds SSOResponseUserData, not SSOResponse as the other sign-in events do.
     */
    public SSOResponseUserData response;

    public SSOResponseUserData getResponse() {
        return response;
    }

    public UserInfoEvent(SSOResponseUserData res) {
        response = res;
    }
}
