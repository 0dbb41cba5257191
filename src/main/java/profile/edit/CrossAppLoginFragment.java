/*
 * Offers one-tap login as an existing global user (the User passed in the arguments), with options
 * to use another account, open the terms of use, or close. refreshLocation labels the action
 * button with the best available identity and wires the click targets, and onClick routes by view
 * id. Continuing logs in as the global user; on success it publishes the logged-in status and
 * finishes the activity with a result. Choosing another account launches the login form and passes
 * the source along. The action bar is hidden for this screen and shown again when its view is
 * destroyed.
 */
package profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.LoginStatusBus;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import analytics2.AnalyticsManager;
import analytics2.DmpUtils;
import app.auth.AuthUtils;
import app.auth.SSOFacade;
import app.home.SectionFragment;
import app.config.SearchConfig;
import app.login.binding.ListItemBinding;
import navigation.FragmentLauncher;

public class CrossAppLoginFragment extends SectionFragment implements View.OnClickListener {
    private ListItemBinding binding;

    private View rootView;
    /**
     * Read from KEY_USER in onCreate; refreshLocation dereferences it, so the fragment must be
     * created with that argument.
     */
    private User user;

    /**
     * Records where the caller came from; it is forwarded unchanged to LoginFragment under the
     * same key.
     */
    protected String source;

    /**
     * Log in as the already signed-in user
     */
    private void signInAsCurrentUser() {
        // Unlike BaseSignInFragment, this request shows no progress and leaves inputs enabled
        // while it runs.
        SSOFacade.loginWithGlobalUser(getActivity(), new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onFailure(SSOResponse response) {
                // Trigger failed login event
                AnalyticsManager.sendEvent("login" ,"failure", "" );
                StatusViewUtils.showSnackbar(rootView, response.getErrorMsg());
            }

            @Override
            public void onSuccess(User user) {
                DmpUtils.queueLoginTask();
                // Trigger successful login event
                AnalyticsManager.sendEvent("login" ,"success", "" );
                LoginStatusBus.Companion.publishLoginStatus(true);
                getActivity().setResult(9001, getActivity().getIntent());
                getActivity().finish();
            }
        });
    }

    /*
     * Setting click listeners to the view
     */
    private void setupClickListeners() {
        binding.firstLayout.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.subtitleView.setOnClickListener(this);
        binding.bodyTextView.setOnClickListener(this);
    }

    /*
     * On click event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131427596:
                // This id closes the whole activity; no result is set on this path.
                getActivity().finish();
                break;
            // Continue as the current user
            case 2131428652:
                signInAsCurrentUser();
                break;
            // Login with another account
            case 2131428653:

                /*
                 * Starting the login fragment to re-login with a different user
                 */
                Fragment newFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, source);
                newFragment.setArguments(bundle);
                FragmentLauncher.launch(getActivity(), newFragment, "FRAG_TAG_LOGIN", false,0);
                break;

            // Terms of use
            case 2131428842:
                // context is an inherited field; it is not declared in this class.
                CommonUtils.openUrlInBrowser(context, TaltaTecUrls.TERMS_OF_USE_URL, "Terms of Use");
                break;
            default:
                break;
        }
    }

    /**
     * On create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = (User) bundle.getSerializable("KEY_USER");
            source = bundle.getString(SearchConfig.comingFromKey);
        }
    }

    /**
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        /* Inflating the view of signin fragment layout */
        binding = ListItemBinding.inflate(inflater, container, false);
        rootView = binding.secondLayout;
        return binding.getRootView();
    }

    /**
     * On destroy view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the hide done in setupToolbar, so later screens get the action bar back.
        actionBar.show();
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
        // Label preference: first name (plus last name when valid), else email, else mobile, else
        // the bare prefix. For example, first name "X" and last name "Y" give "CONTINUE AS X Y".
        if (AuthUtils.isValidValue(user.getFirstName())) {
            String displayName = user.getFirstName();
            if (AuthUtils.isValidValue(user.getLastName()))
                displayName += (" " + user.getLastName());
            binding.actionButton.setText(("CONTINUE AS " + displayName));
        } else if (AuthUtils.isValidValue(user.getEmailId())) {
            binding.actionButton.setText(("CONTINUE AS " + user.getEmailId()));
        } else if (AuthUtils.isValidValue(user.getMobile())) {
            binding.actionButton.setText(("CONTINUE AS " + user.getMobile()));
        } else {
            binding.actionButton.setText(("CONTINUE AS "));
        }

        /* Setup click listeners */
        setupClickListeners();
    }

    /**
     * Initialization of toolbar
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        actionBar.hide();
    }
}
