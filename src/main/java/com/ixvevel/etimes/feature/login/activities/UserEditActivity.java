/*
 * Hosts the profile editor as a back-stack entry named FRAG_TAG_USER_INFO. onCreate shows that
 * entry, reusing it if it is already on the stack. A back press while it is on top closes the
 * activity.
 */
package com.ixvevel.etimes.feature.login.activities;

import android.os.Bundle;
import android.view.View;

import navigation.FragmentLauncher;

import com.ixvevel.etimes.common.activities.FragmentActivity;

import profile.edit.EditProfileFragment;

public class UserEditActivity extends FragmentActivity {
    public void showUserInfoFragment() {
        boolean fragmentPopped = false;
        try {
            // Flag 0 pops only the entries above the named one and keeps it. Any exception is
            // logged and treated as not found.
            fragmentPopped = getFragmentManager().popBackStackImmediate("FRAG_TAG_USER_INFO", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing popped means the entry was absent, so a new EditProfileFragment is launched
        // under the same name.
        if (!fragmentPopped) {
            EditProfileFragment fragment = new EditProfileFragment();
            FragmentLauncher.launchFragment(this, fragment, "FRAG_TAG_USER_INFO", true, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Compares the top entry's name without regard to case. When the stack is empty, the check
        // stops at the count test.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && "FRAG_TAG_USER_INFO".equalsIgnoreCase(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName())) {
            // With the editor on top the activity ends; any other entry is popped normally by
            // super.onBackPressed.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityLayout();
        getWindow().setSoftInputMode(0x3);
        showUserInfoFragment();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar navigation follows the same back rule as the system back button.
                onBackPressed();
            }
        });
    }
}
