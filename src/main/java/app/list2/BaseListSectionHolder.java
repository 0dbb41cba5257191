/*
 * Abstract base for a list section holder that subclasses turn into a view through createView. It
 * stores the section, the current and next items and a context, and tracks its own state. Page
 * events overwrite state, and isLoading reads it, with 1 meaning loading. Visibility callbacks
 * record the position and the selected flag.
 */
package app.list2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.list.controls.data.page.Page;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import app.ads.AdListener2;
import app.item.ItemActionListener;
import app.sections.SectionPageListener;

public abstract class BaseListSectionHolder implements SectionPageListener, AdListener2 {
    protected ListSectionItem section;
    protected ListItem currentItem;
    protected ListItem nextItem;
    protected Context context;
    protected int position;
    protected int state;
    protected boolean selected;
    protected View rootView;
    protected ItemActionListener<ListItem> dataSource;

    /**
     * The argument order is nextItem before currentItem. dataSource stays null, and position and
     * state stay 0, until they are set later.
     */
    public BaseListSectionHolder(Context context, ListSectionItem sectionItem, ListItem nextItem, ListItem currentItem){
        this.context = context;
        this.section = sectionItem;
        this.currentItem = currentItem;
        this.nextItem = nextItem;
    }

    /**
     * Changing the section resets state to 0 and clears selected, so isLoading returns false until
     * the next page event.
     */
    protected void setSection(ListSectionItem section){
        this.section = section;
        this.state = 0;
        this.selected = false;
    }

    public boolean isLoading(){
        return this.state == 1;
    }
    public abstract View createView(ViewGroup decorView, boolean isLastAdd);

    @Override
    public void onVisibilityChanged(int position, boolean selected) {
        this.selected = selected;
        this.position = position;
    }

    /**
     * The incoming state argument is ignored and only the result is stored. A non-null result must
     * be an Integer, because the cast unboxes it and any other type throws ClassCastException. For
     * example, a result of 1 makes isLoading true.
     */
    @Override
    public boolean onPageEvent(int state, Page page, Object result) {
        // a missing result marks the state as -1
        this.state = result != null ? (int)result : -1;
        return true;
    }

    public void reset(){
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public BaseListSectionHolder setDataSource(ItemActionListener<ListItem> dataSource) {
        this.dataSource = dataSource;
        return this;
    }
}
