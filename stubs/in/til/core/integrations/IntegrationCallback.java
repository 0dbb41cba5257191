// Stand-in for the sign-in SDK's callback base (in.til.core.integrations), a proprietary SDK that
// no registry serves. Every SDK callback can also report an SDK-level failure.
package in.til.core.integrations;

public interface IntegrationCallback {

    void onSdkFailure(TILSDKExceptionDto exception);
}
