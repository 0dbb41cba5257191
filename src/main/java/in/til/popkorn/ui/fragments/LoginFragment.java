/*
 * Each of the three social buttons calls login, while the email button first checks that both
 * fields are filled and that the email is well formed, and only then calls SSOManager. Every
 * sign-in request shows the loader dialog first, and all requests share one callback object. That
 * callback hides the loader, then either finishes the host activity or shows the server's message
 * in the error layout. The view fields are set in onCreateView, so onClick and the callback rely
 * on it having run.
 */
package in.til.popkorn.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.til.popkorn.R;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.activities.FavoriteActivity;
import in.til.popkorn.ui.activities.SignupActivity;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;

/**
 * Sign-in: email and password, or Facebook, Google or Twitter. On success the host closes, and
 * favourites open if the host was started from them (CAME_FROM_FAVORITE). "Forgot password"
 * replaces this form with ForgotPasswordFragment; "Register" opens sign-up.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private EditText txtEmail;
    private EditText txtPassword;
    private LinearLayout errorLayout;
    private TextView errorView;
    /**
     * A new loader dialog is created each time the view is created, and it is shown and dismissed
     * through the activity's fragment manager.
     */
    private ScreenLoaderDialog progressScreenDialog;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        txtEmail = (EditText) view.findViewById(R.id.email);
        txtPassword = (EditText) view.findViewById(R.id.password);
        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        errorView = (TextView) view.findViewById(R.id.errorView);
        ((Button) view.findViewById(R.id.email_sign_in_button)).setOnClickListener(this);
        view.findViewById(R.id.facebookSignUp).setOnClickListener(this);
        view.findViewById(R.id.googleSignUp).setOnClickListener(this);
        view.findViewById(R.id.twitterSignUp).setOnClickListener(this);
        view.findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_sign_in_button) {
            String email = txtEmail.getText().toString().trim();
            String password = txtPassword.getText().toString();
            // The emptiness check comes first, so an empty email shows the all-fields message
            // rather than the invalid-email one.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                showError(getString(R.string.all_fields_error));
            } else if (!SSOManager.isValidEmail(email)) {
                showError(getString(R.string.valid_email));
            } else {
                showProgress();
                SSOManager.getInstance(getActivity().getApplicationContext())
                        .loginWithIndiatimes(getActivity(), email, password, callback);
            }
        } else if (id == R.id.facebookSignUp) {
            login(SSOManager.ClientType.FB);
        } else if (id == R.id.googleSignUp) {
            login(SSOManager.ClientType.GOOGLE_PLUS);
        } else if (id == R.id.twitterSignUp) {
            login(SSOManager.ClientType.TWITTER);
        } else if (id == R.id.tv_forgot_password) {
            ForgotPasswordFragment forgot = ForgotPasswordFragment.newInstance();
            // This relies on newInstance having attached an arguments bundle; the typed email is
            // added to it under "useremail" for the reset form.
            forgot.getArguments().putString("useremail", txtEmail.getText().toString().trim());
            // Replacing the form and adding the change to the back stack lets Back, or OK on the
            // success screen, bring this login form back.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, forgot)
                    .addToBackStack(null).commit();
        } else if (id == R.id.tv_register) {
            Intent intent = new Intent(getActivity(), SignupActivity.class);
            // The host's extras, such as CAME_FROM_FAVORITE, are copied to sign-up, so that flag
            // still reaches sign-up after this activity finishes.
            intent.putExtras(getActivity().getIntent());
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void login(SSOManager.ClientType clientType) {
        showProgress();
        SSOManager.getInstance(getActivity().getApplicationContext()).loginWith(getActivity(), clientType, true, callback);
    }

    /**
     * Any earlier error is hidden. The isAdded check keeps a second tap from adding the same
     * dialog twice.
     */
    private void showProgress() {
        errorLayout.setVisibility(View.GONE);
        if (progressScreenDialog != null && !progressScreenDialog.isAdded()) {
            progressScreenDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        }
    }

    private void hideProgress() {
        // dismissAllowingStateLoss lets a callback that arrives after the activity saved its state
        // close the dialog without throwing.
        if (progressScreenDialog != null && progressScreenDialog.isAdded()) {
            progressScreenDialog.dismissAllowingStateLoss();
        }
    }

    private void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        // A null message still shows the error layout, but the text from the previous error stays
        // in place.
        if (message != null) {
            errorView.setText(message);
        }
    }

    /**
     * This one callback serves the email sign-in and all three social sign-ins.
     */
    private final SSOManager.OnSSOProcessed callback = new SSOManager.OnSSOProcessed() {
        @Override
        public void onSSOSuccess(SSOResponseUserData user) {
            // The loader is hidden before the activity check, so the dialog is closed even when
            // the activity is already gone.
            hideProgress();
            if (getActivity() == null) {
                return;
            }
            if (getActivity().getIntent().getBooleanExtra("CAME_FROM_FAVORITE", false)) {
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
            }
            getActivity().finish();
        }

        @Override
        public void onFBUser() {
        }

        @Override
        public void onGoogleUser() {
        }

        @Override
        public void onTwitterUser() {
        }

        @Override
        public void onError() {
            // A generic error only closes the loader and shows no message.
            hideProgress();
        }

        @Override
        public void onSSOFailure(SSOResponse response) {
            hideProgress();
            showError(response != null ? response.getMessage() : null);
        }
    };
}
