/*
 * Shows the About Us screen: the toolbar title and back arrow, the bottom navigation set to
 * position 4, and a vertical RecyclerView filled by AboutUsAdapter. getContentViewLayoutId
 * supplies the layout holding that list, found by the more_options_recycler_view id.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.adapter.AboutUsAdapter;

public class AboutUsActivity extends BaseActivity {
    private AboutUsAdapter mAboutUsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("About Us");
        setNavigationIcon(R.drawable.ic_arrow_back);
        // Stored in the shared field before being passed to setBottomNavigationView.
        APP_NAVIGATION_POSITION = 4;
        setBottomNavigationView(APP_NAVIGATION_POSITION);
        RecyclerView recyclerViewMoreOptions = (RecyclerView) findView(R.id.more_options_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewMoreOptions.setLayoutManager(linearLayoutManager);
        mAboutUsAdapter = new AboutUsAdapter(this);
        recyclerViewMoreOptions.setAdapter(mAboutUsAdapter);


    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_more_options;
    }
}
