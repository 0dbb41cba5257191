/*
 * Lets the user add or change the account's mobile number and starts OTP verification for it.
 * onCreate reads the add-or-change mode from the arguments; the mode picks the toolbar title and
 * is passed on to the next screen. refreshLocation focuses the numeric input, shows the keyboard
 * and wires the button. A click validates the number, hides the keyboard and asks the SSO layer to
 * add or update the mobile. On success the verify-OTP screen is launched with the number and mode;
 * on failure the error appears in a snackbar.
 */
package profile.edit;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.home.SectionFragment;
import app.login.binding.ProgressInputBinding;
import navigation.FragmentLauncher;
import app.otp.VerifyOtpFragment;

public class ChangeMobileFragment extends SectionFragment implements View.OnClickListener {

    private ProgressInputBinding binding;

    private View rootView;

    /**
     * Both are overwritten on every validation and request; mobileNumber is captured from the
     * input when the request is sent and is reused by the success callback.
     */
    private String mobileNumber, errorMessage;

    /**
     * False unless the arguments carry ADD_MOBILE as true; it decides the toolbar title and is
     * forwarded to the OTP screen.
     */
    private boolean addMode;

    /**
     * Empty input and input rejected by AuthUtils.isValidPhone each show an inline error and
     * return false. In the invalid case the inline text differs from the stored errorMessage.
     */
    private boolean validateMobile() {
        mobileNumber = binding.inputView.getText();
        if (TextUtils.isEmpty(mobileNumber)) {
            errorMessage = "Enter Mobile Number";
            binding.inputView.showError(errorMessage);
            return false;
        } else if (!TextUtils.isEmpty(mobileNumber) &&
                !AuthUtils.isValidPhone(mobileNumber)) {
            errorMessage = "Enter Valid Mobile Number";
            binding.inputView.showError("Invalid Mobile Number");
            return false;
        }
        return true;
    }

    private void requestOtp() {
        mobileNumber = binding.inputView.getText();
        // The callback runs after the request completes and touches the binding and rootView, so
        // the view must still exist at that point.
        SSOFacade.addOrUpdateMobile(getActivity(), mobileNumber, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onFailure(SSOResponse response) {
                binding.progressButton.hideProgress();
                errorMessage = response.getErrorMsg();
                StatusViewUtils.showSnackbar(rootView, errorMessage);
            }

            @Override
            public void onSuccess(User user) {
                binding.progressButton.hideProgress();
                Bundle bundle = new Bundle();
                // The OTP screen receives the number just submitted and whether this was an add
                // rather than a change.
                bundle.putString("KEY_USER_MOBILE", mobileNumber);
                bundle.putBoolean("ADD_MOBILE", addMode);
                Fragment newFragment = new VerifyOtpFragment();
                newFragment.setArguments(bundle);
                FragmentLauncher.launch(getActivity(), newFragment, "FRAG_TAG_VERIFY_OTP", true,0);
            }
        });
    }

    /*
     * Setting click listeners
     */
    private void setupClickListeners() {
        binding.progressButton.setOnClickListener(this);
    }

    /**
     * Handle on click events
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Progress button
            case 2131427538:

                /*
                 * Check the validations, hide the keyboard and request an OTP
                 */
                if (validateMobile()) {
                    DisplayUtils.hideKeyboard(getActivity());
                    requestOtp();
                }
                break;
        }
    }

    /**
     * On create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key defaults to change mode.
            addMode = arguments.getBoolean("ADD_MOBILE", false);
        }
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = ProgressInputBinding.inflate(inflater, container, false);
        // Snackbars are anchored to the content layout rather than to the whole root view.
        rootView = binding.contentLayout;
        return binding.getRootView();
    }

    /**
     * Hide Keyboard
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hide keyboard
        DisplayUtils.hideKeyboard(getActivity());
    }

    /**
     * On resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refresh
     */
    @Override
    protected void refreshLocation() {
        /* request focus to the inputviews */
        binding.inputView.getEditText().requestFocus();
        // The numeric input type makes the soft keyboard offer digits for the phone number.
        binding.inputView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        DisplayUtils.showKeyboard(getActivity(), binding.inputView.getEditText());
        // Click wiring lives here, so the button responds only after refreshLocation has run.
        setupClickListeners();
    }

    /**
     * Initialization of toolbar based on fragment call
     */
    @Override
    public void setupToolbar() {
        if (addMode) {
            ((ToolBarActivity) getActivity()).setToolbarTitle("Add Mobile Number");
        } else {
            ((ToolBarActivity) getActivity()).setToolbarTitle("Change Mobile Number");
        }
    }
}
