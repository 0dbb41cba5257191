/*
 * Stamps every item of an incoming page with this processor's list section as its parent, then
 * forwards the page and its request through sendResult. The last page and request are cached, so
 * reloadPage can resend them and removeItem can delete from the cached page.
 */
package com.ixvevel.etimes.feature.theatre;

import com.list.controls.data.page.Page;
import com.list.controls.data.requests.PageRequest;
import com.list.controls.processors.BasePageProcessor;
import com.list.controls.processors.PageProcessorListener;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;

public class TheatreListProcessor extends BasePageProcessor<Page<ListItem>> {

    private PageRequest pageRequest;

    private Page<ListItem> lastPage;

    private ListSectionItem listSection;

    public TheatreListProcessor(ListSectionItem listSection) {
        this.listSection = listSection;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void reloadPage(){
        // Before the first process call nothing is cached, so a reload does nothing.
        if (lastPage != null && pageRequest != null){
            sendResult(lastPage,pageRequest);
        }
    }

    @Override
    public void process(Page<ListItem> page, PageRequest pageRequest, PageProcessorListener listener) {
        super.process(page, pageRequest, listener);
        // The page's listable must be a CommonListData, otherwise this cast throws
        // ClassCastException.
        ArrayList<ListItem> items =    ((CommonListData) page.getListable()).getArrListItem();
        if (items != null && !items.isEmpty()){
            for(ListItem item: items){
                item.setmParent(listSection);
            }
        }
        this.lastPage = page;
        this.pageRequest = pageRequest;
        sendResult(page, pageRequest);
    }

    public int removeItem(ListItem listItem){
       // process must have run first, because lastPage is null until then and this line would
       // throw.
       ArrayList<ListItem> items =  lastPage.getListable().getList();


        // Only the first item with a matching id is removed; the break stops the loop right after
        // the removal shifts later indices. For example, 5 items with one match return 4, and no
        // match returns 5.
        for(int i=0 ; i<items.size() ; i++ ){
            if (items.get(i).getId().equals(listItem.getId())){
                items.remove(i);
                break;
            }

        }

       return items.size();
    }
}
