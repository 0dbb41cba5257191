package com.ixvevel.etimes.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.TaskStackBuilder;

import app.ui.section.ThemeHelper;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.language.SelectLanguageActivity;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;
import com.ixvevel.etimes.feature.settings.info.SettingsInfoActivity;

/**
 * The settings screen the drawer header opens for a logged-in user: the profile (where the user
 * signs out), the night theme, notifications, the language and the app's info.
 */
public class SettingActivity extends ToolBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyLayout(R.layout.activity_setting);
        setToolbarTitle("Settings");
        SwitchCompat nightMode = findViewById(R.id.setting_night_mode);
        SwitchCompat notifications = findViewById(R.id.setting_notifications);
        nightMode.setChecked(ThemeHelper.currentTheme() == R.style.AppTheme_Night);
        notifications.setChecked(ETimesApplication.getInstance().isPushEnabled());
        nightMode.setOnCheckedChangeListener(this);
        notifications.setOnCheckedChangeListener(this);
        findViewById(R.id.setting_profile).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_profile) {
            startActivity(new Intent(this, UserEditActivity.class));
        } else if (v.getId() == R.id.setting_language) {
            startActivity(new Intent(this, SelectLanguageActivity.class));
        } else if (v.getId() == R.id.setting_info) {
            startActivity(new Intent(this, SettingsInfoActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.setting_night_mode) {
            // ThemeHelper: 0 is night, 1 the default. Each screen takes its theme as it is created
            // (BaseActivity), so Home and this screen start again, with the fade of "isFromThemeSet".
            PreferenceUtil.putInt(this, "SETTINGS_THEME", checked ? 0 : 1);
            TaskStackBuilder.create(this)
                    .addNextIntent(new Intent(this, HomeActivity.class).putExtra("isFromThemeSet", true))
                    .addNextIntent(new Intent(this, SettingActivity.class).putExtra("isFromThemeSet", true))
                    .startActivities();
        } else {
            // The opt-out goes to the push configuration that ETimesApplication builds at start.
            PreferenceUtil.putBoolean(this, "KEY_IS_NOTIFICATION_OPT_OUT", !checked);
            presenterFactory.registerPushConfig(ETimesApplication.getInstance().createPushConfig());
        }
    }
}
