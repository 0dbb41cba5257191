/*
 * Starts password recovery for an email address. The button validates the entered address, then
 * asks the SSO layer for a forgot-password OTP while the button shows progress. On success the
 * screen that verifies the OTP is launched with the email; on failure the error is shown in a
 * snackbar. refreshLocation wires the button and sets its font, and a screen-view analytics event
 * is sent once the activity is created.
 */
package profile.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.FontUtil;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import analytics2.AnalyticsManager;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.login.binding.FrameTextInputBinding;
import navigation.FragmentLauncher;

public class ForgotPasswordFragment extends BaseMenuFragment implements View.OnClickListener {

    private FrameTextInputBinding binding;

    private View rootView;

    /**
     * email is refreshed from the input on each validation and request; errorMessage holds the
     * last server error.
     */
    private String email, errorMessage;

    /**
     * Method validates email id
     */
    private boolean validateEmail() {
        // An empty address and an address rejected by AuthUtils.isValidEmail get the same inline
        // error and snackbar.
        email = binding.inputView.getText();
        if (!TextUtils.isEmpty(email) && AuthUtils.isValidEmail(email)) {
            return true;
        } else if (TextUtils.isEmpty(email)) {
            binding.inputView.showError("Invalid Email");
            StatusViewUtils.showSnackbar(rootView, "Enter Valid Email");
            return false;
        } else if (!AuthUtils.isValidEmail(email)) {
            binding.inputView.showError("Invalid Email");
            StatusViewUtils.showSnackbar(rootView, "Enter Valid Email");
            return false;
        }
        return false;
    }

    /**
     * Request the forgotpasswordotp
     */
    private void requestPasswordReset() {
        email = binding.inputView.getText();
        binding.progressButton.showProgress();
        SSOFacade.getForgotPasswordOTP(getActivity(), email, new BaseSSOManager.OnSSORequest() {
            @Override
            public void onFailure(SSOResponse response) {
                binding.progressButton.hideProgress();
                errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(rootView, errorMessage);
            }

            @Override
            public void onSuccess() {
                binding.progressButton.hideProgress();
                // Progress is cleared first; a fragment no longer attached to an activity then
                // stops here instead of launching the next screen.
                if (getActivity() == null) {
                    return;
                }
                /*
                 * Starting the Verify Otp fragment to save the new password
                 */
                Bundle bundle = new Bundle();
                // The email is passed under KEY_USER_MOBILE, the same key ChangeMobileFragment
                // uses for a phone number.
                bundle.putString("KEY_USER_MOBILE", email);
                Fragment newFragment = new VerifyForgotPasswordOtpFragment();
                newFragment.setArguments(bundle);
                FragmentLauncher.launch(getActivity(), newFragment, "FRAG_TAG_VERIFY_FORGOT_OTP", true,0);
            }
        });
    }

    /**
     * On activity created
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Trigger screen load event
        AnalyticsManager.sendScreenView("forgotpassword");
    }

    /**
     * on click listener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Progress button
            case 2131428959:

                /*
                 * Check the validations and start the progress bar
                 * and request to forgot password  OTP
                 */
                if (validateEmail()) {
                    requestPasswordReset();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        /* Inflating the view of forgot password fragment layout */
        binding = FrameTextInputBinding.inflate(inflater, container, false);
        rootView = binding.frameContainer;
        return binding.getRootView();
    }

    /**
     * Initializing click listeners and fonts
     */
    @Override
    protected void refreshLocation() {
        // Wired here, so the button responds only after refreshLocation has run.
        binding.progressButton.setOnClickListener(this);
        FontUtil.setFont(getActivity(), binding.progressButton, FontUtil.FontFamily.SEMI_BOLD);
    }

    /**
     * Sets the toolbar title
     */
    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Forgot Password");
    }
}
