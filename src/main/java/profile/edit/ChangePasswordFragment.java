/*
 * Changes the signed-in user's password using three inputs: the third holds the current password,
 * the first the new one and the second its confirmation. refreshLocation focuses the
 * current-password field, shows the keyboard and installs the listeners. Leaving the new or
 * confirm field validates it inline. A button click re-checks the password rule and the match,
 * then sends the current and new passwords to the SSO layer. Results are shown as snackbars.
 */
package profile.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.DisplayUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.home.SectionFragment;
import app.login.binding.FrameInputsBinding;

public class ChangePasswordFragment extends SectionFragment implements View.OnClickListener {

    private FrameInputsBinding binding;

    private View rootView;

    private String errorMessage;

    /**
     * AuthUtils.validatePassword returns "OK" (in any case) when the rule passes and otherwise a
     * message, which is shown as it is. The match is checked only after the rule passes, so a new
     * password that fails the rule reports the rule message even when the confirmation also
     * differs.
     */
    private boolean validatePasswords() {
        String message = AuthUtils.validatePassword(binding.firstInputView.getEditText().getText().toString());
        if (!message.equalsIgnoreCase("OK")) {
            StatusViewUtils.showSnackbar(rootView, message);
            return false;
        } else if (!binding.firstInputView.getText().equals(binding.secondInputView.getText())) {
            errorMessage = "New password and confirm password do not match";
            StatusViewUtils.showSnackbar(rootView, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * On failure the screen stays for another try. On success the message shows first; after 1000
     * ms the keyboard is hidden and the activity goes back, unless the screen was left meanwhile.
     */
    private void submitPasswordChange() {
        // Argument order: the third input (current password) first, then the first input (new
        // password).
        SSOFacade.changePassword(getActivity(), binding.thirdInputView.getText(), binding.firstInputView.getText(),
                new BaseSSOManager.OnSSORequest() {
                    @Override
                    public void onFailure(SSOResponse response) {
                        errorMessage = response.getErrorMsg();
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        errorMessage = "Password changed successfully";
                        StatusViewUtils.showSnackbar(rootView, errorMessage);
                        // The no-argument Handler posts to the looper of the thread that runs this
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                DisplayUtils.hideKeyboard(getActivity());
                                getActivity().onBackPressed();
                            }
                        }, 1000);
                    }
                }
        );
    }

    /**
     * Setting listeners on inputs
     */
    private void setupFocusListeners() {
        // The button click is also wired here, so the button works only once refreshLocation has
        // run.
        binding.progressButton.setOnClickListener(this);
        binding.firstInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checks run only when the field loses focus, so no error appears while the user
                // is typing.
                if (!hasFocus) {
                    String message = AuthUtils.validatePassword(binding.firstInputView.getEditText().getText().toString());
                    if (!message.equalsIgnoreCase("OK")) {
                        binding.firstInputView.showError(message);
                    }
                }
            }
        });

        binding.secondInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String password = binding.firstInputView.getEditText().getText().toString();
                    String confirmPassword = binding.secondInputView.getEditText().getText().toString();
                    // Exact, case-sensitive comparison; an empty confirmation against an empty new
                    // password passes this check.
                    if (!password.equals(confirmPassword)) {
                        binding.secondInputView.showError("Password and confirm password do not match");
                    }
                }
            }
        });
    }

    /**
     * Button on click event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Progress button
            case 2131427533:

                /*
                 * Check for the validations
                 * and make an web call
                 */
                if (validatePasswords()) {
                    submitPasswordChange();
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

        /* Inflating the view of change password fragment layout */
        binding = FrameInputsBinding.inflate(inflater, container, false);
        rootView = binding.frameContainer;
        return binding.getRootView();
    }

    /**
     * On pause
     */
    @Override
    public void onPause() {
        super.onPause();

        // Hide keyboard
        DisplayUtils.hideKeyboard(getActivity());
    }

    /**
     * Refresh
     */
    @Override
    protected void refreshLocation() {
        /* request focus to the inputviews */
        binding.thirdInputView.getEditText().requestFocus();
        // Asks the input method to show the keyboard for the focused current-password field.
        // SHOW_IMPLICIT makes this a soft request that the system may ignore.
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(binding.thirdInputView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        setupFocusListeners();
    }

    /**
     * Initializes the toolbar
     */
    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle(getString(2132017239));
    }
}
