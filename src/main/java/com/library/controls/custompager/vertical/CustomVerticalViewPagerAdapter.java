/*
 * Supplies pages to the vertical pager from a list of views. The pager calls instantiateItem to
 * attach a page's view and destroyItem to detach it. After a data change it calls getItemPosition
 * to decide whether each attached view keeps a slot. The count is the list size, so views appended
 * with addView or addNewItems show up after notifyDataSetChanged. Titles come from an optional
 * listener.
 */
package com.library.controls.custompager.vertical;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CustomVerticalViewPagerAdapter extends PagerAdapter {
    ArrayList<View> views = new ArrayList<View>();

    private int mPageCount;
    private CustomVerticalViewPager.OnGetTitleCalledListner onGetTitleCalledListner;
    private CustomVerticalViewPager.OnGetViewCalledListner onGetViewCalledListner;
    private CustomVerticalViewPager mPager;
    @Override
    public int getItemPosition(Object object) {
        // Listed views report their current index; a view dropped from the list returns
        // POSITION_NONE so the pager destroys it. Example: after removing index 1 of three views,
        // the old index-2 view reports 1.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    public void setViewPager(CustomVerticalViewPager pager)
    {
        this.mPager=pager;
    }
    public int getCount() {

        // The count comes from the list, not mPageCount; with the listener constructor the list
        // starts empty, so this is 0 until views are added.
        return views.size();
    }

    public void setCount(int pageCount)
    {
        this.mPageCount=pageCount;
    }

    public CustomVerticalViewPagerAdapter(int pageCount, ArrayList<View>  pView) {
        mPageCount = pageCount;
        // The caller's list itself is kept, so later edits to it change the pages.
        views=pView;
    }

    public CustomVerticalViewPagerAdapter(int pageCount, CustomVerticalViewPager.OnGetViewCalledListner OnGetViewCalledListner) {
        mPageCount = pageCount;
        this.onGetViewCalledListner=OnGetViewCalledListner;
    }

    public void addNewItems(ArrayList<View>  pView)
    {
        for (int i = 0; i < pView.size(); i++) {
            this.addView(pView.get(i));
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // Only views no longer in the list are emptied, two levels deep; listed views are just
        // detached so instantiateItem can reattach them.
        if (object instanceof ViewGroup && !views.contains(object)) {
            ViewGroup vGroup = (ViewGroup) object;
            for (int ii = 0; ii < vGroup.getChildCount(); ii++) {
                View viewChild = vGroup.getChildAt(ii);
                if (viewChild instanceof ViewGroup) {
                    ((ViewGroup) viewChild).removeAllViews();
                }
            }
            vGroup.removeAllViews();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(onGetTitleCalledListner!=null)
            return onGetTitleCalledListner.onGetTitleCalled(position);
        else
            return "";
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so identity comparison
        // suffices.
        return arg0 == arg1;
    }
    Boolean hasLayoutDimenSet=false;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view must not still have a parent, or Android's addView throws; destroyItem removes
        // it first.
        View view = views.get(position);
        container.addView(view);
        return view;
    }


    public int addView (View child)
    { // Add new view to the Arraylist
        return addView (child, views.size());
    }

    public int addView (View child, int index)
    {// Add new view to the Arraylist at position index
        // Inserting shifts later views down one; index must be 0 to size, or ArrayList throws.
        views.add(index, child);
        return index;
    }

    public void setOnGetTitleCalledListner(CustomVerticalViewPager.OnGetTitleCalledListner listner)
    {
        onGetTitleCalledListner = listner;
    }


}
