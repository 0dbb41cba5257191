/*
 * Takes a page's list data, wraps any section items into a single bubble item at the head of the
 * displayed list and parents items under the given section. It then sets paging fields, expands
 * bundle and search templates, swaps ad placeholders and sends the page. On the first page it
 * starts an asynchronous article load; on a successful response, the observer inserts the returned
 * item into the displayed list and sends the same page a second time. Observers are held in a
 * CompositeDisposable that onDestroy disposes, so a load still pending at destroy time is cut off.
 */
package com.ixvevel.etimes.feature.home.processor;

import android.text.TextUtils;
import android.util.Log;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;
import com.list.controls.processors.BasePageProcessor;
import com.list.controls.processors.PageProcessorListener;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.InsertItemInfo;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.ResponseWrapper;
import com.ixvevel.etimes.common.utils.ResultObserver;
import com.ixvevel.etimes.feature.home.GalnoviaArticleLoader;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;

import ads.AdFactory;

/**
 * Prepares home widget pages: it adds a bubble-sections item, expands bundles and replaces ads. On
 * page 1 it also inserts a galnovia article after the first result is sent.
 */
public class HomeWidgetProcessor extends BasePageProcessor<Page<CommonListData>> {

    private ListSectionItem sectionItem;
    private AdFactory adFactory;

    /**
     * Collects article-load subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One loader per processor, reused for each first-page load.
     */
    private GalnoviaArticleLoader galnoviaLoader = new GalnoviaArticleLoader();

    public HomeWidgetProcessor(ListSectionItem sectionItem) {
        this.sectionItem = sectionItem;
    }

    public HomeWidgetProcessor(ListSectionItem sectionItem, AdFactory adFactory) {
        this(sectionItem);
        this.adFactory = adFactory;
    }

    private void replaceAdsInData(CommonListData commonListData){
        ArrayList<ListItem> list = commonListData.getDataList();
        ArrayList<ListItem> slideList = commonListData.getArrListItem();

        if(list != null){
            replaceAdsInList(adFactory, list);
        }

        if(slideList != null){
            replaceAdsInList(adFactory, slideList);
        }
    }

    /**
     * Depth-first: items with sub-items are recursed into and ad-type leaves are replaced in
     * place; set keeps the size fixed, so the cached s stays valid.
     */
    private void replaceAdsInList(AdFactory factory, ArrayList<ListItem> dataList) {
        // With the single-argument constructor there is no factory, and no ad is replaced.
        if(factory == null){
            Log.d("Ad-App", "HomeWidgetProcessor, updateAdListItems, factory is null");
            return;
        }

        for(int i = 0, s = dataList.size(); i < s; i++){
            ListItem item = dataList.get(i);

            ArrayList<ListItem> arrSubItems = item.getArrListItems();
            if(arrSubItems != null && !arrSubItems.isEmpty()){
                replaceAdsInList(factory, arrSubItems);
            }else if(item.isAdType()){
                dataList.set(i, factory.createAdItem(item));
            }
        }
    }

    @Override
    public void process(Page<CommonListData> page,
                        PageRequest pageRequest,
                        PageProcessorListener pageProcessorListener) {

        super.process(page, pageRequest, pageProcessorListener);

        // A null listable is tolerated here: all list work is skipped, but the result is still
        // sent.
        final CommonListData commonListData = (CommonListData) page.getListable();
        if (commonListData!=null) {
            ArrayList<ListSectionItem> bubbleListItems = commonListData.getArrListSectionItems();
            ListItem bubbleitem=null;
            // All section items become children of one bubble item, each parented to sectionItem.
            if (bubbleListItems!=null && bubbleListItems.size()>0){
                bubbleitem= new ListItem();
                bubbleitem.setTemplateName("bubbleSections");
                for (ListSectionItem listSectionItem: bubbleListItems){
                    listSectionItem.setParent(sectionItem);
                }
                bubbleitem.setArrListSectionItems(bubbleListItems);
            }

            commonListData.setDataList(null);
            ArrayList<ListItem> arrList2 = commonListData.getDataList();


            // num fixes the start index of the bundle expansion below at 0.
            int num = 0;
            ArrayList<ListItem> arrList = commonListData.getArrListItem();
            if (arrList != null) {
                for (ListItem item : arrList) {
                    item.setWidgetTabPosition(-1);
                    item.setmParent(sectionItem);
                }
                // The bubble item is placed first unless the list already starts with one, so a
                // list that already begins with a bubble item keeps only that one.
                if (bubbleitem!= null && (arrList.isEmpty() || !arrList.get(0).getTemplateName().equalsIgnoreCase("bubbleSections"))) {
                    arrList.add(0, bubbleitem);
                    commonListData.setArrListItem(arrList);
                }

            }


            // The page number is stored as text; when there is no next-page URL, total pages is
            // set to 2.
            commonListData.setCurrentPage(String.valueOf(pageRequest.getPageNumber()));
            if (TextUtils.isEmpty(commonListData.getNextPageUrl()))
                commonListData.setTotalPages(2);

            /* next page no handling */
            if (pageRequest.getPageNumber() > 1) {
                // Pages after the first are marked with type 3, and their data items are parented
                // to sectionItem.
                commonListData.setType(3);
                ArrayList<ListItem> arrListItem = commonListData.getDataList();
                if (arrListItem != null)
                    for (ListItem li : arrListItem) {
                        li.setWidgetTabPosition(-1);
                        li.setmParent(sectionItem);
                    }
            }

            if (arrList2 != null && !arrList2.isEmpty()) {
                // Sub-items are inserted right after their bundle. For example, a bundle at index
                // 1 with two sub-items puts them at 2 and 3. Size is re-read on each pass, so
                // inserted entries are visited too.
                for (int i = num; i < arrList2.size(); i++) {
                    ListItem item = arrList2.get(i);
                    if ("bundle".equals(item.getTemplateName()) || "searchNews".equals(item.getTemplateName()) || "searchMovie".equals(item.getTemplateName())) {
                        item.setArrListItems(null);
                        ArrayList<ListItem> arrListItems = item.getArrListItems();
                        ListSectionItem section = new ListSectionItem();
                        section.setParent(sectionItem);
                        section.setName(item.getTitle());
                        if (arrListItems != null && !arrListItems.isEmpty()) {
                            int position = i;
                            for (ListItem subItem : arrListItems) {
                                subItem.setParentId(item.getId());
                                subItem.setmParent(section);
                                arrList2.add(++position, subItem);
                            }
                        }
                    }
                }
            }
        }


        // Ad replacement runs after expansion and is skipped when there is no listable.
        if (commonListData != null)
            replaceAdsInData(commonListData);

        // The first result goes out at once. The galnovia article, if any, arrives later and
        // causes a second send.
        sendResult(page, pageRequest);

        //loading galnovia article
        if(pageRequest.getPageNumber() == 1){
            // Only the first page asks for an article, and only after it has been sent once.
            loadGalnoviaArticles(page, pageRequest);
        }
    }

    /**
     * Nothing is loaded when the displayed list is missing or empty. The observer keeps a
     * reference to the list obtained here and inserts into it when the response arrives.
     */
    private void loadGalnoviaArticles(final Page<CommonListData> page,
                                 final PageRequest pageRequest){

        final CommonListData commonListData = (CommonListData) page.getListable();
        if (commonListData != null) {
            final ArrayList<ListItem> items = commonListData.getArrListItem();
            if (items != null && !items.isEmpty()) {

                final ResultObserver<ResponseWrapper<InsertItemInfo>> observer
                        = new ResultObserver<ResponseWrapper<InsertItemInfo>>() {

                    @Override
                    public void onNext(ResponseWrapper<InsertItemInfo> response) {

                        // Success with data inserts and re-sends; an error is only logged, and a
                        // response with neither is ignored.
                        if (response.isSuccess() && response.getData() != null) {

                            insertItem(response.getData(), items, pageRequest, page);
                            Log.d("Galnovia", "success");
                        } else if (response.getError() != null) {
                            Log.d("Galnovia", response.getError().toString());

                        }
                    }
                };

                // Results are observed on the scheduler from SchedulerProvider, so insertItem runs
                // there.
                galnoviaLoader.loadArticle()
                        .observeOn(SchedulerProvider.getScheduler())
                        .subscribe(observer);

                // Registering the observer lets onDestroy dispose it, which stops a late response
                // from changing the list.
                disposables.add(observer);
            }
        }
    }

    private void insertItem(InsertItemInfo response,
                            ArrayList<ListItem> items,
                            PageRequest pageRequest,
                            Page<CommonListData> page) {

        // The item is parented to sectionItem like the rest of the list.
        ListItem item = response.getItem();
        item.setmParent(sectionItem);

        final int position = response.getPosition();
        // A position inside the list inserts there; one at or past the end appends. For example,
        // with five items a position of 7 puts the item at index 5.
        if(position < items.size()){
            items.add(response.getPosition(), item);
        }else{
            items.add(item);
        }

        // The request is marked with status 5 before the same page is sent again with the inserted
        // item.
        pageRequest.setStatus(5);
        sendResult(page, pageRequest);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending article loads before the base teardown runs.
        disposables.dispose();
        super.onDestroy();
    }
}
