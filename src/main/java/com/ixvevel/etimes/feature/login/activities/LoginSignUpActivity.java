/*
 * Hosts the login flow and picks its first screen from the result of a global SSO session lookup.
 * onCreate stores the caller's source tag, sets up a bare toolbar and starts the lookup. On
 * failure a LoginFragment is shown, and on success a CrossAppLoginFragment receives the found
 * user. Both fragments get the same source tag, and SSOFacade resources are released when the
 * activity is destroyed.
 */
package com.ixvevel.etimes.feature.login.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.auth.SSOFacade;

import app.config.SearchConfig;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.activities.FragmentActivity;
import com.ixvevel.etimes.common.utils.CommonUtils;

import profile.edit.CrossAppLoginFragment;
import profile.edit.LoginFragment;

public class LoginSignUpActivity extends FragmentActivity {
    private String loginSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityLayout();
        // Read before startSsoCheck so both callbacks can pass it on. It is null when the intent
        // carries no source.
        loginSource = getIntent().getStringExtra(SearchConfig.comingFromKey);
        configureToolbar();
        startSsoCheck();
    }

    private void startSsoCheck() {
        SSOFacade.getGlobalSession(this, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onFailure(SSOResponse ssoResponse) {
                // No global session, so the regular login screen is shown.
                Fragment fragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, loginSource);
                fragment.setArguments(bundle);
                showFragment(fragment, "FRAG_TAG_LOGIN", false, 0);
            }

            @Override
            public void onSuccess(User user) {
                // The found user is passed as a Serializable under KEY_USER, together with the
                // source.
                Fragment fragment = new CrossAppLoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString(SearchConfig.comingFromKey, loginSource);
                bundle.putSerializable("KEY_USER", user);
                fragment.setArguments(bundle);
                showFragment(fragment, "FRAG_TAG_CROSS_APP", false, 0);
            }
        });
    }

    private void configureToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Removes the up arrow, its indicator and the logo. Skipped when there is no action
            // bar.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeAsUpIndicator(null);
            actionBar.setLogo(null);
        }
        // The first inset is 16 dp converted to pixels by dpToPx for this screen, and the second
        // is 0.
        setToolbarInsets(CommonUtils.dpToPx(16, this), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true lets the options menu be shown.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session lookup started in onCreate is the only SSOFacade use here, and its resources
        // are released after super.onDestroy.
        SSOFacade.releaseResources();
    }
}
