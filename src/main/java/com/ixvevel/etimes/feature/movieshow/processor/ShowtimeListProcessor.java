/*
 * Reworks a loaded page of show listings before passing it on. It marks each child item and links
 * it to the section, and passes "usercomment" items to the comment handler. It tells the showtime
 * callback whether the page carried a filter. It inserts the children of "bundle", "searchNews"
 * and "searchMovie" items right after them and swaps ad placeholders through the ad factory before
 * sending the result. Work stops right after the base processing once the processor is destroyed.
 */
package com.ixvevel.etimes.feature.movieshow.processor;

import android.util.Log;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;
import com.list.controls.processors.BasePageProcessor;
import com.list.controls.processors.PageProcessorListener;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ShowListItem;

import java.util.ArrayList;
import java.util.Iterator;

import m8.ShowtimeCallback;
import m8.UserCommentHandler;

import ads.AdFactory;

import app.config.AppConfig;

public class ShowtimeListProcessor extends BasePageProcessor<Page<ShowListItem>> {

    private ListSectionItem section;
    private AdFactory adFactory;
    private ShowtimeCallback showtimeCallback;
    private UserCommentHandler userCommentHandler;
    public ShowtimeListProcessor(ListSectionItem section, ShowtimeCallback showtimeCallback, UserCommentHandler userCommentHandler) {
        this.showtimeCallback = showtimeCallback;
        this.userCommentHandler = userCommentHandler;
        this.section = section;
    }

    /**
     * Only the top-level list is handed over; nested lists are reached by the recursion in
     * updateAdListItems.
     */
    private void updateAdsInItem(ShowListItem showListItem) {
        ArrayList<ListItem> listItems = showListItem.getArrListItems();
        if (listItems != null) {
            updateAdListItems(adFactory, listItems);
        }
    }

    /**
     * Depth-first walk: an item with a non-empty child list is descended into, and only leaf items
     * marked as ads are replaced in place by the factory's ad item. With no factory nothing
     * changes. Reading the size once holds because set keeps the size unchanged.
     */
    private void updateAdListItems(AdFactory factory, ArrayList<ListItem> listItems) {
        if (factory == null) {
            Log.d("Ad-App", "ShowtimeListProcessor, updateAdListItems, factory is null");
            return;
        }
        int count = listItems.size();
        for (int i = 0; i < count; i++) {
            ListItem listItem = listItems.get(i);
            ArrayList<ListItem> subListItems = listItem.getArrListItems() ;
            if (subListItems != null && !subListItems.isEmpty()) {
                updateAdListItems(factory, subListItems);
            } else {
                if (listItem.isAdType()) {
                    ListItem newlistItem = factory.createAdItem(listItem);
                    listItems.set(i, newlistItem);
                }
            }
        }
    }


    @Override
    public void process(Page<ShowListItem> page, PageRequest pageRequest, PageProcessorListener pageProcessorListener) {
        super.process(page, pageRequest, pageProcessorListener);
        if (destroyed) return;

        // The cast means a page holding any other listable type fails here with
        // ClassCastException.
        ShowListItem showListItem = (ShowListItem) page.getListable();
        showListItem.setArrListItems(null);
        if(null != showListItem.getArrListItems()) {
            Iterator it = showListItem.getArrListItems().iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof ListItem) {
                    ((ListItem) obj).setState(true);
                    ((ListItem) obj).setmParent(section);
                    if (null != userCommentHandler) {
                        if ("usercomment".equalsIgnoreCase(((ListItem) obj).getTemplateName()) && null != userCommentHandler) {
                            userCommentHandler.handleUserComment(((ListItem) obj));
                        }
                    }
                }
            }
        }
        // Exactly one of the two callbacks fires per processed page; showtimeCallback is not
        // null-checked, so it must be supplied.
        if (null!=showListItem.getShowTimeFilter()){
            showtimeCallback.onFilterReceived(showListItem);
        }else{
            showtimeCallback.onFilterMissing();
        }

        ArrayList<ListItem> listItems = showListItem.getArrListItems();
        // Expansion is skipped for the section whose uid matches
        // AppConfig.NO_BUNDLE_EXPANSION_SECTION_UID, and for a null or empty list.
        if (!section.getUid().equalsIgnoreCase(AppConfig.NO_BUNDLE_EXPANSION_SECTION_UID)
                && listItems != null && !listItems.isEmpty()) {
            // The size is re-read on every pass, so inserted children are visited too and checked
            // against the same templates.
            for (int j = 0; j < listItems.size(); j++) {
                ListItem listitem = listItems.get(j);
                ListSectionItem listSectionItem;
                if ("bundle".equals(listitem.getTemplateName())
                        || "searchNews".equals(listitem.getTemplateName())
                        || "searchMovie".equals(listitem.getTemplateName())) {
                    listitem.setArrListItems(null);
                    ArrayList<ListItem> sublistItems = listitem.getArrListItems();
                    listSectionItem = new ListSectionItem();
                    listSectionItem.setParent(section);
                    listSectionItem.setName(listitem.getTitle());
                    if (sublistItems != null && !sublistItems.isEmpty()) {
                        // Children go right after their parent, in order: for a bundle at j=2 with
                        // children A and B, A lands at 3 and B at 4, and the old item at 3 moves
                        // to 5.
                        int position = j;
                        for (ListItem item : sublistItems) {
                            item.setParentId(listitem.getId());
                            position++;
                            listItems.add(position,item);
                            item.setmParent(listSectionItem);
                        }
                    }
                }

            }
        }

        updateAdsInItem(showListItem);
        sendResult(page, pageRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, usercomment items are no longer passed to a handler even if processing
        // continues.
        userCommentHandler = null;
    }

}
