/*
 * Verifies a sign-up code against the user's mobile number and email, and requests a new sign-up
 * code. After a successful verification the countdown stops, and unless the host is
 * UserEditActivity, the activity finishes with result code 9001, passing back its own intent. Both
 * failure paths show the server's error text in a snackbar; only a verification failure also stops
 * the countdown.
 */
package app.otp;

import app.auth.SSOFacade;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;

public class EmailOtpFragment extends BaseOtpFragment {
    @Override
    protected void verifyOtp() {
        // Null identifiers become empty strings, so the call always gets both; an email-only
        // sign-up, for example, sends an empty mobile number.
        if (this.email == null) {
            this.email = "";
        }
        if (this.mobile == null) {
            this.mobile = "";
        }
        SSOFacade.verifySignUpWithOTP(getActivity(), this.mobile, this.email, this.otp, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User response) {
                EmailOtpFragment.this.timer.stopTimer();
                // Inside UserEditActivity, nothing happens after success beyond stopping the
                // countdown.
                if (!(EmailOtpFragment.this.getActivity() instanceof UserEditActivity)) {
                    EmailOtpFragment.this.getActivity().setResult(9001, EmailOtpFragment.this.getActivity().getIntent());
                    EmailOtpFragment.this.getActivity().finish();
                }
            }

            @Override
            public void onFailure(SSOResponse response) {
                EmailOtpFragment.this.timer.stopTimer();
                EmailOtpFragment.this.errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(EmailOtpFragment.this.rootView, EmailOtpFragment.this.errorMessage);
            }
        });
    }

    @Override
    protected void resendOtp() {
        // The manager takes the mobile, then the email, as in the verify call above.
        SSOFacade.resendSignUpOTP(getActivity(), this.mobile, this.email, new BaseSSOManager.OnSSORequest() {
            @Override
            public void onSuccess() {
                // The countdown restarts only on success, hiding the resend trigger again; after a
                // failure the trigger stays visible for another attempt.
                EmailOtpFragment.this.timer.startTimer();
                EmailOtpFragment.this.errorMessage = "OTP Sent Successfully";
                StatusViewUtils.showSnackbar(EmailOtpFragment.this.rootView, "OTP Sent Successfully");
            }

            @Override
            public void onFailure(SSOResponse response) {
                EmailOtpFragment.this.errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(EmailOtpFragment.this.rootView, EmailOtpFragment.this.errorMessage);
            }
        });
    }
}
