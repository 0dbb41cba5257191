/*
 * Runs the search screen: a SearchSuggestionsPresenter owns the toolbar input and suggestion list
 * and drives this activity through SearchListener (setQuery, setState, setProgressVisible). When
 * the state becomes 2, the stored query is put into the search URL and fetched. A data list
 * becomes tabs in a ViewPager, an "All" tab plus one per item with a see-all link. A response with
 * only arrListItem is handed to ListLoader as a single list, and failures go through
 * FeedLoaderUtil into the error container. Page selection is forwarded to the visible fragment,
 * and page events are turned into analytics screen views.
 */
package com.ixvevel.etimes.feature.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.list.controls.data.page.Page;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;

import app.home.section.ListLoader;
import app.home.section.PlaceholderUtils;
import app.sections.SectionPagerAdapter;
import app.feed.state.FeedActionListener;
import analytics2.AnalyticsManager;
import app.item.ItemActionListener;
import app.ads.AdListener2;
import app.filter.PageEventListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends ToolBarActivity implements SearchSuggestionsPresenter.SearchListener, FeedActionListener, ItemActionListener<Object>, PageEventListener
{
    private TabLayout tabLayout;
    private View contentView;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private FrameLayout searchContainer;
    private FrameLayout errorContainer;
    private CommonListData searchResults;
    /**
     * Built by fetchSearchResults and reused as the All tab's URL and, for list-only responses, as
     * the URL handed to ListLoader.
     */
    private String requestUrl;
    /**
     * Parent of every tab section and of the ListLoader list; its name becomes "Search/" plus the
     * query once any item has a see-all link.
     */
    private ListSectionItem rootSection;
    private SearchSuggestionsPresenter suggestions;
    /**
     * One entry per tab, in tab order; onItemClick relies on this order to turn a name into a page
     * index.
     */
    private ArrayList<ListSectionItem> sections;
    private SectionPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;
    private ArrayList<ListItem> items;
    private String searchQuery;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchview);
        initToolbar();
        initViews();
    }

    /**
     * Must run before initViews, since the presenter reads the search field and its icons from
     * this toolbar.
     */
    protected void initToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar_top);
        toolbar.setNavigationIcon(R.drawable.back_icon);
    }

    private void setContentVisibility(int visibility)
    {
        tabLayout.setVisibility(visibility);
        contentView.setVisibility(visibility);
        viewPager.setVisibility(visibility);
    }

    /**
     * Called from setState(2). Replaces "query=" in the configured search URL with the encoded
     * query (every occurrence, as String.replace does), fills user placeholders, and requests the
     * feed parsed as CommonListData.
     */
    private void fetchSearchResults()
    {
        String encodedQuery = searchQuery;
        try
        {
            // The encoded form goes into a local, so the field keeps the raw query for later
            // fetches and rootSection names.
            encodedQuery = URLEncoder.encode(searchQuery, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        requestUrl = TaltaTecUrls.searchUrl.replace("query=", "query=" + encodedQuery.trim());
        requestUrl = PlaceholderUtils.replaceUserPlaceholders(requestUrl);
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(requestUrl, new FeedManager.OnDataProcessed()
        {
            @Override
            public void onDataProcessed(Response response)
            {
                FeedResponse feedResponse = (FeedResponse)response;
                if (feedResponse.hasSucceeded())
                {
                    searchResults = (CommonListData)feedResponse.getBusinessObj();
                    if (searchResults != null)
                    {
                        // A non-empty data list means grouped results shown as tabs; otherwise a
                        // non-empty arrListItem means a flat list, which ListLoader renders from
                        // the same URL without tabs.
                        if (searchResults.getDataList() != null && searchResults.getDataList().size() > 0)
                        {
                            items = searchResults.getDataList();
                            buildSections();
                            return;
                        } else if (searchResults.getArrListItem() != null && searchResults.getArrListItem().size() > 0)
                        {
                            loadSearchUrl(requestUrl);
                            return;
                        } else
                        {
                            // No usable items: the status is overwritten with -1301 so the
                            // response takes the failure path below like a failed request.
                            feedResponse.setStatusCode(-1301);
                        }
                    } else
                    {
                        feedResponse.setStatusCode(-1301);
                    }
                }
                // Reached on failure or empty data; FeedLoaderUtil gets this activity as its
                // action listener, so its action comes back through onStateAction.
                searchContainer.setVisibility(View.GONE);
                FeedLoaderUtil.loadFeedWithProgress(SearchActivity.this, feedResponse, errorContainer, progressBar, SearchActivity.this, null);
            }
        }).setModelClassForJson(CommonListData.class).setCachingTimeInMins(10);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    /**
     * Finds the views, then builds the presenter, whose toolbar must be set before its initViews.
     * Starts in state 0, which hides results and progress and lists recent searches.
     */
    private void initViews()
    {
        tabLayout = findViewById(R.id.tabs);
        contentView = findViewById(R.id.parent_search_container);
        viewPager = findViewById(R.id.mainViewPager);
        progressBar = findViewById(R.id.progress_bar);
        searchContainer = findViewById(R.id.searchcontainer);
        errorContainer = findViewById(R.id.error_container);
        suggestions = new SearchSuggestionsPresenter(this, searchContainer, errorContainer, progressBar);
        suggestions.setToolbar(toolbar);
        suggestions.initViews();
        rootSection = new ListSectionItem();
        rootSection.setName("Search");
        setState(0);
        suggestions.applyState(0);
    }

    /**
     * Fires onPageSelected for the current page by hand, because ViewPager does not report the
     * page that is current when an adapter is first set; it is posted so it runs after the adapter
     * and tabs are in place.
     */
    private void dispatchPageSelected()
    {
        pageListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Turns the data list into tab sections. The first pass always adds an "All" tab that reuses
     * requestUrl, and each item with a see-all link adds a tab named by its title that loads the
     * link's redirect URL. For example, three items of which two have see-all links give three
     * tabs: All, then those two titles in item order.
     */
    private void buildSections()
    {
        sections = new ArrayList<>();
        boolean isFirst = true;
        for (ListItem item : items)
        {
            if (isFirst)
            {
                ListSectionItem section = new ListSectionItem();
                section.setName("All");
                section.setTemplateName("All");
                section.setId("All-01");
                section.setDefaultUrl(requestUrl);
                section.setParent(rootSection);
                sections.add(section);
                isFirst = false;
            }
            if (item.getSeeAllItem() != null)
            {
                ListSectionItem section = new ListSectionItem();
                section.setName(item.getTitle());
                section.setTemplateName(item.getSeeAllItem().getTemplateName());
                section.setId(section.getSectionId());
                section.setDefaultUrl(item.getSeeAllItem().getRedirectURL());
                rootSection.setName("Search/" + searchQuery);
                section.setParent(rootSection);
                sections.add(section);
            }
        }
        // Results become visible before the adapter is set; the progress bar is hidden only after
        // the tabs are wired to the pager.
        setContentVisibility(View.VISIBLE);
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), sections);
        initPageListener();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        progressBar.setVisibility(View.GONE);
    }

    private void loadSearchUrl(String url)
    {
        tabLayout.setVisibility(View.GONE);
        // Single-list mode: tabs are hidden and ListLoader fills searchContainer, with this
        // activity passed as its listeners and rootSection as the parent.
        ListLoader.getInstance().createListController(url, searchContainer, null, this, progressBar, this, this, null, rootSection);
    }

    /**
     * Creates the page listener once and adds it to the pager; on later calls only a dispatch is
     * posted, since the existing listener reads pagerAdapter when called and so follows the new
     * adapter.
     */
    private void initPageListener()
    {
        if (pageListener != null)
        {
            viewPager.post(this::dispatchPageSelected);
            return;
        }
        pageListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                AdListener2 fragment = pagerAdapter.getFragmentAt(position);
                if (fragment != null)
                {
                    fragment.onVisibilityChanged(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        };
        viewPager.post(this::dispatchPageSelected);
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onItemClick(View view, Object object)
    {
        ListItem item = null;
        if (object instanceof ListItem)
        {
            item = (ListItem)object;
        }
        if (item == null)
        {
            return;
        }
        if (view.getId() == R.id.see_all)
        {
            String itemId = item.getTitle();
            if (TextUtils.isEmpty(itemId))
            {
                return;
            }
            int ctr = 0;
            for (ListSectionItem section : sections)
            {
                if (itemId.equals(section.getName()))
                {
                    break;
                }
                ctr = ctr + 1;
            }
            viewPager.setCurrentItem(ctr);
        }
    }

    @Override
    public void setQuery(String query)
    {
        searchQuery = query;
    }

    @Override
    public void onStateAction(int action)
    {
        setState(2);
        suggestions.applyState(2);
    }

    @Override
    public void setState(int state)
    {
        errorContainer.setVisibility(View.GONE);
        switch (state)
        {
            case 0:
                progressBar.setVisibility(View.GONE);
                setContentVisibility(View.GONE);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                setContentVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                fetchSearchResults();
                break;
        }
    }

    @Override
    public void setProgressVisible(int visibility)
    {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setActionBar(android.widget.Toolbar toolbar)
    {
        // Intentionally left empty.
    }

    @Override
    public boolean onPageEvent(int action, Page pageObj, Object data)
    {
        int page = 0;
        int percent = 0;
        if (data != null)
        {
            percent = (int)data;
        }
        if (pageObj != null)
        {
            page = pageObj.getPage();
        }
        switch (action)
        {
            case 0:
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search");
                }
                break;
            case 1:
                if (percent == 0)
                {
                    AnalyticsManager.sendEvent("refresh", "", "");
                }
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search");
                }
                break;
            case 2:
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search/" + page);
                }
                break;
            case 3:
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search");
                }
                break;
            case 4:
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search");
                }
                break;
            case 5:
                if (percent == 1)
                {
                    AnalyticsManager.sendScreenView("Search");
                }
                break;
        }
        return true;
    }
}
