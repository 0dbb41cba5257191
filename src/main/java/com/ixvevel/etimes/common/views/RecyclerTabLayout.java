/*
 * Keeps a list of tab titles, filled either from a ViewPager's adapter or from a section list, and
 * shows them in a horizontal RecyclerView through the inner adapter. Selection is stored as a
 * single index. select updates that index, redraws every tab so only the matching one takes the
 * brand colour, and scrolls to it. Only a tap passes fromTap, so only a tap turns the pager and
 * calls the listener. Set-up and pager page changes call select without it, so they neither loop
 * back into the pager nor report to the listener.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling strip of tabs: the titles of a ViewPager's pages, or the names of a
 * list of sections. Tapping a tab selects it (and turns the pager to its page) and tells the
 * listener; turning the pager selects its tab.
 */
public class RecyclerTabLayout extends RecyclerView {

    public interface OnRecyclerTabSelectedListener {
        void onRecyclerTabSelected(int position);
    }

    /**
     * The adapter reads its count and texts straight from this list, so each refill is followed by
     * the notifyDataSetChanged in select.
     */
    private final List<CharSequence> titles = new ArrayList<>();
    private final TabAdapter tabAdapter = new TabAdapter();
    private OnRecyclerTabSelectedListener listener;
    private ViewPager viewPager;
    /**
     * Not checked against the titles: when it is out of range, no tab is highlighted and no scroll
     * happens.
     */
    private int selectedPosition;
    /**
     * Read only by the section form of set-up; it stays 0 unless setmDefaultInitPosition is called
     * first.
     */
    private int mDefaultInitPosition;

    public RecyclerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(tabAdapter);
    }

    public void setOnRecyclerTabSelectedListener(OnRecyclerTabSelectedListener listener) {
        this.listener = listener;
    }

    /** The tab selected when the tabs are next set up. */
    public void setmDefaultInitPosition(int position) {
        this.mDefaultInitPosition = position;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /** One tab per page of the pager, titled by its adapter, kept in step with it. */
    public void setUpWithViewPager(ViewPager pager) {
        // Keeping the pager lets a tap turn it. The section set-up sets it back to null, so taps
        // there only reach the listener.
        this.viewPager = pager;
        titles.clear();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles.add(title == null ? "" : title);
            }
        }
        // A page turn, from a swipe or from a tapped tab, reselects the tab without fromTap, so
        // the pager's own change does not call setCurrentItem again.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, false);
            }
        });
        select(pager.getCurrentItem(), false);
    }

    /** One tab per section, named after it. */
    public void setUpWithViewPager(ArrayList<ListSectionItem> sections) {
        this.viewPager = null;
        titles.clear();
        for (ListSectionItem section : sections) {
            titles.add(section.getName() == null ? "" : section.getName());
        }
        // Falls back to the first tab when the default is past the end. For example, a default of
        // 5 with 3 sections selects 0. With no sections it selects 0 on an empty strip.
        select(mDefaultInitPosition < titles.size() ? mDefaultInitPosition : 0, false);
    }

    private void select(int position, boolean fromTap) {
        selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
        // The guard skips scrolling for an index past the last tab, which would otherwise reach
        // scrollToPosition.
        if (position < titles.size()) {
            scrollToPosition(position);
        }
        if (fromTap) {
            // The current-item check skips setCurrentItem when the pager already shows that page,
            // for example when the tab already shown is tapped again.
            if (viewPager != null && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
            if (listener != null) {
                listener.onRecyclerTabSelected(position);
            }
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<TabHolder> {

        @NonNull
        @Override
        public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            // Converts 12dp to pixels for the display. On a density-2 screen that gives 24px at
            // the sides and 12px at the top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TabHolder(tab);
        }

        @Override
        public void onBindViewHolder(@NonNull TabHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(titles.get(position));
            boolean selected = position == selectedPosition;
            tab.setTextColor(getResources().getColor(selected ? R.color.brand : R.color.text_secondary, null));
            // The position is read when the tab is clicked, not when it is bound, so a tab reports
            // its current place even if items moved after binding.
            tab.setOnClickListener(v -> select(holder.getAdapterPosition(), true));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    private static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(TextView itemView) {
            super(itemView);
        }
    }
}
