package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvevel.etimes.R;

public class FragmentActivity extends ToolBarActivity {
    protected String currentTag;

    /**
     * currentTag is set before the transaction, so it holds the new tag even when the transaction
     * throws.
     */
    public void showFragment(Fragment fragment, String tag, boolean addtoHistory, int transitionType) {
        currentTag = tag;
        initToolbar();
        getSupportActionBar().D();
        try {
            boolean added = false;
            FragmentTransaction transaction = getSupportFragmentManager().p().w(transitionType)
                    .q(R.id.fragment_container, fragment, tag);
            if (getSupportFragmentManager().s0() > 0) {
                // The home tag is matched ignoring case, both against the name r0 returns and
                // against the incoming tag.
                if (!"home_fragment".equalsIgnoreCase(getSupportFragmentManager().r0(getSupportFragmentManager().s0() - 1).getName()))
                    getSupportFragmentManager().i1();
                if ("home_fragment".equalsIgnoreCase(tag))
                    getSupportFragmentManager().i1();
                added = true;
            }
            if ((getSupportFragmentManager().s0() == 0 && "home_fragment".equalsIgnoreCase(tag))
                    || added) {
                transaction.g(tag);
            }
            transaction.i();
        } catch (Exception exception) {

        }
    }

    protected void setActivityLayout() {
        super.setContentView(R.layout.activity_fragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling. The activity finishes once s0() reports 0.
        if (getSupportFragmentManager().s0() == 0) {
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
