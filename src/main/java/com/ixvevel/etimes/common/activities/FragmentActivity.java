package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvevel.etimes.R;

public class FragmentActivity extends ToolBarActivity {
    protected String currentTag;

    /**
     * currentTag is set once the transaction is committed, so a transaction that throws leaves it
     * unchanged.
     */
    public void showFragment(Fragment fragment, String tag, boolean addtoHistory, int transitionType) {
        initToolbar();
        getSupportActionBar().show();
        try {
            boolean added = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(transitionType)
                    .replace(R.id.fragment_container, fragment, tag);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The home tag is matched ignoring case, both against the name getBackStackEntryAt returns and
                // against the incoming tag.
                if (!"home_fragment".equalsIgnoreCase(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                    getSupportFragmentManager().popBackStack();
                if ("home_fragment".equalsIgnoreCase(tag))
                    getSupportFragmentManager().popBackStack();
                added = true;
            }
            if ((getSupportFragmentManager().getBackStackEntryCount() == 0 && "home_fragment".equalsIgnoreCase(tag))
                    || added) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
            currentTag = tag;
        } catch (Exception exception) {
            Log.e("FragmentActivity", "showFragment failed for tag " + tag, exception);
        }
    }

    protected void setActivityLayout() {
        super.setContentView(R.layout.activity_fragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. The activity finishes once getBackStackEntryCount() reports 0.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so items from earlier calls do not pile up.
        menu.clear();
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
