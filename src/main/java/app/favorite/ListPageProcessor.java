/*
 * Attaches a loaded page of ListItems to a section. On attach, each item gets the section as its
 * parent, and the page and loader are kept so that refreshPage can deliver the page to the
 * callback again and removeItem can trim it.
 */
package app.favorite;

import com.list.controls.data.page.Page;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.ProcessorCallback;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import app.feed.BasePageRequest;

import java.util.ArrayList;

public class ListPageProcessor extends PageProcessor<Page<ListItem>> {

    private BasePageRequest loader;
    /**
     * Null until attach runs; until then refreshPage does nothing and removeItem cannot be used.
     */
    private Page<ListItem> attachedPage;
    private ListSectionItem section;

    public ListPageProcessor(ListSectionItem section){
        this.section = section;
    }

    public void refreshPage(){
        if(attachedPage!=null && loader!=null){
            notifyCallback(attachedPage, loader);
        }
    }

    @Override
    public void attach(Page<ListItem> page, BasePageRequest loader, ProcessorCallback callback) {
        super.attach(page, loader, callback);
        // Requires the page's listable to be CommonListData; the cast fails otherwise.
        CommonListData data = (CommonListData) page.getListable();
        ArrayList arrListItem = data.getArrListItem();
        if(arrListItem!=null && !arrListItem.isEmpty()){
            for(ListItem item : (ArrayList<ListItem>) arrListItem){
                item.setmParent(section);
            }
        }
        attachedPage = page;
        this.loader = loader;
        notifyCallback(attachedPage, loader);
    }

    /**
     * Removes the first item whose id equals the given item's id and returns the remaining count.
     * Example: 5 items with one match returns 4, and no match returns 5. It does not notify the
     * callback, so call refreshPage to redeliver.
     */
    public int removeItem(ListItem item){
        ArrayList<ListItem> list = attachedPage.getListable().getList();
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getId().equals(item.getId())){
                list.remove(i);
                break;
            }
        }
        return list.size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
