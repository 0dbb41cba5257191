/*
 * Pager adapter that builds one page per section and recycles destroyed page holders by page kind.
 * instantiateItem takes a holder of the section's kind from its recycle queue, or creates one, and
 * lets it build or refresh its view. destroyItem removes that view and returns the holder to the
 * queue of the kind it was created as, which pageTypes remembers. pages maps each position to the
 * holder last instantiated there.
 */
package app.list2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import ads.cursor.AdPresenter;
import app.ads.AdListener2;
import app.item.ItemActionListener;
import listing.ListItemListener;

import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Displays multiple section views
 */
public class SectionPagerAdapter extends PagerAdapter {

    private Context context;

    private ArrayList<ListSectionItem> sections;

    private SparseArray<BaseListSectionHolder> pages;

    private ListItem firstItem;
    private ListItem secondItem;

    private ItemActionListener<ListItem> listener;

    private AdPresenter adLoader;

    /**
     * Detached holders queued by page kind, HTML, UserReviews or MovieShow, so a holder is only
     * handed a section of the same kind.
     */
    private Map<String, Queue<BaseListSectionHolder>> recycled;

    /**
     * Page type each live page was instantiated with.
     */
    private Map<BaseListSectionHolder, String> pageTypes = new IdentityHashMap<>();

    public SectionPagerAdapter(Context context, ArrayList<ListSectionItem> sections, ListItem firstItem, ListItem secondItem, ItemActionListener<ListItem> listener, String sectionUid, AdPresenter adLoader) {
        this.context = context;
        this.adLoader = adLoader;
        this.sections = sections;
        this.listener = listener;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.pages = new SparseArray<>(16);
        this.recycled = new HashMap<>(8);
    }

    /**
     * Must pick the same kind as the creation branches in instantiateItem, or holders of one class
     * would be queued under another kind. Example: template html gives HTML whatever the uid; uid
     * userreview-01 with no template gives UserReviews.
     */
    private String getPageType(ListSectionItem section) {
        String template = section.getTemplateName();
        //an html template decides the page type before the section uid
        if (!TextUtils.isEmpty(template)
                && template.equalsIgnoreCase("html")) {
            return "HTML";
        }

        if (section.getUid().equalsIgnoreCase("UserReview-01")) {
            return "UserReviews";
        } else {
            return "MovieShow";
        }
    }

    public BaseListSectionHolder getPage(int position) {
        return pages.get(position);
    }

    public void resetPages() {
        // Entries are never removed from pages in destroyItem, so holders that are currently
        // detached are refreshed here as well.
        for(int i = 0; i < pages.size(); i++) {
            int key = pages.keyAt(i);
            AdListener2 page = pages.get(key);
            if (page != null && page instanceof ListItemListener) {
                ((ListItemListener) page).onRefresh();
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BaseListSectionHolder page = (BaseListSectionHolder) object;
        container.removeView(page.rootView);
        // Removing the entry here keeps a holder in pageTypes only while its view is in the
        // container.
        String type = pageTypes.remove(page);
        Queue<BaseListSectionHolder> queue = recycled.get(type);
        if (queue == null)
            queue = new LinkedList<>();
        queue.add(page);
        recycled.put(type, queue);
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the pager to see the new
     * count.
     */
    public void setSections(ArrayList<ListSectionItem> items) {
        sections = items;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and reinstantiate every page after
        // notifyDataSetChanged, which sends all holders through the recycle queues.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).getName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseListSectionHolder showListPage;
        String template = sections.get(position).getTemplateName();
        String type = getPageType(sections.get(position));

        Queue<BaseListSectionHolder> queue = recycled.get(type);
        View rootView = null;
        if (queue != null) {
            showListPage = queue.poll();
        } else
            showListPage = null;

        // A new holder builds its view with reuse false; a recycled one first gets the new section
        // and then refreshes its existing view with reuse true.
        if (showListPage == null) {
            if (!TextUtils.isEmpty(template)
                    && template.equalsIgnoreCase("html")) {
                showListPage = new WebSectionPage(context, sections.get(position), firstItem, secondItem).setDataSource(listener);
            } else if (sections.get(position).getUid().equalsIgnoreCase("UserReview-01")) {
                showListPage = new CommentSectionPage(context, sections.get(position), firstItem, secondItem).setDataSource(listener);
            } else {
                showListPage = new ShowListPage(context, sections.get(position), firstItem, secondItem, adLoader).setDataSource(listener);
            }
            pages.put(position, showListPage);
            rootView = showListPage.createView(container, false);
        } else {
            //for reuse
            showListPage.setSection(sections.get(position));
            pages.put(position, showListPage);
            rootView = showListPage.createView(container, true);
        }
        pageTypes.put(showListPage, type);
        container.addView(rootView);
        return showListPage;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matched by identity against the root view the holder set in createView.
        return view == ((BaseListSectionHolder) object).rootView;
    }
}
