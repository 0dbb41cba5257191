/*
 * Hosts the signup form. onCreate adds SignupFragment to main_container under the tag
 * signup_fragment, then sets the register title and a back arrow.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.SignupFragment;

/**
 * Hosts SignupFragment in main_container.
 */
public class SignupActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start avoids stacking a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, SignupFragment.newInstance(), "signup_fragment").commit();
        }
        setToolBarTitle(getString(R.string.register_menu));
        setNavigationIcon(R.drawable.ic_arrow_back);
    }
}
