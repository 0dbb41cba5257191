package com.ixvevel.etimes.common.activities;

import android.os.Bundle;

import com.ixvevel.etimes.R;

/**
 * The settings screen the drawer header opens for a logged-in user: the toolbar page titled
 * "Settings".
 */
public class SettingActivity extends ToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        setToolbarTitle2("Settings");
    }
}
