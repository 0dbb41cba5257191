/*
 * Screen that sends a password-reset request for an email address. The email field can be
 * prefilled from a "useremail" argument and gets focus and the keyboard on creation. Pressing the
 * button with a non-empty email shows a non-cancelable loader and calls SSOManager.forgotPassword.
 * On success the loader closes and ForgotPasswordSuccessFragment replaces this screen on the back
 * stack. On failure the response message appears in an inline error area. The fragment is also the
 * text watcher that restyles the button as the email field changes.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener, TextWatcher {

    private static final String TAG = ForgotPasswordFragment.class.getSimpleName();
    TextView errorView;
    LinearLayout linearLayout;
    /**
     * Non-cancelable loader shown only while a reset request is in flight.
     */
    private ScreenLoaderDialog progressScreenDialog;

    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    Button signupButton;

    EditText txtEmail;
    EditText txtName;
    EditText txtPassword;

    /**
     * The OK button calls back into onClick(DialogInterface, int), which hides this dialog.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    ProgressBar progressBar;

    RelativeLayout progressBarHolder;

    /**
     * Arguments start empty. onCreateView treats a missing "useremail" string as an empty one.
     */
    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle(R.string.reset_password);
        final View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        progressBarHolder = (RelativeLayout) view.findViewById(R.id.progressBarHolder);
        progressBar = (ProgressBar) view.findViewById(R.id.login_progress);
        signupButton = (Button) view.findViewById(R.id.email_sign_in_button);
        signupButton.setOnClickListener(this);

        txtEmail = (EditText) view.findViewById(R.id.email);
        // Both reads default to an empty string, so the cursor goes to the end of whatever text
        // was prefilled.
        txtEmail.setText(getArguments().getString("useremail", ""));
        txtEmail.setSelection(getArguments().getString("useremail", "").length());

        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setPositiveButton(R.string.ok,this);
        alertDialog = alertDialogBuilder.create();
        linearLayout = (LinearLayout)view.findViewById(R.id.errorLayout);
        errorView = (TextView)view.findViewById(R.id.errorView);
        progressScreenDialog = ScreenLoaderDialog.newInstance(getString(R.string.progress_dialog_message_loading));
        progressScreenDialog.setCancelable(false);

        txtEmail.addTextChangedListener(this);
        txtEmail.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field was just given focus, so the soft keyboard opens ready for input.
        imm.showSoftInput(txtEmail, 0);

        return view;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        Boolean isAnyError = true;
        String email   = txtEmail.getText().toString();

        // Any non-empty text passes, including whitespace only, because matches("") is true only
        // for the empty string.
        if(!email.matches("")) {
            // isAdded guards against showing the same dialog fragment twice on repeated taps.
            if(progressScreenDialog != null && !progressScreenDialog.isAdded()) {
                progressScreenDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
            }


            SSOManager.getInstance(getActivity().getApplicationContext()).forgotPassword(getActivity(), email,new SSOManager.OnForgetPassword() {
                @Override
                public void onForgetPasswordSuccess(SSOResponse response) {
                    if(progressScreenDialog != null) {
                        progressScreenDialog.dismiss();
                    }
                    // The callback can arrive after the fragment has left its activity. In that
                    // case the navigation below is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    Fragment fragment = new ForgotPasswordSuccessFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replacing inside main_container and adding to the back stack lets Back
                    // return to this form.
                    fragmentTransaction.replace(R.id.main_container, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

                @Override
                public void onForgetPasswordFailure(SSOResponse response) {

                    // The loader is dismissed even when no response is given. The error area is
                    // shown only when a response carries a message.
                    progressScreenDialog.dismiss();
                    if(response!=null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        errorView.setText(response.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        alertDialog.hide();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(txtEmail.getText().toString().matches("")){
            signupButton.setBackgroundResource(R.drawable.roundbutton_disable);
        }
        else{
            signupButton.setBackgroundResource(R.drawable.on_touch_button);
        }
    }
}
