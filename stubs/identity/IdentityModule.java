// Stand-in for the sign-in SDK's identity module handle (proprietary SDK, not served).
package identity;

import sdk.SdkCore;

public final class IdentityModule {

    public static final SdkCore.IntegrationFactory FACTORY = new SdkCore.IntegrationFactory() {
        @Override
        public String name() {
            return "tildmp";
        }
    };

    private IdentityModule() {
    }
}
