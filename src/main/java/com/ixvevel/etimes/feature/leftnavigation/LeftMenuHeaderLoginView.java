/*
 * Renders the left navigation header in one of two states, chosen by SSOFacade. When signed out it
 * shows a sign-in label that opens LoginSignUpActivity and an icon that opens settings. When
 * signed in it shows a greeting with the stored user's first name and avatar, and a tap on the
 * whole header opens settings. The state is read when inflation finishes and again only when
 * initViews runs.
 */
package com.ixvevel.etimes.feature.leftnavigation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics2.AnalyticsManager;

import app.auth.SSOFacade;

import app.config.SearchConfig;

import com.melrodor.library.models.User;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.SettingActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.sybezo.imageloader.imageview.TOIImageView;

public class LeftMenuHeaderLoginView extends LinearLayout {
    private TextView loginText;
    private TextView greetingText;
    private ImageView loginIcon;
    private TextView subtitleText;
    private TOIImageView avatarView;

    public LeftMenuHeaderLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public, so calling it again re-reads the login state and redraws the header.
     */
    public void initViews() {
        loginText = findViewById(R.id.tv_sign_in);
        greetingText = findViewById(R.id.tv_name);
        loginIcon = findViewById(R.id.login_icon);
        subtitleText = findViewById(R.id.tv_subtitle);
        avatarView = findViewById(R.id.toiImageViewAvatar);
        refreshLoginState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the findViewById calls in initViews
        // have to run here and not in the constructor.
        initViews();
    }

    private void refreshLoginState() {
        // Login state is checked with the application context, not the view's own context.
        if (!SSOFacade.isUserLoggedIn(ETimesApplication.getAppContext())) {
            loginText.setVisibility(View.VISIBLE);
            loginIcon.setVisibility(View.VISIBLE);
            greetingText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);

            loginText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginSignUpActivity.class);
                    // LoginSignUpActivity reads the nav_login source into loginSource and passes
                    // it to whichever login fragment it shows.
                    intent.putExtra(SearchConfig.comingFromKey, "nav_login");
                    getContext().startActivity(intent);
                }
            });
            loginIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSettingsClick(LeftMenuHeaderLoginView.this);
                }
            });
            // A null URL is passed for the avatar when no user is signed in.
            avatarView.loadUrl(null);
        } else {
            loginText.setVisibility(View.GONE);
            loginIcon.setVisibility(View.GONE);
            greetingText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            greetingText.setText("Hi");
            // The user comes from stored preferences. If none is found, the greeting stays plain
            // Hi with no name.
            User user = SSOFacade.getCurrentUserFromPref();
            if (user != null) {
                greetingText.append(", ");
                greetingText.append(user.getFirstName());
                // An empty or null image URL falls back to loadUrl(null), the same call as in the
                // signed-out state.
                if (!TextUtils.isEmpty(user.getImgUrl())) {
                    avatarView.loadUrl(user.getImgUrl());
                } else {
                    avatarView.loadUrl(null);
                }

            }
            // When signed in, a tap anywhere on the header opens settings.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSettingsClick(LeftMenuHeaderLoginView.this);
                }
            });
        }
    }

    private void openSettings() {
        // The click is reported to analytics before SettingActivity starts.
        AnalyticsManager.sendEvent("settings", "click", "");
        Intent intent = new Intent(getContext(), SettingActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Static helper that the anonymous listeners call to reach openSettings on the given view.
     */
    static void handleSettingsClick(LeftMenuHeaderLoginView leftMenuHeaderLoginView) {
        leftMenuHeaderLoginView.openSettings();
    }
}
