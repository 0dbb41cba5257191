/*
 * Pools page views by a string key from an ItemViewSource, which also supplies the page count and
 * builds or rebinds views. instantiateItem pops a pooled view for the position's key and has the
 * source rebind it, or has the source create one, and records the returned view's key in viewKeys;
 * destroyItem pushes the view back under that recorded key. Because getItemPosition reports
 * POSITION_NONE, each data change rebuilds every page through this pool.
 */
package app.calderex;

import detailpager.ItemViewSource;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Stack;

public class RecyclingPagerAdapter extends PagerAdapter {

    private ItemViewSource source;
    /**
     * Detached page views per key, kept in a stack so the most recently destroyed view for a key
     * is reused first.
     */
    private HashMap<String, Stack<View>> recycledViews;
    /**
     * Key recorded for each live page, so destroyItem pools the view under the key it was created
     * with, not the source's current key for that position.
     */
    private HashMap<Object, String> viewKeys = new HashMap<>();

    public RecyclingPagerAdapter(final ItemViewSource viewSource) {
        this.source = viewSource;
        recycledViews = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the one recorded when the page was instantiated. Pages with an empty key are
        // removed without pooling.
        String key = viewKeys.remove(object);
        if (!TextUtils.isEmpty(key)) {
            container.removeView((View) object);
            if (recycledViews.containsKey(key)) {
                recycledViews.get(key).push((View) object);
            } else {
                Stack<View> recycledStack = new Stack<View>();
                recycledStack.push((View) object);
                recycledViews.put(key, recycledStack);
            }
        }else{
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuse needs a non-empty key and a non-empty stack for it; getViewKey is called several
        // times here, so it must return the same key each time for a position.
        if (!TextUtils.isEmpty(source.getViewKey(position)) && !recycledViews.isEmpty() && recycledViews.get(source.getViewKey(position)) != null && !recycledViews.get(source.getViewKey(position)).isEmpty()) {
            View recycledView = recycledViews.get(source.getViewKey(position)).pop();
            View freshView = source.bindRecycledView(container, recycledView, position);
            viewKeys.put(freshView, source.getViewKey(position));
            return freshView;
        } else {
            Object createdView = source.createView(container, position);
            viewKeys.put(createdView, source.getViewKey(position));
            return createdView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
