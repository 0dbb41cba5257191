/*
 * Shows the user's locally stored SSO session next to the global session fetched through
 * SSOFacade, so the two can be compared. Local data is read from preferences in onCreate. Global
 * data is requested only when the network is available and is filled in by an asynchronous
 * callback. Each section has a content view and an error or empty view. When data is missing, the
 * content view is hidden and the other view is shown, usually with a message.
 */
package com.ixvevel.etimes.feature.login.activities;

import android.os.Bundle;
import android.view.View;

import app.login.binding.UserSessionBinding;

import app.ui.section.ThemeHelper;

import app.auth.SSOFacade;

import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;

import network.NetworkUtils;

public class UserSessionInfoActivity extends ToolBarActivity {

    private UserSessionBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the body layout is set.
        ThemeHelper.applyTheme(this);
        setBodyLayout(R.layout.activity_user_session);
        // The binding wraps the root of the layout just set, so it must come after setBodyLayout.
        binding = UserSessionBinding.bind(findViewById(R.id.root));
        setToolbarTitle("User Session Info");

        User user = SSOFacade.getCurrentUserFromPref();
        if (user != null) {
            // The name is shown as first and last name joined by one space.
            binding.localName.setText(user.getFirstName() + " " + user.getLastName());
            binding.localEmail.setText(user.getEmailId());
            binding.localMobile.setText(user.getMobile());
            binding.localSsec.setText(user.getSsec());
        } else {
            binding.localEmptyView.setVisibility(View.VISIBLE);
            binding.localContentView.setVisibility(View.GONE);
            binding.localMessage.setText("User not logged-in, local session not available");
        }

        // When offline, no request is made and the global section shows the offline message.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadGlobalSession();
        } else {
            binding.globalErrorView.setVisibility(View.VISIBLE);
            binding.globalContentView.setVisibility(View.GONE);
            binding.globalMessage.setText("You are Offline, Can't fetch Global Data");
        }
    }

    private void loadGlobalSession() {
        SSOFacade.getGlobalSession(this, new BaseSSOManager.OnSSORequestWithUser() {
            @Override
            public void onFailure(SSOResponse ssoResponse) {
                // Failure only switches the views; globalMessage keeps whatever text it already
                // had.
                binding.globalErrorView.setVisibility(View.VISIBLE);
                binding.globalContentView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(User user) {
                // A success with no user is handled like a failure but sets its own message.
                if (user != null) {
                    binding.globalName.setText(user.getFirstName() + " " + user.getLastName());
                    binding.globalEmail.setText(user.getEmailId());
                    binding.globalMobile.setText(user.getMobile());
                    binding.globalSsec.setText(user.getSsec());
                } else {
                    binding.globalErrorView.setVisibility(View.VISIBLE);
                    binding.globalContentView.setVisibility(View.GONE);
                    binding.globalMessage.setText("Global session not available");
                }
            }
        });
    }
}
