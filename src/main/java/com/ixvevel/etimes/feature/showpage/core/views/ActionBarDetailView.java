/*
 * Adds an action bar to the detail-page base and handles its share and comment actions.
 * setupActionBar looks up a DetailActionBarView in the inflated layout and registers this view as
 * its action handler. Setting a list item starts a feed fetch right away with reason 4, which
 * shouldRefresh does not list, so the cached feed may be used. When a page becomes ready with
 * refresh set, any ads node on the loaded item is opened after the base tracking runs. Comments
 * use listItem, which is first given the loaded item's id if it has one.
 */
package com.ixvevel.etimes.feature.showpage.core.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.utils.AdNodeOpener;
import com.ixvevel.etimes.common.utils.ShareUtil;
import com.ixvevel.etimes.feature.showpage.core.actionbar.DetailActionBarView;
import com.ixvevel.etimes.feature.showpage.core.actionbar.ShareHandler;

import analytics2.AnalyticsManager;
import comments.CommentNavigation;

public abstract class ActionBarDetailView<T extends ListItem> extends BaseDetailView<T> implements ShareHandler {
    /**
     * Assigned only by setupActionBar, so it stays null in subclasses that never call it or
     * setToolBarId.
     */
    protected DetailActionBarView actionBarView;

    public ActionBarDetailView(Context context) {
        super(context);
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract ViewGroup getErrorContainer();

    @Override
    public abstract ViewGroup getNextStoryContainer();

    private void setupToolbar() {

    }

    private void setupMenu() {

    }

    @Override
    public void onPageReady(int position, boolean refresh) {
        super.onPageReady(position, refresh);
        // Calls without refresh still get the base screen tracking from super but open no ad.
        if (!refresh) return;
        if (detailItem != null && detailItem.getAdsNode() != null) {
            AdNodeOpener.openAd(context, detailItem.getAdsNode());
        }
    }

    @Override
    public BaseDetailView setListItem(ListItem item) {
        super.setListItem(item);
        // super must run first because fetchFeed builds its URL from listItem.
        fetchFeed(4);
        return this;
    }

    public void handleFavorite(MenuItem item) {

    }

    protected void setupActionBar(int id, String headline) {
        // The id must resolve in the inflated layout, or setActionHandler on the next line is
        // called on null.
        actionBarView = findViewById(id);
        actionBarView.setActionHandler(this);
        if (!TextUtils.isEmpty(headline)) {
            actionBarView.setTitle(headline);
        }
        setupToolbar();
        setupMenu();
    }

    protected void shareArticle() {
        if (detailItem != null) {
            // The label joins template and headline, so template "articleshow" with headline
            // "Budget" sends "articleshow/Budget".
            AnalyticsManager.sendEvent("share",
                    detailItem.getTemplateName(), detailItem.getTemplateName() + "/" + detailItem.getHeadline());

            if(detailItem instanceof ShowListItem){
                ShowListItem showListItem = (ShowListItem)detailItem;
                if (showListItem !=null && showListItem.getDirection()!=null) {
                    // Latitude 19.07 and longitude 72.87 give a query of "loc:19.07,72.87", which
                    // is passed as the quote alongside the usual share fields.
                    String googleMapLinkUrl ="http://maps.google.com/maps?q=loc:"+showListItem.getDirection().getLat()+","+showListItem.getDirection().getLng();
                    ShareUtil.shareWithQuote(context, sectionId, detailItem.getHeadline(), detailItem.getSu(), detailItem.getWu(),null,googleMapLinkUrl);
                }else{
                    ShareUtil.share(context, sectionId, detailItem.getHeadline(), detailItem.getSu(), detailItem.getWu(),null);
                }
            }else {
                ShareUtil.share(context, sectionId, detailItem.getHeadline(), detailItem.getSu(), detailItem.getWu(),null);
            }

        }
    }

    protected void setToolBarId(int id) {
        // A null headline leaves the action bar title as it is, because TextUtils.isEmpty treats
        // null as empty.
        setupActionBar(id, null);
    }

    public void handleComment(MenuItem item) {
        AnalyticsManager.sendEvent("Comments", "click", "actionbar");
        openComments(200);
    }

    private void openComments(int type) {
        // listItem is changed in place and must be non-null here, because the comment listing is
        // opened with it even when no detail item has loaded.
        if (detailItem!=null && !TextUtils.isEmpty(detailItem.getId())) {
            listItem.setId(detailItem.getId());
        }
        CommentNavigation.openCommentListing(context, listItem);
    }

    @Override
    public void handleShare(MenuItem item) {
        shareArticle();
    }
}
