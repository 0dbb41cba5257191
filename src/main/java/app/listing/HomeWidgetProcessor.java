/*
 * attach edits the page's CommonListData in place, then calls notifyCallback once with the same
 * page. For page 1 it also subscribes to the Galnovia repository; a successful result is inserted
 * into the same row list and triggers a second callback. Subscriptions gather in one composite
 * disposable that onDestroy disposes. The ad factory is optional: with the one-argument
 * constructor it stays null and ad replacement is logged and skipped.
 */
package app.listing;

import android.text.TextUtils;
import android.util.Log;

import app.ads.list.AdListItemFactory;
import app.feed.BasePageRequest;
import app.galnovia.GalnoviaArticleRepository;
import scheduler.SchedulerProvider;

import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.DataResult;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.GalnoviaItem;
import com.ixvevel.etimes.common.utils.DisposableOnNextObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Prepares one page of list data: adds a bubble-section row, expands bundle rows, swaps ad rows
 * and, on page 1, inserts a Galnovia item.
 */
public class HomeWidgetProcessor extends PageProcessor<Page<CommonListData>> {

    /**
     * Set as parent on section items, rows and the inserted Galnovia row, so all rows of this page
     * point to one section.
     */
    private ListSectionItem parentSection;
    private AdListItemFactory adFactory;
    /**
     * Holds Galnovia observers so that onDestroy can cancel a fetch still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private GalnoviaArticleRepository galnoViaRepository;

    /**
     * Delegates first so the repository and disposables exist, then stores the factory that
     * replaceAdItems needs.
     */
    public HomeWidgetProcessor( ListSectionItem section, AdListItemFactory factory) {
        this(section);
        this.adFactory = factory;
    }

    public HomeWidgetProcessor(ListSectionItem section) {
        galnoViaRepository = new GalnoviaArticleRepository();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.parentSection = section;
    }

    /**
     * A slot inside the list inserts there and shifts later rows; otherwise the row is appended.
     * Example: slot 3 in a 10-row list lands at index 3, slot 12 is appended at index 10. Total
     * pages then becomes 5 and the same page is sent again.
     */
    private void insertItem(GalnoviaItem galnoviaItem, ArrayList<ListItem> arrayList, BasePageRequest basePageRequest, Page<CommonListData> page) {
        galnoviaItem.getListItem().setmParent(parentSection);

        if (galnoviaItem.getSlotNo() < arrayList.size()) {
            arrayList.add(galnoviaItem.getSlotNo(), galnoviaItem.getListItem());
        } else {
            arrayList.add(galnoviaItem.getListItem());
        }
        basePageRequest.setTotalPages(2 + 3);
        notifyCallback(page, basePageRequest);
    }

    private void fetchGalnoVia(
            final Page<CommonListData> page,
            final BasePageRequest basePageRequest) {

        // Skipped when the page has no rows, so an empty page never gets a Galnovia item.
        CommonListData commonListData = (CommonListData) page.getListable();
        if (commonListData != null) {
            final ArrayList<ListItem> arrListItem = commonListData.getArrListItem();
            if (arrListItem != null && !arrListItem.isEmpty()) {
                // Success with data inserts the row; failure with an exception is only logged;
                // success without data is ignored.
                DisposableOnNextObserver<DataResult<GalnoviaItem>> observer = new DisposableOnNextObserver<DataResult<GalnoviaItem>>() {

                    @Override
                    public void onNext(DataResult<GalnoviaItem> dataResult) {
                        if (dataResult.isSuccessful() && dataResult.getData() != null) {
                            HomeWidgetProcessor.this.insertItem(dataResult.getData(), arrListItem, basePageRequest, page);
                            Log.d("Galnovia", "success");
                        } else if (dataResult.getException() != null) {
                            Log.d("Galnovia", dataResult.getException().toString());
                        }
                    }
                };

                // observeOn makes insertItem and the second callback run on the scheduler from
                // SchedulerProvider; adding the observer to disposables lets onDestroy stop it.
                galnoViaRepository.getArticles().observeOn(SchedulerProvider.scheduler()).subscribe(observer);
                disposables.add(observer);
            }
        }
    }

    private void updateAdItems(CommonListData commonListData) {
        ArrayList<ListItem> dataList = commonListData.getDataList();
        ArrayList<ListItem> arrListItem = commonListData.getArrListItem();

        if (dataList != null) {
            replaceAdItems(this.adFactory, dataList);
        }

        if (arrListItem != null) {
            replaceAdItems(this.adFactory, arrListItem);
        }
    }

    /**
     * Rows with non-empty children are searched recursively and are never replaced themselves,
     * even if typed as ads. Ad rows are swapped at the same index, so the list size never changes
     * and the cached count stays valid.
     */
    private void replaceAdItems(AdListItemFactory factory, ArrayList<ListItem> arrList) {
        if (factory == null) {
            Log.d("Ad-App", "HomeWidgetProcessor, updateAdListItems, factory is null");
            return;
        }
        for (int i = 0, arrListCount = arrList.size(); i < arrListCount; i++) {
            ListItem listItem = arrList.get(i);
            ArrayList<ListItem> subArrItems = listItem.getArrListItems();

            if (subArrItems != null && !subArrItems.isEmpty()) {
                replaceAdItems(factory, subArrItems);
            } else if (listItem.isAdType()) {
                arrList.set(i, factory.createAdItem(listItem));
            }
        }
    }

    @Override
    public void attach(
            Page<CommonListData> page,
            BasePageRequest basePageRequest,
            ProcessorCallback processorCallback) {

        super.attach(page, basePageRequest, processorCallback);
        CommonListData commonListData = (CommonListData) page.getListable();

        if (commonListData != null) {
            ArrayList<ListSectionItem> arrListSectionItems = commonListData.getArrListSectionItems();
            ListItem bubbleSection;

            // A bubble row is built only when section items exist, and each of those sections is
            // reparented first.
            if (arrListSectionItems == null || arrListSectionItems.size() <= 0) {
                bubbleSection = null;
            } else {
                bubbleSection = new ListItem();
                bubbleSection.setTemplateName("bubbleSections");
                for (ListSectionItem listSectionItem : arrListSectionItems) {
                    listSectionItem.setParent(parentSection);
                }
                bubbleSection.setArrListSectionItems(arrListSectionItems);
            }

            commonListData.setDataList(null);

            final ArrayList<ListItem> dataList = commonListData.getDataList();
            ArrayList<ListItem> arrListItem = commonListData.getArrListItem();

            ListItem listItem;
            if (arrListItem != null) {
                // Every top-level row gets tab position -1 and the processor's parent section.
                for (ListItem item : arrListItem) {
                    item.setWidgetTabPosition(-1);
                    item.setmParent(parentSection);
                }

                if (bubbleSection != null) {
                    // The bubble row goes to index 0 only when the first row is not already a
                    // bubbleSections row (case-insensitive), so attaching the same data twice adds
                    // one bubble row.
                    if (arrListItem.isEmpty() || !arrListItem.get(0).getTemplateName().equalsIgnoreCase("bubbleSections")) {
                        arrListItem.add(0, bubbleSection);
                        commonListData.setArrListItem(arrListItem);
                    }
                }
            }

            // Records the request's page number as a string; an empty next-page URL sets total
            // pages to 2.
            commonListData.setCurrentPage(String.valueOf(basePageRequest.getPage()));
            if (TextUtils.isEmpty(commonListData.getNextPageUrl())) {
                commonListData.setTotalPages(1 + 1);
            }

            // Later pages get type 3, and their data rows are reparented like the top-level rows.
            if (basePageRequest.getPage() > 1) {
                commonListData.setType(3);

                ArrayList<ListItem> dataListArr = commonListData.getDataList();
                if (dataListArr != null) {
                    for (ListItem dataItem : dataListArr) {
                        dataItem.setWidgetTabPosition(-1);
                        dataItem.setmParent(parentSection);
                    }
                }
            }
            
            // Children are inserted right after their bundle row in order, and the index moves by
            // one, so the loop visits them next. Example: a bundle at 0 with two children puts
            // them at 1 and 2, and index 1 is checked next.
            if (dataList != null && !dataList.isEmpty()) {
                int arrListIndex = 0;
                while (arrListIndex < dataList.size()) {
                    listItem = dataList.get(arrListIndex);
                    String templateName = listItem.getTemplateName();
                    // Only these three template names are expanded; other rows are left in place.
                    if ("bundle".equals(templateName) || "searchNews".equals(templateName)
                            || "searchMovie".equals(templateName)) {
                        listItem.setArrListItems(null);
                        final ArrayList<ListItem> arrListItems = listItem.getArrListItems();

                        // Each expanded bundle gets its own section named after its title; the
                        // children are parented to it and tagged with the bundle's id.
                        ListSectionItem listSectionItem = new ListSectionItem();
                        listSectionItem.setParent(parentSection);
                        listSectionItem.setName(listItem.getTitle());

                        if (arrListItems != null && !arrListItems.isEmpty()) {
                            Iterator<ListItem> it = arrListItems.iterator();
                            int i = arrListIndex;
                            while (it.hasNext()) {
                                ListItem child = it.next();
                                child.setParentId(listItem.getId());
                                child.setmParent(listSectionItem);
                                i++;
                                dataList.add(i, child);
                            }
                        }
                    }
                    arrListIndex++;
                }
            }
        }
        // Runs after bundle expansion, so rows added to the data list are also checked for ads.
        if (commonListData != null) {
            updateAdItems(commonListData);
        }
        notifyCallback(page, basePageRequest);

        // Galnovia is fetched only for page 1, after the first callback; a success triggers a
        // second callback.
        if (basePageRequest.getPage() == 1) {
            fetchGalnoVia(page, basePageRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops any Galnovia result from inserting rows or calling back
        // after destruction.
        disposables.dispose();
        super.onDestroy();
    }
}
