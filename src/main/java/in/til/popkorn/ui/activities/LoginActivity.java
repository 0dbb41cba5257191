/*
 * Hosts LoginFragment in main_container under a toolbar with a back arrow. The fragment is added
 * only on a fresh start, because the fragment manager restores it after recreation and adding it
 * again would stack a duplicate. While LoginFragment is showing, menu presses go to the base
 * class; from any other fragment in the container, they put a fresh LoginFragment back.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.LoginFragment;
import in.til.popkorn.util.analytics.TrackingHelper;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, LoginFragment.newInstance(),
                            "login_fragment").commit();
        }
        setToolBarTitle(getString(R.string.login));
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        Fragment fragment = getSupportFragmentManager().findFragmentById(
                R.id.main_container);

        if (fragment instanceof LoginFragment) {
            retValue = super.onOptionsItemSelected(item);
        } else {
            setToolBarTitle(getString(R.string.login));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, LoginFragment.newInstance(),
                            "login_fragment").commit();
        }
        return retValue;
    }

    @Override
    protected int getContentViewLayoutId() {
        // Reuses the dashboard layout, which provides the main_container used for the fragment.
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingHelper.sendScreen(this, "Login");
    }
}
