/*
 * Shows a sign-up screen that takes a name, email and password and submits them through
 * SSOManager, or starts a Google or Facebook login through the same manager. Clicks on the sign-up
 * button, the password eye icon and the two social tiles all arrive in one onClick, which branches
 * on the view id. The dialog onClick and onRequestPermissionsResult handle the GET_ACCOUNTS
 * runtime permission, which the Google path needs first on Android M and later. Both submit paths
 * show the shared progressScreenDialog, and their callbacks dismiss it, then either finish the
 * host activity or reveal errorLayout with the server message.
 */
package in.til.popkorn.ui.fragments;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import in.til.popkorn.R;
import in.til.popkorn.model.sso.SSOResponse;
import in.til.popkorn.model.sso.SSOResponseUserData;
import in.til.popkorn.sso.FacebookLogin;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.activities.FavoriteActivity;
import in.til.popkorn.ui.widget.dialogs.ScreenLoaderDialog;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.PermissionUtils;

public class SignupFragment extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener, TextWatcher{
    private static final String TAG = SignupFragment.class.getSimpleName();
    Button signupButton;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    LinearLayout linearLayout,facebookSignUp,googleSignUp;
    TextView errorView;
    private ImageView showPassword;
    EditText txtName, txtEmail, txtPassword;
    private ScreenLoaderDialog progressScreenDialog;
    /**
     * Set once FavoriteActivity has been started, so a later success callback does not start it a
     * second time.
     */
    private Intent myIntent;
    RelativeLayout progressBarHolder;
    ProgressBar progressBar;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    private UiLifecycleHelper uiHelper;
    private LoginButton loginBtn;
    /**
     * Holds exactly one permission, so index 0 in onRequestPermissionsResult always refers to
     * GET_ACCOUNTS.
     */
    private String[] permissionsNeeded = new String[]{permission.GET_ACCOUNTS};
    /**
     * Becomes true after this fragment first asks the system for the permission. Together with
     * shouldShowRequestPermissionRationale returning false, it selects the settings-page branch in
     * onClick.
     */
    private boolean accountsPermissionRequested;


    /**
     * The arguments bundle is empty; it only makes getArguments() return a non-null bundle.
     */
    public static SignupFragment newInstance() {
        SignupFragment fragment = new SignupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Calls logout on the FacebookLogin singleton every time the view is inflated, before any
        // tile can start a new FB login.
        FacebookLogin.getInstance().logout();
        View view=inflater.inflate(R.layout.fragment_signup, container, false);

        progressBarHolder = (RelativeLayout) view.findViewById(R.id.progressBarHolder);
        progressBar = (ProgressBar) view.findViewById(R.id.login_progress);

        signupButton = (Button) view.findViewById(R.id.email_sign_in_button);
        signupButton.setOnClickListener(this);
        txtName = (EditText) view.findViewById(R.id.name);
        txtEmail = (EditText) view.findViewById(R.id.email);
        txtPassword = (EditText) view.findViewById(R.id.password);

        // The dialog's positive button is wired to onClick(DialogInterface, int) below, which
        // requests the permission again.
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setPositiveButton("OK", this);
        alertDialogBuilder.setMessage("Please enter all the fields");
        alertDialog = alertDialogBuilder.create();
        linearLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        errorView = (TextView) view.findViewById(R.id.errorView);
        facebookSignUp=(LinearLayout)view.findViewById(R.id.facebookSignUp);
        facebookSignUp.setOnClickListener(this);
        googleSignUp=(LinearLayout)view.findViewById(R.id.googleSignUp);
        googleSignUp.setOnClickListener(this);
        // One loader instance serves both the email and the social paths; the isAdded checks
        // before each show keep it from being added twice.
        progressScreenDialog = ScreenLoaderDialog
                .newInstance(getString(R.string.progress_dialog_message_loading));
        progressScreenDialog.setCancelable(true);
        showPassword = (ImageView) view.findViewById(R.id.showPassword);
        showPassword.setOnClickListener(this);
        // All three fields share this fragment as their watcher, so afterTextChanged re-checks
        // every field, whichever one changed.
        txtEmail.addTextChangedListener(this);
        txtPassword.addTextChangedListener(this);
        txtName.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.showPassword)
        {
            // An empty password field leaves the visibility as it is.
            if (txtPassword.getText().length() > 0) {
                // The combined flags equal 0x01 | 0x80 = 129. Only that exact value counts as
                // hidden, so any other type, such as plain text after a first tap, is switched
                // back to hidden.
                if (txtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor after the last character once the type has changed, e.g. at
                // index 8 for an eight-character password.
                txtPassword.setSelection(txtPassword.getText().length());
            }
        }
        else if (v.getId() == R.id.googleSignUp) {
            // Runtime permission checks apply only from API 23. On older versions, or once the
            // permission is granted, the Google login starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getActivity().checkSelfPermission(permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED)) {
                // When no rationale is to be shown after an earlier request, the user is offered
                // the app settings page instead of a new system prompt.
                if (accountsPermissionRequested && !shouldShowRequestPermissionRationale(permission.GET_ACCOUNTS)) {
                    PermissionUtils.showNeverAskPermissionDialog(getActivity(), 2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package URI for this app makes the settings screen open on
                                // this app's own detail page.
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                i.setData(uri);
                                startActivity(i);
                            }
                        }
                    }, null);
                } else {
                    // Records that the system prompt has been shown, which enables the
                    // settings-page branch above on a later tap. Request code 2 is the code that
                    // onRequestPermissionsResult matches.
                    accountsPermissionRequested = true;
                    PermissionUtils.requestPermissions(this, permissionsNeeded, 2);
                }
            } else {
                processLogin(SSOManager.ClientType.GOOGLE_PLUS);
            }
        }
        else if(v.getId()==R.id.facebookSignUp)
        {
            processLogin(SSOManager.ClientType.FB);
        }
        else
        {
            Boolean valid = true;
            // Without a network connection only a long toast is shown and nothing is sent.
            if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
                Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG);
                toast.show();
            } else {
                String name = txtName.getText().toString();
                String email = txtEmail.getText().toString();
                String password = txtPassword.getText().toString();

                // matches("") is true only for an empty string, so a field that holds just a space
                // still counts as filled.
                if (name.matches("") || email.matches("") || password.matches("")) {
                    // nothing is submitted until every field is filled in
                } else {
                    if (progressScreenDialog != null && !progressScreenDialog.isAdded()) {
                        progressScreenDialog.show(getActivity().getSupportFragmentManager()
                                .beginTransaction(), null);
                    }

                    // The singleton is fetched with the application context, while the call itself
                    // gets the activity. The success handling below is the same as in
                    // processLogin.
                    SSOManager.getInstance(getActivity().getApplicationContext()).signUpWithIndiatimes(getActivity(), name,
                            email, password, new SSOManager.OnSSOProcessed() {
                                @Override
                                public void onSSOSuccess(SSOResponseUserData user) {
                                    if(progressScreenDialog!=null)progressScreenDialog.dismiss();
                                    try {
                                        // The extra defaults to false, so FavoriteActivity opens
                                        // only when the launching intent set CAME_FROM_FAVORITE to
                                        // true and myIntent is still null. The activity finishes
                                        // in both cases.
                                        if (getActivity().getIntent().getBooleanExtra("CAME_FROM_FAVORITE", false) && myIntent == null) {
                                            myIntent = new Intent(getActivity(), FavoriteActivity.class);
                                            getActivity().startActivity(myIntent);
                                        }

                                        getActivity().finish();

                                    } catch (NullPointerException e) {

                                    }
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
                                public void onSSOFailure(SSOResponse response) {
                                    progressScreenDialog.dismiss();
                                    // The error area is revealed even when response is null; in
                                    // that case errorView keeps whatever text it held before.
                                    linearLayout.setVisibility(View.VISIBLE);
                                    if(response!=null)
                                    {
                                        errorView.setText(response.getMessage());
                                    }

                                }
                                @Override
                                public void onError() {
                                    progressScreenDialog.dismiss();

                                }
                            });
                }
            }

        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This fragment is also passed as the listener for the permission description dialog shown
        // from onRequestPermissionsResult. A positive answer asks for GET_ACCOUNTS again, with the
        // same request code.
        alertDialog.hide();

        if (which == AlertDialog.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == AlertDialog.BUTTON_POSITIVE) {
            {
                PermissionUtils.requestPermissions(this, permissionsNeeded, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2, the code used for GET_ACCOUNTS in this class, is handled.
        if (requestCode == 2) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // When a rationale is available, a denial shows the description dialog. When
                    // none is available, nothing happens here, and the next Google tap offers the
                    // settings page.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (showRationale) {
                        PermissionUtils.showPermissionDescriptionDialog(getActivity(), 2, this);
                    }

                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Index 0 is GET_ACCOUNTS, the only entry in permissionsNeeded, so a grant
                    // starts the Google login.
                    switch (i) {
                        case 0: {
                            // The no-argument Handler is bound to the calling thread's looper, so
                            // the login runs on that thread 100 ms later instead of inside this
                            // callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    processLogin(SSOManager.ClientType.GOOGLE_PLUS);

                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    }
    /**
     * Starts a social login for the given client type. Success finishes the activity, opening
     * FavoriteActivity first under the same CAME_FROM_FAVORITE rule as the email path. Failure
     * reveals errorLayout with the response message, and onError only hides the loader.
     */
    private void processLogin(SSOManager.ClientType clientType) {
        if (progressScreenDialog != null && !progressScreenDialog.isAdded()) {
            progressScreenDialog.show(getActivity().getSupportFragmentManager()
                    .beginTransaction(), null);
        }

        SSOManager.getInstance(getActivity().getApplicationContext()).loginWith(getActivity(),
                clientType, true, new SSOManager.OnSSOProcessed() {
                    @Override
                    public void onSSOSuccess(SSOResponseUserData user) {
                        progressScreenDialog.dismiss();
                        try {
                            if (getActivity().getIntent().getBooleanExtra("CAME_FROM_FAVORITE", false) && myIntent == null) {
                                myIntent = new Intent(getActivity(), FavoriteActivity.class);
                                getActivity().startActivity(myIntent);
                            }

                            getActivity().finish();

                        } catch (NullPointerException e) {

                        }
                    }

                    @Override
                    public void onGoogleUser() {

                    }

                    @Override
                    public void onFBUser() {

                    }
                    @Override
                    public void onTwitterUser() {

                    }

                    @Override
                    public void onError() {
                        progressScreenDialog.dismiss();
                    }

                    @Override
                    public void onSSOFailure(SSOResponse response) {

                        // The loader is dismissed only if it is non-null, then the error area is
                        // shown, with the message set only when a response arrived.
                        if(progressScreenDialog!=null)progressScreenDialog.dismiss();
                        linearLayout.setVisibility(View.VISIBLE);
                        if(response!=null)
                        {
                            errorView.setText(response.getMessage());
                        }

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // The background shows whether all three fields are non-empty. The button stays clickable
        // in both states, so onClick repeats its own empty check before submitting.
        if(!txtEmail.getText().toString().matches("")&&!txtPassword.getText().toString().matches("")&&!txtName.getText().toString().matches(""))
        {
             signupButton.setBackgroundResource(R.drawable.on_touch_button);
        }
        else
        {
            signupButton.setBackgroundResource(R.drawable.roundbutton_disable);
        }

    }
}
