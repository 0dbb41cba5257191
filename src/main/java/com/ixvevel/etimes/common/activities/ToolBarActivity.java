/*
 * Base screen that gives subclasses a shared app bar and toolbar. Its setContentView override runs
 * initAppBar after every layout is set: that finds the app bar, title, content and ad container
 * views, attaches an AppBarHelper as the app bar's offset listener, and then initToolbar installs
 * the toolbar as the action bar with an up arrow and no default title. setBodyLayout and
 * setBodyView load the common activity_toolbar shell and put the screen's body into its frame
 * container. The view fields stay null until a layout is set, or when the layout lacks those
 * views.
 */
package com.ixvevel.etimes.common.activities;

import filterui.AdContainerProvider;
import appbar.AppBarHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.etimes.R;

public abstract class ToolBarActivity extends BaseActivity implements AdContainerProvider {

    private AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView titleView;
    private ConstraintLayout contentLayout;
    private LinearLayout frameContainer;
    private AppBarHelper collapsingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // collapsingHelper exists only when an app bar was found, so the FAB is bound under the
        // same check.
        if (appBarLayout != null) {
            collapsingHelper.bindFab(fab);
        }
    }

    private void initAppBar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        frameContainer = (LinearLayout)findViewById(R.id.ad_view_container);
        if (appBarLayout != null) {
            titleView = (TextView) findViewById(R.id.app_bar_title);
            contentLayout = findViewById(R.id.content_layout);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapseToolbar);
            collapsingHelper = new AppBarHelper(context, collapsingToolbar);
            appBarLayout.addOnOffsetChangedListener(collapsingHelper);
        }
        initToolbar();
    }

    public void expandAppBar() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Every layout change re-runs initAppBar, which looks the views up again and builds a fresh
     * AppBarHelper.
     */
    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        initAppBar();
    }

    @Override
    public LinearLayout getAdContainer(){
        return frameContainer;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void setToolbarInsets(int start, int end) {
        if (toolbar != null) {
            toolbar.setContentInsetsRelative(start, end);
        }
    }

    /**
     * Null becomes ""; the text goes to the toolbar_title view inside the toolbar, since
     * initToolbar hides the action bar's own title.
     */
    public void setToolbarTitle(String title) {
        title = title == null ? "" : title;
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * The shell goes in first through setContentView, so app bar setup runs before the body is
     * inflated and attached to frame_container.
     */
    protected void setBodyLayout(int id) {
        setContentView(R.layout.activity_toolbar);
        LayoutInflater inflater = getLayoutInflater();
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_container);
        inflater.inflate(id, container, true);
    }

    protected void setBodyView(View v) {
        setContentView(R.layout.activity_toolbar);
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_container);
        container.addView(v);
    }
}
