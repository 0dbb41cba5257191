/*
 * Shows a page in the custom WebView below the shared toolbar. The URL and title come from a
 * "sectionData" item when present, else from "url" and "title" extras defaulting to empty; a title
 * reported by the page is used only when none was given.
 */
package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.views.WebView;

public class WebViewActivity extends ToolBarActivity implements WebView.OnTitleChangedListener {

    private String url;
    private String title;
    private RelativeLayout webContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context must be set before setBodyLayout, whose setContentView path may hand it to
        // AppBarHelper.
        context = this;
        setBodyLayout(R.layout.activity_web_view);
        Bundle extras = getIntent().getExtras();
        // Without extras only the shell is shown: no WebView is added and the toolbar is not set
        // up.
        if (extras != null) {
            ListSectionItem data = getIntent().getExtras().getParcelable("sectionData");
            if (data != null) {
                title = data.getName();
                url = data.getDefaultUrl();
            } else {
                url = extras.getString("url","");
                title = extras.getString("title","");
            }
            initAppBar();
        }
    }

    private void initAppBar() {
        webContainer = (RelativeLayout) findViewById(R.id.webViewLayout);
        webContainer.addView(new WebView(this, url, this));
        initWebViewToolbar();
    }

    private void initWebViewToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        setToolbarTitle(title);
    }

    /**
     * The page title fills only an empty title; each call also sets the title view's end padding
     * to spacing_16.
     */
    @Override
    public void onTitleChanged(String title) {
        if (TextUtils.isEmpty(this.title))
            this.title = title;
        setToolbarTitle(this.title);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleTextView != null) {
            titleTextView.setPaddingRelative(titleTextView.getPaddingStart(), titleTextView.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.spacing_16), titleTextView.getPaddingBottom());
        }
    }
}
