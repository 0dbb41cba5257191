/*
 * Shows a list item's web content on a detail page with an action bar. setListItem stores the item
 * and pins the share action to the toolbar. applyDetailItem builds a WebView from the item's getWu
 * value and adds it to the container. The share action logs an analytics event and shares the
 * item's headline and links.
 */
package com.ixvevel.etimes.feature.html;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.common.views.WebView;
import com.ixvevel.etimes.feature.showpage.core.views.ActionBarDetailPageView;
import com.ixvevel.etimes.feature.showpage.core.views.BaseDetailRelativeLayoutView;

import in.til.popkorn.R;

import analytics.AnalyticsTracker;

public class HtmlDetailView extends ActionBarDetailPageView<ListItem> {

    private WebView webView;
    private LinearLayout container;
    private AppBarLayout appBarLayout;
    private Context context2;
    /**
     * The context is kept in context2 for building the WebView and for sharing; initViews looks
     * views up by id right after super(context), so the layout from getLayoutId must already be in
     * place.
     */
    public HtmlDetailView(Context context) {
        super(context);
        context2=context;
        initViews();
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        container = findViewById(R.id.container);
    }

    @Override
    protected void applyDetailItem(ListItem detailItem) {
        super.applyDetailItem(detailItem);
        // The WebView is built from the listItem field rather than the detailItem argument, and
        // each call adds one more WebView to the container.
        webView = new WebView(context2, listItem.getWu());
        container.addView(webView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_html_detail_view;
    }

    @Override
    public ViewGroup getErrorContainer() {
        return null;
    }

    @Override
    protected void setProgressVisibility(int visibility) {

    }

    @Override
    public ViewGroup getNextStoryContainer() {
        return null;
    }

    @Override
    public BaseDetailRelativeLayoutView setListItem(ListItem listItem) {
        super.setListItem(listItem);
        setToolBarId(R.id.toolbar);
        MenuItem shareMenuItem = actionBar.getShareMenuItem();
        // SHOW_AS_ACTION_ALWAYS keeps share as a toolbar icon instead of an overflow entry.
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return this;
    }

    @Override
    public void onMenuAction(MenuItem item) {
        // A share tap before any item is set does nothing; the event label joins template name and
        // headline, e.g. "html/Title".
        if (null!=listItem) {
            AnalyticsTracker.trackEvent("share",
                    listItem.getTemplateName(),
                    listItem.getTemplateName() + "/" + listItem.getHeadline());
            ShareUtil.shareContent(context2, "", listItem.getHeadline(), listItem.getSu(), listItem.getWu(), null);
        }
    }

}
