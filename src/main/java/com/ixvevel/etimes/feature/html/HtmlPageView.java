/*
 * Shows a list item's web content in a detail screen that has a toolbar and a share action. The
 * constructor looks up the app bar and content container. setListItem wires the toolbar and pins
 * the share item to it, and onItemLoaded adds a WebView for the item's getWu value into the
 * container. handleShare reports and shares the same item. Loading and sharing both read the
 * listItem field held by the superclass.
 */
package com.ixvevel.etimes.feature.html;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import analytics2.AnalyticsManager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.common.views.WebView;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailView;

public class HtmlPageView extends ActionBarDetailView<ListItem> {
    private Context context2;

    private WebView webView;
    private LinearLayout contentContainer;
    private AppBarLayout appBarLayout;

    public HtmlPageView(Context context2) {
        super(context2);
        this.context2 = context2;
        // Called only after super(context2) returns, so the lookups see the view as the superclass
        // constructor left it.
        initViews();
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        contentContainer = (LinearLayout) findViewById(R.id.contentLayout);
    }

    @Override
    protected void onItemLoaded(ListItem item) {
        super.onItemLoaded(item);
        // listItem is read only after super.onItemLoaded has run; a new WebView is built from its
        // getWu value on each load.
        webView = new WebView(context2, listItem.getWu());
        // The WebView is added to contentContainer, so the lookup in initViews must have found it
        // before any item loads.
        contentContainer.addView(webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.html_page_layout;
    }

    // This page shows no progress indicator.
    @Override
    protected void setProgressVisibility(int visibility) {

    }

    @Override
    public ViewGroup getErrorContainer() {
        // Returns null because this page supplies no error container.
        return null;
    }

    @Override
    public BaseDetailView setListItem(ListItem item) {
        super.setListItem(item);
        // The toolbar id is set after super.setListItem and before the next line reads the share
        // item from actionBarView.
        setToolBarId(R.id.toolbar);
        // SHOW_AS_ACTION_ALWAYS keeps share as a visible toolbar action rather than an overflow
        // entry.
        actionBarView.getShareMenuItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return this;
    }

    @Override
    public void handleShare(MenuItem item) {
        // With no item set, a share tap does nothing.
        if (this.listItem != null) {
            // The third argument joins the template name and headline with a slash, so template
            // html and headline Budget give html/Budget.
            AnalyticsManager.sendEvent(
                    "share",
                    listItem.getTemplateName(),
                    listItem.getTemplateName() + "/" + listItem.getHeadline()
            );
            ShareUtil.share(context2, "", listItem.getHeadline(), listItem.getSu(), listItem.getWu(), null);
        }
    }

    @Override
    public ViewGroup getNextStoryContainer() {
        // Returns null because this page has no next-story area.
        return null;
    }
}
