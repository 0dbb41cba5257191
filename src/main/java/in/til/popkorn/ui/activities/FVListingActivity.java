package in.til.popkorn.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.FVListingFragment;

/**
 * The Videos tab: the video listing (FVListingFragment) in main_container.
 */
public class FVListingActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_dashboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, FVListingFragment.newInstance(0)).commit();
        }
        setToolBarTitle("Videos");
    }

    /** The listing follows the reading languages; this lets the user change them. */
    public void openLanguageScreen() {
        startActivity(new Intent(this, LanguageSelectionActivity.class));
    }
}
