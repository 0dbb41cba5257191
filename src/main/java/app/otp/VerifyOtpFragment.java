/*
 * Confirms a code sent for an added or changed mobile number. When the host is UserEditActivity, a
 * success shows a snackbar and, one second later, returns to the back-stack entry tagged
 * FRAG_TAG_USER_INFO or launches EditProfileFragment under that tag if the pop does not happen.
 * Any other host simply finishes. A resend repeats the add-or-update request for the same number
 * and restarts the countdown if it succeeds.
 */
package app.otp;

import android.os.Bundle;
import android.os.Handler;

import app.auth.SSOFacade;
import navigation.FragmentLauncher;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;

import profile.edit.EditProfileFragment;

public class VerifyOtpFragment extends BaseOtpFragment {
    /**
     * Set from the ADD_MOBILE argument and false when that argument is absent.
     */
    private boolean addMobile;

    static boolean isAddMobile(VerifyOtpFragment fragment) {
        return fragment.addMobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already read the mobile number and email; this adds only the flag.
        Bundle args = getArguments();
        if (args != null) {
            this.addMobile = args.getBoolean("ADD_MOBILE", false);
        }
    }

    @Override
    protected void verifyOtp() {
        SSOFacade.verifyAddedOrUpdatedMobile(getActivity(), this.mobile, this.otp, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User response) {
                if (VerifyOtpFragment.this.getActivity() instanceof UserEditActivity) {
                    boolean editMobileScreenShown = VerifyOtpFragment.this.addMobile;
                    VerifyOtpFragment.this.errorMessage = "Number updated successfully";
                    StatusViewUtils.showSnackbar(VerifyOtpFragment.this.rootView, "Number updated successfully");
                    // The one-second delay leaves the success snackbar visible before the screen
                    // changes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be gone by the time the delayed task runs, so the
                            // navigation is skipped then.
                            if (VerifyOtpFragment.this.getActivity() == null) {
                                return;
                            }
                            boolean poppedBack = false;
                            try {
                                // With flags 0, this pops entries above the one named
                                // FRAG_TAG_USER_INFO and leaves that entry on top. It returns
                                // false when no such entry exists, and any exception counts as not
                                // popped.
                                poppedBack = VerifyOtpFragment.this.getActivity().getFragmentManager().popBackStackImmediate("FRAG_TAG_USER_INFO", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Falls back to a fresh edit-profile screen registered under the same
                            // tag, so a later pop can find it.
                            if (!poppedBack) {
                                EditProfileFragment editProfileFragment = new EditProfileFragment();
                                FragmentLauncher.launch(VerifyOtpFragment.this.getActivity(), editProfileFragment, "FRAG_TAG_USER_INFO", true, 0);
                            }
                        }
                    }, 1000);
                    return;
                }
                // Outside UserEditActivity, success only closes the activity.
                VerifyOtpFragment.this.getActivity().finish();
            }

            @Override
            public void onFailure(SSOResponse response) {
                // Stopping the countdown makes the resend trigger available right away after a
                // failed verification.
                VerifyOtpFragment.this.timer.stopTimer();
                VerifyOtpFragment.this.errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(VerifyOtpFragment.this.rootView, VerifyOtpFragment.this.errorMessage);
            }
        });
    }

    @Override
    protected void resendOtp() {
        // Requesting a new code means re-submitting the same number through the add-or-update
        // call.
        SSOFacade.addOrUpdateMobile(getActivity(), this.mobile, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onSuccess(User response) {
                VerifyOtpFragment.this.timer.startTimer();
                VerifyOtpFragment.this.errorMessage = "OTP Sent Successfully";
                StatusViewUtils.showSnackbar(VerifyOtpFragment.this.rootView, "OTP Sent Successfully");
            }

            @Override
            public void onFailure(SSOResponse response) {
                VerifyOtpFragment.this.errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(VerifyOtpFragment.this.rootView, VerifyOtpFragment.this.errorMessage);
            }
        });
    }
}
