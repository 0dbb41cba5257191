/*
 * A vertical pager whose touch interception can be switched off at runtime, plus callback
 * interfaces used by its adapter to supply page views and page titles.
 */
package com.library.controls.custompager.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class CustomVerticalViewPager extends VerticalViewPager {

	private OnGetViewCalledListner onGetViewCalledListner;
	private Boolean isSwipeEnabled =true;
	private int mPageCount=-1;

	public PagerAdapter getPagerAdapter() {
		return getAdapter();
	}

    public CustomVerticalViewPager(Context context) {
		super(context);
	}

	public CustomVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
	    // When disabled, the pager never claims a gesture and skips the base logic, so touches go
	    // on to the page's children and no paging drag starts.
	    if (disablePager) {
			return false;
		}
		return super.onInterceptTouchEvent(e);
	}
	
	public void setAdapterCount(int count)
	{
		this.mPageCount=count;
		// Notifying makes the pager re-query the adapter's count and item positions; skipped while
		// no adapter is attached.
		if (getAdapter() != null)
			getAdapter().notifyDataSetChanged();
	}

	private boolean disablePager=false;
	public void setDisablePager(boolean value)
	{
		disablePager=value;
	}
	
	public interface OnGetViewCalledListner{
		public View onGetViewCalled(int position, ViewGroup container);
	}
	
	public interface OnGetTitleCalledListner{
		public String onGetTitleCalled(int position);
	}
	
	
	public void setTitleChangeListner(OnGetTitleCalledListner listner)
	{
	}

	public void setSwipeEnabled(Boolean value)
    {
    	this.isSwipeEnabled=value;
    }

}
