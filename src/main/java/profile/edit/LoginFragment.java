/*
 * Handles login with an email or mobile number and a password, built on BaseSignInFragment so
 * social login and result handling come from the parent. Leaving either field validates it inline.
 * The login button validates both fields with snackbars, then disables inputs, shows progress and
 * sends the credentials to the SSO layer with this fragment as the callback; the parent's
 * onSuccess or onFailure then ends the request. Text links open the forgot-password and sign-up
 * screens and forward the inherited type as the caller's origin. refreshLocation does all listener
 * wiring, including the social button.
 */
package profile.edit;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.configs.SSOConstants;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import analytics2.AnalyticsManager;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.config.SearchConfig;
import app.login.binding.ProgressTextBinding;
import navigation.FragmentLauncher;

public class LoginFragment extends BaseSignInFragment {

    private ProgressTextBinding binding;

    /**
     * Overwritten by each validation and by submitLogin with the current input values.
     */
    private String email, password;

    /**
     * showError controls only the snackbar; the inline field error is set either way, so
     * focus-loss checks pass false and a button press passes true.
     */
    private boolean validateEmail(boolean showError) {
        email = binding.firstInputView.getText();
        if (!TextUtils.isEmpty(email) && AuthUtils.isValidEmail(email)) {
            return true;
        } else if (TextUtils.isEmpty(email)) {
            binding.firstInputView.showError("Invalid Email");
            if (showError)
                StatusViewUtils.showSnackbar(rootView, "Enter Valid Email");
            return false;
        } else if (!AuthUtils.isValidEmail(email)) {
            binding.firstInputView.showError("Invalid Email");
            if (showError)
                StatusViewUtils.showSnackbar(rootView, "Enter Valid Email");
            return false;
        }
        return false;
    }

    private boolean validateForm(boolean showError) {
        email = binding.firstInputView.getText();
        password = binding.secondInputView.getText();

        // && short-circuits: when the email fails, the password is not checked, so only the email
        // error is shown.
        if (validateEmail(showError) && validatePassword(showError)) {
            return true;
        }
        return false;
    }

    /**
     * Method validates password on focus change
     */
    private boolean validatePassword(boolean showError) {
        // Reads the raw EditText contents, whereas the other reads use the input view's getText.
        password = binding.secondInputView.getEditText().getText().toString();
        if (!AuthUtils.doesNotEndWith(password, "password")) {
            binding.secondInputView.showError("Please enter password");
            if (showError)
                StatusViewUtils.showSnackbar(rootView, "Please enter password");
            return false;
        }
        return true;
    }

    /**
     * Submit login form
     */
    private void submitLogin() {

        // Show progress bar
        binding.progressButton.showProgress();
        disableInputs();

        // Make a login request
        email = binding.firstInputView.getText();
        password = binding.secondInputView.getText();
        clientType = SSOConstants.ClientType.INDIATIMES;
        // Digits-only input is treated as a mobile number and switches the client type; for
        // example "9876543210" selects the mobile type, while an email keeps the default.
        if(TextUtils.isDigitsOnly(email)) {
            clientType = SSOConstants.ClientType.INDIATIMES_MOBILE;
        }
        // clientType is not among the arguments; the result arrives in the parent's onSuccess or
        // onFailure.
        SSOFacade.loginWithIndiaTimes(getActivity(), email, password, this);
    }

    /**
     * Setting listeners on inputs
     */
    private void setupFocusListeners() {

        // Email input focus
        binding.firstInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateEmail(false);
                }
            }
        });

        // Password input focus
        binding.secondInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validatePassword(false);
                }
            }
        });
    }

    @Override
    protected void resetLoginButton() {
        // Reset login button
        binding.progressButton.hideProgress();
    }

    /**
     * On activity created
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Trigger screen load event
        AnalyticsManager.sendScreenView("login/"+type);
    }

    /**
     * On click event
     */
    @Override
    public void onClick(View v) {
        // Lets the parent handle the social button's id first, since the switch below has no case
        // for it.
        super.onClick(v);
        Fragment newFragment;
        Bundle bundle;
        switch (v.getId()) {

            // Progress button
            case 2131427521:
                // Check the validations and start progress bar
                if (validateForm(true)) {
                    submitLogin();
                }
                break;
            // Forgot password text
            case 2131428868:

                /*
                 * Starting the forgot password fragment to request the otp
                 */
                newFragment = new ForgotPasswordFragment();
                bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, type);
                newFragment.setArguments(bundle);
                FragmentLauncher.launch(getActivity(), newFragment, "FRAG_TAG_RESET_PASSWORD", true,0);
                break;
            // Sign up text
            case 2131428953:

                /*
                 * Starting the Signup fragment to request the signup
                 */

                newFragment = new SignUpFragment();
                bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, type);
                newFragment.setArguments(bundle);
                FragmentLauncher.launch(getActivity(), newFragment, "FRAG_TAG_SIGNUP", true,0);
                break;
            default:
                break;
        }
    }

    /**
     * On create options menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        /* Inflating the view of login fragment layout */
        binding = ProgressTextBinding.inflate(inflater, container, false);
        rootView = binding.frameContainer;
        return binding.getRootView();
    }

    /**
     * Initilizing click listeners and font styles
     */
    @Override
    protected void refreshLocation() {
        binding.subtitleTextView.setOnClickListener(this);
        binding.titleTextView.setOnClickListener(this);
        // Adds an underline to the title link while keeping its existing paint flags.
        binding.titleTextView.setPaintFlags(binding.titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Set up google button
        setupGoogleButton(0, binding.dividerView);
        binding.progressButton.setOnClickListener(this);
        setupFocusListeners();
    }

    /**
     * Sets the toolbar title
     */
    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Login");
    }

    /**
     * Disabling Inputs while show progress bar on button click
     */
    @Override
    protected void disableInputs() {
        hideMenuItem();
        View rootView = binding.getRootView();
        // Half opacity visibly greys out the form while the request runs.
        rootView.setAlpha(0.5f);
        rootView.setEnabled(false);
        rootView.setFocusableInTouchMode(false);
        rootView.setFocusable(false);
    }

    /**
     * Restore the inputs' opacity when the progress is hidden
     */
    @Override
    protected void enableInputs() {
        hideMenuItem();
        View rootView = binding.getRootView();
        // Full opacity restores the form's normal look once the request ends.
        rootView.setAlpha(1.0f);
        rootView.setEnabled(false);
        rootView.setFocusableInTouchMode(false);
        rootView.setFocusable(false);
    }
}
