/*
 * Drives a recycling ViewPager in which each page loads one section's feed and shows it as a
 * fixed-length list. `setSection` must run first: it supplies the section list that `getCount` and
 * binding read, and it clears per-position state. `bindViewHolder` records the page position and
 * calls `loadPage`, which fires a FeedManager request whose callback drops stale responses, fills
 * the list through `bindPageItems` on success, or hands the response to FeedLoaderUtil on failure.
 * The FeedLoaderUtil retry path comes back through `onStateAction`, which replays the builder
 * stored for `currentPosition`.
 */
package app.sections;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.item.ItemActionListener;
import app.feed.state.FeedActionListener;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.controls.custompager.SectionWidgetCustomViewPager;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.recyclercontrols.recyclerview.BaseRecyclerView;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.utils.SectionOrderUtils;
import com.ixvevel.etimes.feature.DefaultItemViewProvider;

import viewholder.BaseViewHolder;

import java.util.ArrayList;

public class SectionSliderAdapter extends RecyclingPagerAdapter<SectionSliderAdapter.SliderViewHolder> implements FeedActionListener {

    private ArrayList<ListItem> items;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ListSectionItem> sections;

    private View parentView;
    private ListItem sectionItem;
    private int currentPosition;

    /**
     * -1 means no page gets the language parameter; setSection resets it to -1, so
     * setLanguageIndex must be called after setSection.
     */
    private int languageIndex = -1;

    /**
     * Keyed by page position; holds the holder last bound at that position, read back through
     * getHolder.
     */
    private SparseArray<BaseViewHolder> holders;
    /**
     * Keyed by page position, so onStateAction can rebuild and re-send the request for the current
     * page.
     */
    private SparseArray<FeedParams.FeedParamBuilder> builders;
    /**
     * On the reload path it is cast to SectionWidgetCustomViewPager, so a non-null pager must be
     * that type.
     */
    private View viewPager;

    public SectionSliderAdapter(Context context, ViewPager viewPager) {
        this(context);
        this.viewPager = viewPager;
    }

    public SectionSliderAdapter(Context context) {
        this.context = context;
        holders = new SparseArray<>(16);
        builders = new SparseArray<>(16);
    }

    /**
     * Hides the list and the See All button and shows the progress bar until the response arrives.
     */
    private void loadPage(String url, final SliderViewHolder holder, int position) {
        holder.itemsList.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.seeAllButton.setVisibility(View.INVISIBLE);

        // The suffix is joined with "&". For example, a default URL "…?type=list" on the language
        // page of a section named "Hindi" becomes "…?type=list&language=Hindi".
        if (position == languageIndex) {
            url = url + "&language=" + sections.get(position).getName();
        }
        // Stored before the request is sent, so the callback can tell whether this holder still
        // shows the same page.
        holder.url = url;
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {

                FeedResponse pageResponse = (FeedResponse) response;
                holder.contentLayout.setVisibility(View.GONE);

                // A recycled holder may have been rebound to another page before the old response
                // arrived; its url no longer matches, so the late response is ignored.
                if (!holder.url.equals(pageResponse.getUrl())) {
                    Log.d("SliderPagerAdapter", "onDataProcessed, currentRequest does not match. Return.");
                    return;
                }

                BusinessObject bo = pageResponse.getBusinessObj();
                boolean showAsError = false;
                // Success needs a succeeded response whose business object is a ListItem; anything
                // else falls to the error path.
                if (pageResponse.hasSucceeded() && bo != null && (bo instanceof ListItem)) {
                    ListItem listItem = (ListItem) bo;

                    if (listItem.getArrListItems() == null || listItem.getArrListItems().size() <= 0) {
                        showAsError = true;
                        // status for a feed without items
                        pageResponse.setStatusCode(-1303);
                    } else {
                        bindPageItems(listItem.getArrListItems(), holder);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.itemsList.setVisibility(View.VISIBLE);

                        bindSeeAll(holder, listItem);
                        // needsReload is set by an earlier failed load. On the next success the
                        // custom pager's saved height is reset and layout requested, so the pager
                        // measures the filled page again.
                        if (holder.needsReload && viewPager != null) {
                            holder.needsReload = false;
                            ((SectionWidgetCustomViewPager) viewPager).resetSavedHeight();
                            viewPager.requestLayout();
                        }
                    }
                } else {
                    showAsError = true;
                }

                // The error path flags a reload, hides See All, and passes this adapter as the
                // action listener, so a retry from the error view arrives in onStateAction.
                if (showAsError) {
                    holder.needsReload = true;
                    holder.seeAllButton.setVisibility(View.GONE);
                    FeedLoaderUtil.loadFeedWithProgress(context, pageResponse, holder.contentLayout, holder.progressBar, SectionSliderAdapter.this, null);
                }
            }
        }).setModelClassForJson(ListItem.class).setCachingTimeInMins(10);
        // holder.position was set in bindViewHolder before this call, so the builder is stored
        // under the page it belongs to.
        builders.put(holder.position, builder);
        // The built request is kept on the holder so that detaching its view can clear the
        // request's callback.
        holder.request = builder.build();
        FeedManager.getInstance().executeRequest(holder.request);
    }

    /**
     * Opens the tapped item together with the whole feed list, not only the rows shown.
     */
    private void onItemClick(ArrayList<ListItem> items, View view, Object data) {
        ListItem listItem = (ListItem) data;
        ListNavigator.openPage(context,listItem, items);
    }


    /**
     * Always produces exactly AppConfig.pageSpacing rows. For example, with pageSpacing 4 and 2
     * feed items, size is 2: row 0 keeps its lower divider, row 1 does not, and 2 "dummyNews" rows
     * pad the rest. With 6 items, the loop breaks after the fourth.
     */
    private void bindPageItems(ArrayList<ListItem> items, SliderViewHolder holder) {

        int position = 0;
        ArrayList<RecycleAdapterParams> pageAdapters = new ArrayList<>();
        int size = Math.min(items.size(), AppConfig.pageSpacing);

        for (ListItem listItem : items) {
            // Only the last real row loses its lower divider.
            if (position == size - 1) {
                listItem.setLowerDivider(false);
            } else {
                listItem.setLowerDivider(true);
            }
            // The parent comes from the page this holder shows, not from currentPosition.
            listItem.setmParent(sections.get(holder.position));
            listItem.setSectionPagerItem(true);

            // "movie" prefixes are matched case-sensitively and mapped to "movie review-M". Any
            // template other than news, photostory, html or videoList-m (case-insensitive) is
            // rendered as "news".
            if(listItem.getTemplateName().startsWith("movie")) {
                listItem.setTemplateName("movie review-M");
            } else if(!listItem.getTemplateName().equalsIgnoreCase("news")
                    && !listItem.getTemplateName().equalsIgnoreCase("photostory")
                    && !listItem.getTemplateName().equalsIgnoreCase("html")
                    && !listItem.getTemplateName().equalsIgnoreCase("videoList-m")) {
                listItem.setTemplateName("news");
            }

            // position tracks the loop index, so items.get(position) is listItem. Each item gets a
            // one-entry page map wrapping the complete feed list, including items past the row
            // limit.
            ListItem page = new ListItem();
            page.setArrListItems(items);
            Page list = new Page(page);
            list.pageActiveItems =items;
            SparseArray<Page> pages = new SparseArray<Page>();
            pages.put(0, list);
            items.get(position).setPages(pages);
            pageAdapters.add(new RecycleAdapterParams(listItem
                    , DefaultItemViewProvider.getInstance(context).createView(null, 0,items.get(position))));
            position++;
            if(position >= size) {
                break;
            }
        }

        // Pads with placeholder rows so every page has the same row count.
        while(position != AppConfig.pageSpacing) {
            CommonListParams dummyListItem = new ListItem();
            dummyListItem.setTemplateName("dummyNews");

            pageAdapters.add(new RecycleAdapterParams(dummyListItem
                    , DefaultItemViewProvider.getInstance(context).createView(null, 0, dummyListItem)));

            position++;
        }

        // Row clicks are intercepted here and routed to onItemClick with this page's full item
        // list.
        ItemActionListener itemClickListener = (view, data) -> onItemClick(items, view, data);
        ((BaseRecyclerView) holder.itemsList).setInterceptItemClickListener(itemClickListener);
        // A recycled holder keeps its adapter, which is refilled; a fresh holder gets a new
        // MultiItemRecycleAdapter without stable ids.
        MultiItemRecycleAdapter adapter = (MultiItemRecycleAdapter) holder.itemsList.getAdapter();
        if (adapter != null) {
            adapter.setItems(pageAdapters);
            adapter.notifyDataChanged();
        } else {
            adapter = new MultiItemRecycleAdapter();
            adapter.setItems(pageAdapters);
            adapter.setHasStableIds(false);
            holder.itemsList.setAdapter(adapter);
        }
    }

    /**
     * The feed result stored on the root view tag is what onClick and onViewDetachedFromWindow
     * read back later.
     */
    private void bindSeeAll(SliderViewHolder holder, ListItem obj) {
        holder.rootView.setTag(R.string.section_type_tag, obj);

        if (obj.getSeeAllItem() != null) {
            // An empty feed title falls back to the current section item's title.
            if(TextUtils.isEmpty(obj.getTitle())){
                obj.setTitle(sectionItem.getTitle());
            }
            holder.seeAllButton.setVisibility(View.VISIBLE);
        } else {
            holder.seeAllButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on a data-set
        // change, so pages are rebound through the recycle bin after setSection.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ListSectionItem item = sections.get(position);
        if (item != null && item.getName() != null) {
            return item.getName();
        }
        return "";
    }

    /**
     * Pages take 0.94 of the pager width only when the stored "IsHighEnd" preference exceeds 2015;
     * otherwise the default width applies.
     */
    public float getPageWidth(int position) {
        if (position < sections.size()
                && PreferenceUtil.getInt(context, "IsHighEnd", 0) > 2015) {
            return (0.94f);
        }
        return super.getPageWidth(position);
    }

    /**
     * Returns null when no holder has been bound at that position since the last setSection.
     */
    public BaseViewHolder getHolder(int currentPosition) {
        return holders.get(currentPosition);
    }

    @Override
    public void bindViewHolder(final SliderViewHolder holder, int position) {
        holder.contentLayout.setVisibility(View.GONE);

        // Must precede loadPage, which keys the builder by holder.position and uses it for each
        // item's parent section.
        holder.position = position;
        loadPage(sections.get(position).getDefaultUrl(), holder, position);
        holders.put(position, holder);
    }

    @Override
    public SliderViewHolder createViewHolder(ViewGroup container) {
        // The inflater is recreated whenever the container's context differs from the cached one.
        if (inflater == null || inflater.getContext() != container.getContext()) {
            this.inflater = LayoutInflater.from(container.getContext());
        }
        View itemView = inflater.inflate(R.layout.section_slider_pager_layout2, container, false);
        return new SliderViewHolder(itemView);
    }

    /**
     * Clicks only when the button is visible, which happens after a successful load that carried a
     * see-all item.
     */
    public void performSeeAllClick(BaseViewHolder holder) {
        if (holder != null) {
            SliderViewHolder currentHolder = (SliderViewHolder) holder;
            if (currentHolder.seeAllButton.getVisibility() == View.VISIBLE) {
                currentHolder.seeAllButton.performClick();
            }
        }
    }

    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    /**
     * Replaces the section source and clears per-position holders, builders and the language
     * index. Keys are removed from the highest index down, so the indices still to visit are not
     * shifted by each removal.
     */
    public void setSection(View parent, ListItem sectionItem) {
        this.parentView = parent;
        this.sectionItem = sectionItem;
        sections = SectionOrderUtils.getSectionItemsForItem(this.sectionItem);
        items = this.sectionItem.getArrListItems();

        int itemCount = holders.size();
        for(int i=itemCount-1; i>=0; i--) {
            int key = holders.keyAt(i);
            holders.remove(key);
        }

        itemCount = builders.size();
        for(int i=itemCount-1; i>=0; i--) {
            int key = builders.keyAt(i);
            builders.remove(key);
        }
        languageIndex = -1;
    }

    /**
     * Both the retry in onStateAction and the See All click read this value rather than a holder's
     * own position, so the caller must keep it equal to the selected page.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The action id is not used. The rebuilt request carries the original builder's callback, so
     * the response still goes to the holder captured when the page was first loaded.
     */
    @Override
    public void onStateAction(int id) {
        FeedParams.FeedParamBuilder feedParamBuilder = builders.get(currentPosition);
        if (feedParamBuilder != null) {
            FeedParams.FeedParam feedParam = feedParamBuilder.build();
            FeedManager.getInstance().executeRequest(feedParam);
        }
    }

    /**
     * Holds one page's views plus the state of its in-flight request: the bound position, the sent
     * request, the requested URL and the reload flag.
     */
    class SliderViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {

        View rootView;
        View dividerView;
        ProgressBar progressBar;
        RecyclerView itemsList;
        LinearLayout contentLayout;
        RelativeLayout seeAllButton;
        LinearLayout headerLayout;
        int position;
        FeedParams.FeedParam request;
        String url;
        boolean needsReload;

        SliderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headerLayout = itemView.findViewById(R.id.header_layout);
            contentLayout = (LinearLayout) itemView.findViewById(2131427776);
            itemsList = (RecyclerView) itemView.findViewById(R.id.items_list);
            dividerView = itemView.findViewById(R.id.divider_view);
            seeAllButton = (RelativeLayout) itemView.findViewById(R.id.see_all_button);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Lets the list prefetch five rows when it is nested in another scrolling view.
            layoutManager.setInitialPrefetchItemCount(5);
            itemsList.setLayoutManager(layoutManager);


            // Only the See All button is wired to onClick.
            seeAllButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The feed result is read before super.onClick. Nothing happens until a successful
            // load has set this tag.
            ListItem obj = (ListItem) rootView.getTag(R.string.section_type_tag);
            super.onClick(view);
            int id = view.getId();

            if (obj != null && R.id.see_all_button == id) {
                // The section at currentPosition takes the see-all redirect URL and the feed's
                // template, and is then passed to the listener stored on the parent view under
                // R.id.parent_item, if one exists.
                ListSectionItem item = sections.get(currentPosition);
                item.setSeeAllUrl(obj.getSeeAllItem().getRedirectURL());
                item.setTemplateName(obj.getTemplateName());
                view.setTag(R.string.analytics_article_parent, obj.getTitle());
                ItemActionListener itemClickListener = null;
                if (parentView != null) {
                    itemClickListener = (ItemActionListener) parentView.getTag(R.id.parent_item);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // no op.
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // On detach, the per-item page maps built in bindPageItems are dropped and the
            // request's callback reference is cleared, but only when the stored feed has items.
            ListItem obj = (ListItem) rootView.getTag(R.string.section_type_tag);
            if (obj == null) {
                return;
            }

            ArrayList<ListItem> listItems = obj.getArrListItems();
            if (listItems != null && !listItems.isEmpty()) {
                for (ListItem item : listItems) {
                    item.setPages(null);
                }
                request.onDataProcessed = null;
            }
        }
    }
}
