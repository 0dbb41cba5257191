/*
 * Binds a titled tabbed widget made of a recycler tab strip and a ViewPager whose pages come from
 * a SectionSliderAdapter. bindTabs takes the starting tab from the item's stored position, or on
 * first bind from a location preference matched against section names, stores it back on the item,
 * then syncs adapter, pager and tab strip. The section list sits in the tab recycler's tag and the
 * bound item in the title's tag; tab selection, title clicks and detach cleanup read them back.
 */
package com.ixvevel.etimes.common.views;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.sections.SectionSliderAdapter;
import analytics2.AnalyticsManager;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public class TabbedSliderWidgetView extends BaseItemAdapter<TabbedSliderWidgetView.TabbedViewHolder,Object> {
    protected TabbedSliderWidgetView() {
        super(null);
    }

    @Override
    public void bindItem(TabbedViewHolder holder, Object data, boolean selected) {
        super.bindItem(holder, data, selected);
        bindTitle(holder, data);
        if(data != null) {
            bindTabs(holder, data);
        }
    }

    private void bindTitle(TabbedViewHolder holder, Object data) {
        ListItem item = (ListItem) data;
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTag(item);
    }

    private void bindTabs(TabbedViewHolder holder, Object data) {


        ListItem listItem = (ListItem) data;
        ArrayList<ListSectionItem> items = SectionOrderUtils.getSectionItemsForItem(listItem);
        String auto = listItem.getAutoselection();
        if (items != null && items.size() > 0) {
            // A negative stored position triggers the auto-selection below when an autoselection
            // key is set.
            int currentIndex = listItem.getWidgetTabPosition();
            holder.tabContainer.setVisibility(View.VISIBLE);
            holder.tabRecyclerView.setVisibility(View.VISIBLE);
            //set Widget Tab Position
            if (currentIndex < 0 && !TextUtils.isEmpty(auto)) {
                // Matching is by substring in either direction and the first match wins; with a
                // preference of "Delhi", a tab named "New Delhi" at index 2 gives index 2. With no
                // match or an empty preference the index stays negative, yet it is still stored
                // back.
                String currentLocation = SectionOrderUtils.getLocationPreference(auto);
                int position = 0;
                for (ListSectionItem item : items) {
                    boolean currentSelectionMatch = false;
                    if (!TextUtils.isEmpty(currentLocation)) {
                        currentSelectionMatch = (currentLocation.contains(item.getName()) || item.getName().contains(currentLocation));
                        if (currentSelectionMatch) {
                            currentIndex = position;
                            break;
                        }
                    }
                    position++;
                }
                listItem.setWidgetTabPosition(currentIndex);
            }
            //language tab selection
            boolean isLanguageTab = false;
            // The index is passed to the adapter as a language index only for the "lang" key and
            // only once it has been resolved.
            if(currentIndex >= 0 && !TextUtils.isEmpty(auto) && "lang".equals(auto)) {
                isLanguageTab = true;
            }
            // A recycled holder keeps its adapter, so the section is swapped in and the adapter
            // refreshed instead of building a new one.
            SectionSliderAdapter sliderAdapter = ((SectionSliderAdapter) holder.viewPager.getAdapter());
            if(sliderAdapter == null) {
                sliderAdapter = new SectionSliderAdapter(context, holder.viewPager);
                sliderAdapter.setSection(holder.itemView, listItem);
                if(isLanguageTab) {
                    sliderAdapter.setLanguageIndex(currentIndex);
                }
                holder.viewPager.setAdapter(sliderAdapter);
            } else {
                sliderAdapter.setSection(holder.itemView, listItem);
                if(isLanguageTab) {
                    sliderAdapter.setLanguageIndex(currentIndex);
                }
                sliderAdapter.notifyDataSetChanged();
            }

            holder.tabRecyclerView.setTag(items);
            // selectedTab is clamped to 0 but the pager gets the raw index; for -1 the tab state
            // says 0 and ViewPager clamps -1 to the first page.
            holder.selectedTab = Math.max(currentIndex, 0);
            sliderAdapter.setCurrentPosition(holder.selectedTab);
            holder.viewPager.setCurrentItem(currentIndex);
            ((RecyclerTabLayout) holder.tabRecyclerView).setUpWithViewPager(holder.viewPager);
        } else {
            // With no sections, both the tab strip and its container are hidden, and the pager
            // keeps whatever adapter it had.
            holder.tabRecyclerView.setVisibility(View.GONE);
            holder.tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public TabbedViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new TabbedViewHolder(inflater.inflate(R.layout.tabbed_widget_layout, parent, false));
    }

    class TabbedViewHolder extends BaseViewHolder implements RecyclerTabLayout.OnRecyclerTabSelectedListener, View.OnAttachStateChangeListener {
        ViewPager viewPager;
        RecyclerView tabRecyclerView;
        TextView titleView;
        int selectedTab = 0;
        View tabContainer;
        LinearLayout headerLayout;

        TabbedViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            tabContainer = v.findViewById(R.id.content_view);
            headerLayout = v.findViewById(R.id.parent_layout);
            viewPager = (ViewPager) v.findViewById(R.id.viewpager);
            tabRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_tab_layout);
            // The stored IsHighEnd preference selects a 20dp page margin when it equals 2015, and
            // 2dp otherwise.
            if(PreferenceUtil.getInt(context, "IsHighEnd", 0) == 2015){
                viewPager.setPageMargin(CommonUtils.dpToPx(20, context));

            }
            else {
                viewPager.setPageMargin(CommonUtils.dpToPx(2, context));
            }
            viewPager.setClipToPadding(false);
            // Turning off clip-to-padding lets neighbouring pages draw into the padding; one
            // offscreen page is kept on each side.
            viewPager.setOffscreenPageLimit(1);
            ((RecyclerTabLayout) tabRecyclerView).setOnRecyclerTabSelectedListener(this);
            titleView.setOnClickListener(this);
            itemView.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onRecyclerTabSelected(int position) {
            // The section list comes from the tag set in bindTabs; the size check ignores a tab
            // index past the end of that list.
            ArrayList<ListSectionItem> items = (ArrayList<ListSectionItem>)tabRecyclerView.getTag();
            // Reselecting the current tab does nothing, so no duplicate analytics event is sent.
            if(position != selectedTab && position < items.size()) {
                selectedTab = position;
                SectionSliderAdapter adapter = (SectionSliderAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    adapter.setCurrentPosition(selectedTab);
                }
                ListItem item = (ListItem) titleView.getTag();
                // The chosen tab is stored on the item so a later rebind restores it instead of
                // running auto-selection again.
                item.setWidgetTabPosition(position);
                AnalyticsManager.sendEvent(item.getTitle(), items.get(selectedTab).getName(), "");
            }

        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            SectionSliderAdapter adapter = (SectionSliderAdapter) viewPager.getAdapter();
            if(adapter != null) {
                adapter.performSeeAllClick(adapter.getHolder(selectedTab));
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The title tag holds the last bound item; on detach the page data of its children is
            // dropped.
            ListItem sliderItem = (ListItem) titleView.getTag();
            if (sliderItem == null) return;
            ArrayList<ListItem> childItems = (ArrayList<ListItem>) sliderItem.getArrListItems();
            if (childItems != null && !childItems.isEmpty()) {
                for (ListItem childItem : childItems) {
                    childItem.setPages(null);
                }
            }
        }
    }
}
