/*
 * Completes a forgotten-password reset. onCreate takes the address from the arguments, and
 * refreshLocation fills the labels, wires the two clickable views and focuses the OTP field. A
 * submit tap runs validateInputs and, only if it passes, sends the address, OTP and new password
 * with verifyForgotPasswordOTP. A tap on statusText requests a fresh OTP for the same address.
 * After a successful reset, the login screen replaces this one a second later.
 */
package profile.edit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.config.SearchConfig;
import app.login.binding.OtpEntryBinding;
import navigation.FragmentLauncher;

/**
 * Second step of the forgotten password: the OTP sent by ForgotPasswordFragment and a new password
 * with its confirmation. The address comes under KEY_USER_MOBILE. statusText asks for the OTP
 * again.
 */
public class VerifyForgotPasswordOtpFragment extends BaseMenuFragment implements View.OnClickListener {

    private OtpEntryBinding binding;

    private View rootView;

    /**
     * email is whatever came under KEY_USER_MOBILE, or null when there are no arguments. It is
     * sent unchanged by both SSO calls and shown in the message text.
     */
    private String email, errorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString("KEY_USER_MOBILE");
        }
    }

    /**
     * The OTP must be numeric, the new password must pass AuthUtils.validatePassword and equal its
     * confirmation.
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure, so only one field shows an error at a
        // time: OTP presence, OTP digits, password rules, then the match.
        String otp = binding.inputOne.getText();
        if (TextUtils.isEmpty(otp)) {
            errorMessage = "Please enter OTP";
            binding.inputOne.showError(errorMessage);
            return false;
        } else if (!AuthUtils.isNumeric(otp)) {
            errorMessage = "Enter Valid OTP";
            binding.inputOne.showError(errorMessage);
            return false;
        }
        String message = AuthUtils.validatePassword(binding.inputTwo.getText());
        // Any answer other than "OK", compared ignoring case, is treated as the error text and
        // shown on the new-password field.
        if (!message.equalsIgnoreCase("OK")) {
            errorMessage = message;
            binding.inputTwo.showError(message);
            return false;
        } else if (!binding.inputTwo.getText().equals(binding.inputThree.getText())) {
            errorMessage = "New password and confirm password do not match";
            binding.inputThree.showError(errorMessage);
            return false;
        }
        return true;
    }

    private void resetPassword() {
        // Progress stays on until one of the callbacks below hides it. The OTP and password are
        // read from the fields again at this point.
        binding.submitButton.showProgress();
        SSOFacade.verifyForgotPasswordOTP(getActivity(), email, binding.inputOne.getText(), binding.inputTwo.getText(),
                new BaseSSOManager.OnSSORequest() {
                    @Override
                    public void onFailure(SSOResponse response) {
                        binding.submitButton.hideProgress();
                        errorMessage = response.getErrorMsg();
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        binding.submitButton.hideProgress();
                        errorMessage = "Password changed successfully";
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                        // Back to the login screen once the message has been seen. The host's
                        // showFragment keeps no history for these screens, so the login form is
                        // shown again as SignUpFragment shows it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment can be detached during the delay, so nothing runs
                                // without an activity.
                                if (getActivity() != null) {
                                    DisplayUtils.hideKeyboard(getActivity());
                                    Fragment loginFragment = new LoginFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SearchConfig.comingFromKey, type);
                                    loginFragment.setArguments(bundle);
                                    // false keeps this replacement off the back stack.
                                    FragmentLauncher.launch(getActivity(), loginFragment, "FRAG_TAG_LOGIN", false, 0);
                                }
                            }
                        }, 1000);
                    }
                });
    }

    private void resendOtp() {
        // Resending shows no progress, and each tap sends a new request for the same address.
        SSOFacade.getForgotPasswordOTP(getActivity(), email, new BaseSSOManager.OnSSORequest() {
            @Override
            public void onFailure(SSOResponse response) {
                errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(rootView, errorMessage);
            }

            @Override
            public void onSuccess() {
                errorMessage = "OTP Sent Successfully";
                StatusViewUtils.showSnackbar(rootView, errorMessage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == binding.submitButton) {
            if (validateInputs()) {
                resetPassword();
            }
        } else if (v == binding.statusText) {
            resendOtp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OtpEntryBinding.inflate(inflater, container, false);
        rootView = binding.contentLayout;
        return binding.getRootLayout();
    }

    @Override
    protected void refreshLocation() {
        // onCreate has already read the arguments, so the message shows the address that the reset
        // will use.
        binding.messageText.setText("OTP sent to " + email);
        binding.statusText.setText("Resend OTP");
        binding.submitButton.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.inputOne.getEditText().requestFocus();
    }

    /**
     * The host activity must be a ToolBarActivity, or the cast fails.
     */
    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Reset Password");
    }
}
