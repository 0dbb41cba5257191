/*
 * Sign-up form screen: it binds a login form layout, validates name, email and password as each
 * field loses focus and again on submit, and lets the user pick a gender through a single-choice
 * dialog. A valid submit disables the form, shows progress and calls the SSO sign-up; success
 * opens the email OTP fragment with the entered email, and failure re-enables the form and shows
 * the server's error. The gender code, entered values and last error message live in fields shared
 * by the listeners, the dialog and the submit path. refreshLocation wires the listeners and sets
 * the default gender, and it reads binding, so onCreateView must have run first.
 */
package profile.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;

import analytics2.AnalyticsManager;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.config.AppConfig;
import app.config.SearchConfig;
import navigation.FragmentLauncher;
import app.login.binding.LoginFormBinding;
import app.otp.EmailOtpFragment;

public class SignUpFragment extends BaseSignInFragment {
    private LoginFormBinding binding;
    private String email;
    private String name;
    /**
     * Holds a one-letter code, "M" or "F", when set through updateGender; submitForm falls back to
     * "M" when it is empty.
     */
    private String gender;
    private String password;
    /**
     * Most recent error text, overwritten by each failing check and by a failed sign-up.
     */
    private String errorMessage;
    /**
     * Anchor view for snackbars, set to the form's frame container in onCreateView.
     */
    private View formRootView;

    /**
     * Picking index 0 stores "M" and index 1 stores "F" through updateGender and closes the dialog
     * at once, so the DONE button only dismisses without changing the choice; for example gender
     * "F" preselects index 1 and null preselects index 0.
     */
    private void showGenderDialog(final String[] genders) {
        // Anything other than "M" preselects the second entry
        int i = this.gender != null && !this.gender.equalsIgnoreCase("M") ? 1 : 0;
        new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.your_gender_is)).setSingleChoiceItems(genders, i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    SignUpFragment.this.updateGender("M");
                } else if (which == 1) {
                    SignUpFragment.this.updateGender("F");
                }
                dialog.dismiss();
            }
        }).setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Reads the three text fields, defaults the gender, and calls signUp only when the name is
     * non-empty, the email passes isValidEmail and the password passes both AuthUtils checks;
     * otherwise it reports errors.
     */
    private void submitForm() {
        this.email = this.binding.firstInputView.getText();
        this.password = this.binding.fourthInputView.getText();
        this.name = this.binding.thirdInputView.getText();
        this.gender = TextUtils.isEmpty(this.gender) ? "M" : this.gender;
        if (!TextUtils.isEmpty(this.name) && AuthUtils.isValidEmail(this.email) && AuthUtils.doesNotEndWith(this.password, "password") && AuthUtils.validatePassword(this.password).equalsIgnoreCase("ok")) {
            signUp();
        } else {
            // The name check runs on its own, while email and password form one else-if chain, so
            // at most one of those two is flagged per submit; with an empty name and a bad email
            // both are reported and errorMessage ends as "Enter Valid Email".
            if (TextUtils.isEmpty(this.name)) {
                this.errorMessage = "Enter Name";
                StatusViewUtils.showSnackbar(this.formRootView, "Enter Name");
                this.binding.thirdInputView.showError("Enter Name");
            }
            if (!AuthUtils.isValidEmail(this.email)) {
                this.errorMessage = "Enter Valid Email";
                StatusViewUtils.showSnackbar(this.formRootView, "Enter Valid Email");
                this.binding.firstInputView.showError("Invalid Email");
            } else if (!AuthUtils.doesNotEndWith(this.password, "password")) {
                this.errorMessage = "Please enter password";
                StatusViewUtils.showSnackbar(this.formRootView, "Please enter password");
                this.binding.fourthInputView.showError("Enter Password");
            } else if (!AuthUtils.validatePassword(this.password).equalsIgnoreCase("ok")) {
                // The text from validatePassword is shown as is; errorMessage is left unchanged in
                // this branch.
                StatusViewUtils.showSnackbar(this.formRootView, AuthUtils.validatePassword(this.password));
            }
        }
    }

    /**
     * Stores the code as given and shows the matching label from gender_entries; null or a code
     * other than "M" or "F" falls back to the first label while the field keeps the raw code, so
     * "X" shows genders[0] but gender becomes "X".
     */
    private void updateGender(String gender) {
        String[] genders = getResources().getStringArray(R.array.gender_entries);
        String genderLabel = genders[0];
        if (gender != null) {
            if (gender.equalsIgnoreCase("M")) {
                genderLabel = genders[0];
            } else if (gender.equalsIgnoreCase("F")) {
                genderLabel = genders[1];
            }
        }
        this.gender = gender;
        this.binding.secondInputView.getEditText().setText(genderLabel);
        // Non-focusable so the field cannot be typed into; it changes only through the dialog.
        this.binding.secondInputView.getEditText().setFocusable(false);
    }

    /**
     * Validates each text field when it loses focus, caching its value into the matching field,
     * and makes the gender field open the dialog on tap.
     */
    private void attachFocusListeners() {
        this.binding.thirdInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SignUpFragment.this.name = SignUpFragment.this.binding.thirdInputView.getText();
                    if (TextUtils.isEmpty(SignUpFragment.this.name)) {
                        SignUpFragment.this.binding.thirdInputView.showError("Name Can't be empty");
                    }
                }
            }
        });
        this.binding.firstInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SignUpFragment.this.email = SignUpFragment.this.binding.firstInputView.getText();
                    if (TextUtils.isEmpty(SignUpFragment.this.email)) {
                        SignUpFragment.this.errorMessage = "Email Can't be Empty";
                        SignUpFragment.this.binding.firstInputView.showError("Email Can't be Empty");
                    } else if (!TextUtils.isEmpty(SignUpFragment.this.email) && !AuthUtils.isValidEmail(SignUpFragment.this.email)) {
                        SignUpFragment.this.errorMessage = "Enter Valid Email";
                        SignUpFragment.this.binding.firstInputView.showError("Invalid Email");
                    }
                }
            }
        });
        this.binding.fourthInputView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    SignUpFragment.this.password = SignUpFragment.this.binding.fourthInputView.getText();
                    // An empty password is skipped here and left to the checks in submitForm.
                    if (!TextUtils.isEmpty(SignUpFragment.this.password)) {
                        String message = AuthUtils.validatePassword(SignUpFragment.this.password);
                        if (!message.equalsIgnoreCase("ok")) {
                            SignUpFragment.this.errorMessage = "Invalid Password";
                            SignUpFragment.this.binding.fourthInputView.showError(message);
                        }
                    }
                }
            }
        });
        this.binding.secondInputView.getEditText().setFocusable(false);
        this.binding.secondInputView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpFragment.this.showGenderDialog(SignUpFragment.this.getResources().getStringArray(R.array.gender_entries));
            }
        });
    }

    @Override
    protected void resetLoginButton() {
        this.binding.progressButton.hideProgress();
    }

    /**
     * Turns full gender words into one-letter codes, then starts the SSO sign-up with the cached
     * email, name and password; the inputs stay disabled and progress shows until one of the
     * callbacks runs.
     */
    public void signUp() {
        disableInputs();
        this.binding.progressButton.showProgress();
        if (!TextUtils.isEmpty(this.gender)) {
            // updateGender stores codes, so this only acts when gender holds a full word, such as
            // "Male" becoming "M".
            if (this.gender.equalsIgnoreCase("Male")) {
                this.gender = "M";
            } else if (this.gender.equalsIgnoreCase("Female")) {
                this.gender = "F";
            }
        }
        SSOFacade.signUpWithIndiaTimes(getActivity(), "", this.email, this.name, this.password, "", AppConfig.pushEnabled, new BaseSSOManager.OnSSORequest() {
            @Override
            public void onSuccess() {
                SignUpFragment.this.binding.progressButton.hideProgress();
                SignUpFragment.this.enableInputs();
                // The OTP screen receives the email and the request type it needs to verify the
                // sign-up code.
                Bundle b = new Bundle();
                b.putString("KEY_USER_EMAIL", SignUpFragment.this.email);
                b.putSerializable("KEY_REQUEST_TYPE", SSOConstants.REQUEST_TYPE.VERIFY_SIGN_UP_OTP);
                Fragment fragment = new EmailOtpFragment();
                fragment.setArguments(b);
                FragmentLauncher.launchFragment(SignUpFragment.this.getActivity(), fragment, "FRAG_TAG_VERIFY_OTP", true, 0);
            }

            @Override
            public void onFailure(SSOResponse ssoResponse) {
                SignUpFragment.this.binding.progressButton.hideProgress();
                SignUpFragment.this.enableInputs();
                // The server's message replaces any local validation text and is shown on the
                // form.
                SignUpFragment.this.errorMessage = ssoResponse.getErrorMsg();
                StatusViewUtils.showSnackbar(SignUpFragment.this.formRootView, SignUpFragment.this.errorMessage);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // type comes from the arguments read in the base class onCreate; when none were given,
        // string concatenation yields "signup/null".
        AnalyticsManager.sendScreenView("signup/" + this.type);
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first for every click, then the view id picks the action;
        // ids not listed do nothing more.
        super.onClick(view);
        switch (view.getId()) {
            // The frame container id starts validation and sign-up through submitForm.
            case R.id.frameContainer /*2131427534*/:
                submitForm();
                return;
            case R.id.listitem_titletxt /*2131428842*/:
                CommonUtils.openUrlInBrowser(this.context, TaltaTecUrls.termsOfUseUrl, "Terms of Use");
                return;
            case R.id.titleTextView /*2131428952*/:
                // Switching to login passes type along so that screen keeps the same origin.
                Fragment loginFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, this.type);
                loginFragment.setArguments(bundle);
                FragmentLauncher.launchFragment(getActivity(), loginFragment, "FRAG_TAG_SIGNUP", true, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = LoginFormBinding.inflate(inflater, container, false);
        // Snackbars are anchored on this container rather than on the root view.
        this.formRootView = this.binding.frameContainer;
        return this.binding.getRootView();
    }

    @Override
    protected void refreshLocation() {
        // Wires the click targets, the Google button, the default "M" gender and the focus
        // validators.
        this.binding.progressButton.setOnClickListener(this);
        this.binding.subtitleTextView.setOnClickListener(this);
        this.binding.titleTextView.setOnClickListener(this);
        this.binding.progressButton.setOnClickListener(this);
        setupGoogleButton(1, this.binding.dividerView);
        updateGender("M");
        attachFocusListeners();
    }

    @Override
    public void setupToolbar() {
        ((ToolBarActivity) getActivity()).setToolbarTitle("Sign Up");
    }

    @Override
    protected void disableInputs() {
        // Dims the form to half opacity and blocks it while a request runs; the done menu item is
        // hidden as well.
        hideMenuItem();
        View mRootView = this.binding.getRootView();
        mRootView.setAlpha(0.5f);
        mRootView.setEnabled(false);
        mRootView.setFocusableInTouchMode(false);
        mRootView.setFocusable(false);
    }

    @Override
    protected void enableInputs() {
        // Restores full opacity after a request finishes; the done item stays hidden.
        hideMenuItem();
        View mRootView = this.binding.getRootView();
        mRootView.setAlpha(1.0f);
        mRootView.setEnabled(false);
        mRootView.setFocusableInTouchMode(false);
        mRootView.setFocusable(false);
    }
}
