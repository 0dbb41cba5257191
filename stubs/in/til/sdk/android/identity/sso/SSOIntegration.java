// Stand-in for the sign-in SDK's SSO integration handle (proprietary SDK, not served).
package in.til.sdk.android.identity.sso;

import sdk.SdkCore;

public final class SSOIntegration {

    public static final SdkCore.IntegrationFactory FACTORY = new SdkCore.IntegrationFactory() {
        @Override
        public String name() {
            return "nsso";
        }
    };

    private SSOIntegration() {
    }
}
