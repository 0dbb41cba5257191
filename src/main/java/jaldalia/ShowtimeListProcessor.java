/*
 * Prepares a loaded showtime page before it reaches the list. attach marks each item and ties it
 * to the parent section, tells the action listener whether data is ready, splices the children of
 * bundle-like items in after them, and swaps ad placeholders for ad items before notifying the
 * callback. Nothing is done once the processor is destroyed, and onDestroy drops the comment
 * listener, which attach null-checks.
 */
package jaldalia;

import android.util.Log;

import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ShowListItem;

import app.ads.list.AdListItemFactory;
import app.config.AppConfig;
import app.feed.BasePageRequest;
import listing.ListActionListener;
import listing.ListItemListener;

import java.util.ArrayList;

public class ShowtimeListProcessor extends PageProcessor<Page<ShowListItem>> {

    private AdListItemFactory adFactory;
    private ListActionListener actions;
    private ListItemListener commentListener;
    /**
     * Section the items are attached to. Its uid is compared against the showtimes channel, so it
     * must be non-null.
     */
    private ListSectionItem parentSection;

    public ShowtimeListProcessor(ListSectionItem parentSection, ListActionListener actions, ListItemListener commentListener, AdListItemFactory adFactory) {
        this.adFactory = adFactory;
        this.actions = actions;
        this.commentListener = commentListener;
        this.parentSection = parentSection;
    }


    private void processAds(ShowListItem list) {
        ArrayList<ListItem> items = list.getArrListItems();
        if (items != null) {
            insertAds(adFactory, items);
        }
    }

    /**
     * Recurses into any item with a non-empty child list. Only leaf items flagged as ads are
     * replaced, in place at the same index, so the list size never changes. A null factory logs
     * and leaves the items as they are.
     */
    private void insertAds(AdListItemFactory adFactory, ArrayList<ListItem> items) {
        if (adFactory == null) {
            Log.d("Ad-App", "ShowtimeListProcessor, updateAdListItems, factory is null");
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItem item = items.get(i);
            ArrayList<ListItem> children = item.getArrListItems();
            if (children != null && !children.isEmpty()) {
                insertAds(adFactory, children);
            } else if (item.isAdType()) {
                ListItem adListItem = adFactory.createAdItem(item);
                items.set(i, adListItem);
            }
        }
    }

    @Override
    public void attach(Page<ShowListItem> page, BasePageRequest request, ProcessorCallback callback) {
        super.attach(page, request, callback);
        // Stops before touching the page once onDestroy has run.
        if (destroyed) {
            return;
        }

        ShowListItem list = (ShowListItem) page.getListable();
        list.setArrListItems(null);

        // mark the items and attach them to the parent section
        ArrayList<ListItem> listItems = list.getArrListItems();
        if (listItems != null) {
            for (Object obj : listItems) {
                if (obj instanceof ListItem) {
                    ListItem liteListItem = (ListItem) obj;
                    liteListItem.setState(true);
                    liteListItem.setmParent(parentSection);
                    if (commentListener != null) {
                        // Items using the "usercomment" template are reported to the comment
                        // listener as they are marked.
                        if ("usercomment".equalsIgnoreCase(liteListItem.getTemplateName())) {
                            commentListener.onItemSelected(liteListItem);
                        }
                    }
                }
            }
        }

        // onDataReady or onRetry fires here, before the bundle expansion and ad insertion below.
        if (list.getShowTimeFilter() != null) {
            actions.onDataReady(list);
        } else {
            actions.onRetry();
        }
        ArrayList<ListItem> arrayList = list.getArrListItems();
        // Expansion is skipped for the showtimes channel section and for empty or null lists.
        if (!parentSection.getUid().equalsIgnoreCase(AppConfig.showtimesChannel)
                && arrayList != null && !arrayList.isEmpty()) {

            // insert the children of bundle items right after their bundle
            for (int i = 0; i < arrayList.size(); i++) {
                ListItem listItem = arrayList.get(i);
                if ("bundle".equals(listItem.getTemplateName()) || "searchNews".equals(listItem.getTemplateName()) || "searchMovie".equals(listItem.getTemplateName())) {
                    listItem.setArrListItems(null);
                    ArrayList<ListItem> bundleChildren = listItem.getArrListItems();
                    // Each child's parent becomes a new section named after the bundle title and
                    // hanging under parentSection, adding one level to the section chain.
                    ListSectionItem pseudoParent = new ListSectionItem();
                    pseudoParent.setParent(parentSection);
                    pseudoParent.setName(listItem.getTitle());
                    if (bundleChildren != null && !bundleChildren.isEmpty()) {
                        int pos = i;
                        for (ListItem child : bundleChildren) {
                            child.setParentId(listItem.getId());
                            // Children go in at i+1, i+2 and so on, so [A(bundle: c1, c2), B]
                            // becomes [A, c1, c2, B]. The loop bound is re-read each pass, so
                            // inserted children are visited too and nested bundles also expand.
                            arrayList.add(++pos, child);
                            child.setmParent(pseudoParent);
                        }
                    }
                }
            }
        }
        processAds(list);
        notifyCallback(page, request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        commentListener = null;
    }
}
