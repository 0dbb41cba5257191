/*
 * Shows a news screen made of two horizontal menu bars (categories and, per category, languages),
 * a content fragment below them, and a vertical pager of news details laid over it. On creation,
 * refreshAllLayouts sends NewsMenuListingRequest. Its parse step fills mNewsCategoryList and
 * mNewsLanguageList as index-aligned lists, and its delivery calls makeNewsMenuBars, which builds
 * the adapters and loads the first fragment. mCategoryPosition and mLanguagePosition index into
 * both lists, and mSelectedPositionsMap remembers one language index per category. Later reloads
 * come from the retry button, a language-settings result, or a return to the screen after at least
 * 900 seconds.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.adapter.NewsDetailAdapter;
import in.til.popkorn.ui.adapter.NewsMenuAdapter;
import in.til.popkorn.ui.enuminterface.ListDataChangeListener;
import in.til.popkorn.ui.enuminterface.OnCategoryClickListener;
import in.til.popkorn.ui.enuminterface.OnLanguageClickListener;
import in.til.popkorn.ui.fragments.NewsCategoryFragment;
import in.til.popkorn.ui.fragments.NewsFeaturedFragment;
import com.library.controls.custompager.vertical.VerticalViewPager;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

public class NewsListingActivity extends BaseActivity implements Response.ErrorListener,
        OnCategoryClickListener, ListDataChangeListener, View.OnClickListener, OnLanguageClickListener {

    /**
     * Index of the selected category in mNewsCategoryList, and of the selected entry in that
     * category's language list. Every refresh path reads both to pick what to show.
     */
    private int mCategoryPosition = 0;
    private int mLanguagePosition = 0;
    /**
     * Set from the language-settings result. It makes refreshAllLayouts recompute per-category
     * language choices before reloading, and is cleared once that runs.
     */
    private boolean mIsLanguageChanged = false;

    private ArrayList<String> mNewsCategoryList;
    /**
     * One list of lowercase sub-menu names per category, in the same order as mNewsCategoryList.
     * An entry may be empty, which shows the no-subcategory view and passes "" to the fragment.
     */
    private ArrayList<ArrayList<String>> mNewsLanguageList;
    private NewsCategoryFragment mFragment;
    private NewsFeaturedFragment mFeaturedFragment;
    private RecyclerView mCategoryRecyclerView;
    private LinearLayoutManager mCategoryLayoutManager;
    private NewsMenuAdapter mCategoryAdapter;
    private RecyclerView mLanguageRecyclerView;
    private LinearLayoutManager mLanguageLayoutManager;
    private NewsMenuAdapter mLanguageAdapter;
    RelativeLayout rlNoInternet;
    private VerticalViewPager mNewsDetailPager;
    private NewsDetailAdapter mNewsDetailAdapter;
    private int mOpenTabPosition = -1;
    /**
     * Last page reported by the detail pager's scroll callback. The next-story button advances
     * from it.
     */
    private int mNewsDetailPagerPosition = 0;
    LinearLayout mNoSubcategoryView;
    RelativeLayout noResultView;
    private ImageView mRajniImageView;
    /**
     * Set in onStop and when a detail is opened. onStart and onBackPressed compare it with the
     * clock, using 3 * 60 * 5 = 900 seconds, to decide whether to reload.
     */
    private long mLastRefreshTime;
    /**
     * Lets refreshAllLayouts reuse the already loaded menus instead of requesting them again.
     */
    private boolean mIsPageRefresh;
    private AnimationDrawable mRajniAnimation;
    /**
     * Maps a category index to the language index chosen for it. It is seeded by
     * populateSelectedMap and overwritten by onLanguageClick, so returning to a category restores
     * its language.
     */
    private HashMap<Integer, Integer> mSelectedPositionsMap;

    /**
     * Exposes the detail pager page that was last scrolled to.
     */
    public int getmNewsDetailPagerPosition() {
        return mNewsDetailPagerPosition;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_news_listing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.news));
        mSelectedPositionsMap = new HashMap<>();

        // Uses the same navigation value that newsDetailsClosed passes when it restores the bottom
        // bar.
        APP_NAVIGATION_POSITION = 3;
        setBottomNavigationView(APP_NAVIGATION_POSITION);
        mNoSubcategoryView = (LinearLayout) findViewById(R.id.ll_no_subcategory);

        rlNoInternet = (RelativeLayout) findViewById(R.id.rl_no_internet);

        // Only the inner no-internet view is made visible here. From then on, the whole error
        // block is shown or hidden through rlNoInternet alone.
        RelativeLayout mNoInternet = (RelativeLayout) rlNoInternet.findViewById(R.id.no_internet);
        mNoInternet.setVisibility(View.VISIBLE);
        rlNoInternet.setVisibility(View.GONE);

        mCategoryRecyclerView = (RecyclerView) findViewById(R.id.rv_news_category);
        mLanguageRecyclerView = (RecyclerView) findViewById(R.id.rv_news_language);

        // use a linear layout manager
        mCategoryLayoutManager = new LinearLayoutManager(this);
        mCategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryRecyclerView.setLayoutManager(mCategoryLayoutManager);

        mLanguageLayoutManager = new LinearLayoutManager(this);
        mLanguageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLanguageRecyclerView.setLayoutManager(mLanguageLayoutManager);
        // On the first call both flags are false, so this always issues the menu request when
        // online.
        refreshAllLayouts();

        mRajniImageView = (ImageView) findViewById(R.id.imgView);
        Button refreshButton = (Button) findViewById(R.id.refreshButton);
        // The retry button plays the frame animation for two seconds before checking the
        // connection, so the check happens after the animation has started.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                mRajniAnimation = (AnimationDrawable) mRajniImageView
                        .getBackground();
                mRajniAnimation.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //to check for internet
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(NewsListingActivity.this);
                        if (isConnected) {
                            rlNoInternet.setVisibility(View.GONE);
                            // If the menus never loaded, they are requested again. Otherwise the
                            // current category and language are reloaded in place, without
                            // recomputing language choices as refreshAllLayouts does.
                            if (mNewsCategoryList == null) {
                                hitApiForNewsCategories();
                            } else {
                                if (mNewsCategoryList.get(mCategoryPosition).equalsIgnoreCase("featured")) {
                                    mFeaturedFragment.clearLists();
                                    loadFeaturedFragment();
                                    // The background-refresh flag is set before the fetch, so the
                                    // featured fragment treats this fetch as a refresh.
                                    mFeaturedFragment.setIsBackgroundRefresh(true);
                                    mFeaturedFragment.hitFeaturedNewsApi(true);
                                    mNoSubcategoryView.setVisibility(View.VISIBLE);
                                } else {
                                    mLanguageAdapter.setLanguagePosition(mLanguagePosition);
                                    mLanguageAdapter.notifyDataSetChanged();
                                    mLanguageRecyclerView.scrollToPosition(mLanguagePosition);
                                    if (mNewsLanguageList.get(mCategoryPosition) != null &&
                                            mNewsLanguageList.get(mCategoryPosition).size() != 0) {

                                        mNoSubcategoryView.setVisibility(View.GONE);
                                        mFragment.updateView(mNewsCategoryList.get(mCategoryPosition),
                                                mNewsLanguageList.get(mCategoryPosition).get(mLanguagePosition), true);
                                    } else {
                                        mNoSubcategoryView.setVisibility(View.VISIBLE);
                                        mFragment.updateView(mNewsCategoryList.get(mCategoryPosition), "", true);
                                    }
                                }
                                mCategoryRecyclerView.setVisibility(View.VISIBLE);
                                mLanguageRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // When still offline, the animation stops and the image returns to its
                            // outline drawable. The no-internet block stays shown.
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            mRajniAnimation.stop();
                        }
                    }
                }, 2000);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the language-change request that carries a true
        // KEY_LANGUAGE_CHANGED extra. Then the share menu is rebuilt and the layouts are reloaded
        // with new language preferences.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LANGUAGE_CHANGE_REQUEST_CODE) {
                if (data != null) {
                    mIsLanguageChanged = data.getBooleanExtra("KEY_LANGUAGE_CHANGED", false);
                    if (mIsLanguageChanged) {
                        invalidateOptionsMenu();
                        refreshAllLayouts();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart sees mLastRefreshTime as 0, so the difference is huge and no reset
        // happens; the second check then fails and nothing reloads. After a stop, a return within
        // 900 seconds only clears the timestamp. A return after, for example, 1000 seconds reloads
        // the page, unless a detail is open.
        if ((System.currentTimeMillis() - mLastRefreshTime) / 1000 < (3 * 60 * 5)) {
            mLastRefreshTime = 0;
            return;
        }
        if (mLastRefreshTime > 0 && !isNewsDetailClicked) {
            mIsPageRefresh = true;
            refreshAllLayouts();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Offline, it shows the no-internet block. Online, it requests the menus when this is a fresh
     * load or no menus exist, and otherwise reloads the selected category in place from the cached
     * lists.
     */
    private void refreshAllLayouts() {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            if ((!mIsLanguageChanged && !mIsPageRefresh) || mNewsCategoryList == null) {
                hitApiForNewsCategories();
            } else {
                mIsPageRefresh = false;
                if (mIsLanguageChanged) {
                    // After a language change, the per-category defaults are rebuilt from the new
                    // preferences, and the current category takes its new default. For example, if
                    // the map now holds 2 for category 1, mLanguagePosition becomes 2.
                    populateSelectedMap();
                    mLanguagePosition = mSelectedPositionsMap.get(mCategoryPosition);
                }
                mIsLanguageChanged = false;

                // A featured category gets a cleared and re-added featured fragment with a
                // background fetch. Other categories update the shared category fragment with the
                // selected sub-menu name, or "" when the category has none.
                if (mNewsCategoryList.get(mCategoryPosition).equalsIgnoreCase("featured")) {
                    mFeaturedFragment.clearLists();
                    loadFeaturedFragment();
                    mFeaturedFragment.setIsBackgroundRefresh(true);
                    mFeaturedFragment.hitFeaturedNewsApi(true);
                    mNoSubcategoryView.setVisibility(View.VISIBLE);
                } else {
                    mLanguageAdapter.setLanguagePosition(mLanguagePosition);
                    mLanguageAdapter.notifyDataSetChanged();
                    mLanguageRecyclerView.scrollToPosition(mLanguagePosition);
                    if (mNewsLanguageList.get(mCategoryPosition) != null &&
                            mNewsLanguageList.get(mCategoryPosition).size() != 0) {

                        mNoSubcategoryView.setVisibility(View.GONE);
                        mFragment.updateView(mNewsCategoryList.get(mCategoryPosition), mNewsLanguageList.get(mCategoryPosition).get(mLanguagePosition), true);
                    } else {
                        mNoSubcategoryView.setVisibility(View.VISIBLE);
                        mFragment.updateView(mNewsCategoryList.get(mCategoryPosition), "", true);
                    }
                }

                rlNoInternet.setVisibility(View.GONE);
            }
        } else {
            rlNoInternet.setVisibility(View.VISIBLE);
            if (mRajniImageView != null) {
                mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        APP_NAVIGATION_POSITION = 3;
    }

    /**
     * Success reaches no listener here. The request's own deliverResponse builds the menus, while
     * network and parse failures go to onErrorResponse.
     */
    private void hitApiForNewsCategories() {
        // method 0 is a GET request
        NewsMenuListingRequest newsMenuListingRequest = new NewsMenuListingRequest(0, APIEndPoint.BASE_URL_FILMIPOP_NEWS + "list", this);
        VolleySingleton.getInstance().addToDataRequestQueue(newsMenuListingRequest, RequestTag.NEWS_LISTING);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failure, including a JSON parse error, shows the no-internet block and resets the
        // retry animation if it was started.
        rlNoInternet.setVisibility(View.VISIBLE);
        if (mRajniImageView != null) {
            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
        }
        if (mRajniAnimation != null) {
            mRajniAnimation.stop();
        }
    }

    /**
     * Runs on delivery of the menu response, after the parse step has filled both lists. The
     * category adapter receives only the category names; the language adapter receives the nested
     * lists with its flag set to true.
     */
    private void makeNewsMenuBars() {

        mCategoryAdapter = new NewsMenuAdapter(this, mNewsCategoryList, null, false, mCategoryPosition);
        mCategoryAdapter.setCategoryClickListener(this);
        mLanguageAdapter = new NewsMenuAdapter(this, null, mNewsLanguageList, true, mCategoryPosition);
        mLanguageAdapter.setLanguageClickListener(this);

        mCategoryRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryRecyclerView.scrollToPosition(mCategoryPosition);
        // Must run before the map lookups below, since it fills an entry for every category index.
        populateSelectedMap();

        if (mNewsCategoryList != null && mNewsCategoryList.size() > 0) {
            // The first category decides the initial fragment: the featured fragment for
            // "featured", otherwise the shared category fragment.
            if (mNewsCategoryList.get(0).equalsIgnoreCase("featured")) {
                if (mFeaturedFragment == null)
                    mFeaturedFragment = new NewsFeaturedFragment();
                // Skips the fragment transaction while the activity is finishing, since the
                // response can arrive after the user has left.
                if (!isFinishing())
                    loadFeaturedFragment();

                mNoSubcategoryView.setVisibility(View.VISIBLE);
            } else {
                if (mFragment == null) {
                    if (mNewsLanguageList.get(0) != null && mNewsLanguageList.get(0).size() != 0) {
                        // This uses mLanguagePosition before it takes the remembered value below.
                        // The posted update afterwards applies the remembered language.
                        mFragment = NewsCategoryFragment.newInstance(mNewsCategoryList.get(0), mNewsLanguageList.get(0).get(mLanguagePosition));
                        mNoSubcategoryView.setVisibility(View.GONE);
                    } else {
                        mNoSubcategoryView.setVisibility(View.VISIBLE);
                        mFragment = NewsCategoryFragment.newInstance(mNewsCategoryList.get(0), "");
                    }
                }
                if (!isFinishing())
                    loadCategoryFragment();
                // Reads the remembered language for category 0, so the first category opens on the
                // sub-menu matching the user's languages.
                mLanguagePosition = mSelectedPositionsMap.get(0);
                mLanguageAdapter.setLanguagePosition(mSelectedPositionsMap.get(0));
                mLanguageAdapter.setCategoryPosition(0);
                mLanguageAdapter.notifyDataSetChanged();

                mLanguageRecyclerView.setAdapter(mLanguageAdapter);
                mLanguageRecyclerView.scrollToPosition(mLanguagePosition);
                mCategoryRecyclerView.scrollToPosition(0);
                mCategoryAdapter.setCategoryPosition(0);
                mCategoryAdapter.notifyDataSetChanged();

                // Posted so that the view update runs in a later main-thread message, after this
                // call returns and behind the just-committed replace, which the fragment manager
                // executes later.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNewsLanguageList.get(0) != null &&
                                mNewsLanguageList.get(0).size() != 0) {

                            mNoSubcategoryView.setVisibility(View.GONE);
                            mFragment.updateView(mNewsCategoryList.get(0), mNewsLanguageList.get(0).get(mLanguagePosition), true);
                        } else {
                            mNoSubcategoryView.setVisibility(View.VISIBLE);
                            mFragment.updateView(mNewsCategoryList.get(0), "", true);
                        }
                    }
                });
            }
        }
    }

    /**
     * For each category, it picks the first preferred language found in that category's sub-menus,
     * checked in the order of the stored preference list, and falls back to index 0. "hindi"
     * prefers a "bollywood" entry and "english" prefers a "hollywood" entry. For example, for
     * sub-menus ["bollywood", "hollywood", "tamil"], preferences [English, Hindi] give 1, [Tamil]
     * gives 2, and [Marathi] gives 0.
     */
    private void populateSelectedMap() {
        ArrayList<Language> personalizedLanguageList = Utils.getLanguageSelectedLocalList();

        for (int i = 0; i < mNewsCategoryList.size(); i++) {
            ArrayList<String> languages = mNewsLanguageList.get(i);
            int bollywoodIndex = -1, hollywoodIndex = -1;
            int index = 0;
            // Records the last index of the two film-industry entries, or -1 if absent, before the
            // preferences are scanned.
            for (int k = 0; k < languages.size(); k++) {
                if (languages.get(k).equalsIgnoreCase("bollywood")) {
                    bollywoodIndex = k;
                }
                if (languages.get(k).equalsIgnoreCase("hollywood")) {
                    hollywoodIndex = k;
                }
            }

            for (int j = 0; j < personalizedLanguageList.size(); j++) {
                if (personalizedLanguageList.get(j).getLanguage_name().equalsIgnoreCase("hindi")) {
                    if (bollywoodIndex != -1) {
                        index = bollywoodIndex;
                        break;
                    }
                    if (languages.contains(personalizedLanguageList.get(j).getLanguage_name().toLowerCase())) {
                        index = languages.indexOf(personalizedLanguageList.get(j).getLanguage_name().toLowerCase());
                        break;
                    }
                }
                if (personalizedLanguageList.get(j).getLanguage_name().equalsIgnoreCase("english")) {
                    if (hollywoodIndex != -1) {
                        index = hollywoodIndex;
                        break;
                    }
                    if (languages.contains(personalizedLanguageList.get(j).getLanguage_name().toLowerCase())) {
                        index = languages.indexOf(personalizedLanguageList.get(j).getLanguage_name().toLowerCase());
                        break;
                    }
                }
                if (languages.contains(personalizedLanguageList.get(j).getLanguage_name().toLowerCase())) {
                    index = languages.indexOf(personalizedLanguageList.get(j).getLanguage_name().toLowerCase());
                    break;
                }
            }
            mSelectedPositionsMap.put(i, index);
        }
    }

    /**
     * Opens the detail overlay at currentPosition over the given list. The flag must be set before
     * setSupportActionBar(getToolbar()), because getToolbar picks the detail toolbar from it.
     * Setting mLastRefreshTime here makes the back-press check measure from when the detail was
     * opened.
     */
    public void newsDetailClicked(int currentPosition, ArrayList<NewsItem> newsList, int menuPosition, int subMenuPosition) {
        //set last refreshtime
        mLastRefreshTime = System.currentTimeMillis();

        hideBottomNavigationView();
        isNewsDetailClicked = true;
        setSupportActionBar(getToolbar());
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        invalidateOptionsMenu();
        setToolBarTitle(getString(R.string.news));
        mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerNewsDetail);
        // Detaching the old adapter first drops pages left from an earlier detail session before a
        // fresh adapter is attached.
        mNewsDetailPager.setAdapter(null);
        mNewsDetailAdapter = new NewsDetailAdapter(getSupportFragmentManager(), false);
        mNewsDetailPager.setAdapter(mNewsDetailAdapter);
        mNewsDetailPager.setOffscreenPageLimit(0);
        mNewsDetailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mNewsDetailPagerPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the listing scrolled to the same index as the detail page, so closing the
                // detail lands near the story just read.
                scrollToListPosition(mCategoryPosition, position);
                setSupportActionBar(getToolbar());
                getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
                setToolBarTitle(getString(R.string.news));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mNewsDetailAdapter.changeNewsList(newsList);
        mNewsDetailPager.setCurrentItem(currentPosition);
        findViewById(R.id.layout_new_detail).setVisibility(View.VISIBLE);
    }

    /**
     * The scroll is posted to the list's view so it runs on the main thread after pending layout.
     * Any exception from reaching the list is swallowed, so a page change never fails here.
     */
    private void scrollToListPosition(int selectedTabPosition, final int position) {
        try {

            if (mFragment != null) {
                mFragment.getRecyclerView().post(new Runnable() {

                    @Override
                    public void run() {
                        mFragment.getRecyclerView().scrollToPosition(position);
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected Toolbar getToolbar() {
        // While a detail is open, the overlay's own toolbar is used, so toolbar setup, title and
        // menu apply to the detail screen.
        return isNewsDetailClicked ? (Toolbar) findViewById(R.id.toolbarNewsDetail) : super.getToolbar();
    }

    /**
     * Replaces the detail pages only while a detail is open and the update belongs to the category
     * and language currently shown. Lists loaded for another tab are ignored.
     */
    public void changeList(ArrayList<NewsItem> newsListNew, int categoryPosition, int subMenuPosition) {
        if (mNewsDetailAdapter != null && isNewsDetailClicked && mCategoryPosition == categoryPosition && mLanguagePosition == subMenuPosition) {
            mNewsDetailAdapter.changeNewsList(newsListNew);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_news) {
            // The next-story title reads "No more stories." on the last item, and then the pager
            // is left where it is.
            if (!((TextView) view.findViewById(R.id.nextNewsTitle)).getText().equals("No more stories."))
                mNewsDetailPager.setCurrentItem(mNewsDetailPagerPosition + 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail overlay. It reloads the listing only if the detail was
        // opened at least 900 seconds ago; for example, after 600 seconds the timestamp is just
        // cleared.
        if (isNewsDetailClicked) {
            newsDetailsClosed();
            if ((System.currentTimeMillis() - mLastRefreshTime) / 1000 < (3 * 60 * 5)) {
                mLastRefreshTime = 0;
                return;
            }
            if (mLastRefreshTime > 0) {
                mIsPageRefresh = true;
                refreshAllLayouts();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void newsDetailsClosed() {
        setBottomNavigationView(3);
        // Cleared before setSupportActionBar(getToolbar()), so the main toolbar is restored rather
        // than the detail one.
        isNewsDetailClicked = false;
        setSupportActionBar(getToolbar());
        findViewById(R.id.layout_new_detail).setVisibility(View.GONE);
        invalidateOptionsMenu();
        mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerNewsDetail);
        // Removing the adapter leaves the hidden pager with no pages until the next detail is
        // opened.
        mNewsDetailPager.setAdapter(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the share action with id 4. It is visible only while a detail is open, and each
        // invalidateOptionsMenu call re-evaluates that.
        MenuItem menuShareItem = menu.add(Menu.NONE, 4, Menu.NONE, "Share")
                .setIcon(R.drawable.ic_action_social_share);
        MenuItemCompat.setShowAsAction(menuShareItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        menuShareItem.setVisible(isNewsDetailClicked);

        return super.onCreateOptionsMenu(menu);
    }


    private int getCategoryPosition(int pos, boolean isFromFeatured, String categoryName)
    {
        // Clicks from the featured screen carry a category name, which is looked up by position.
        // For example, "tv" in ["featured", "movies", "tv"] gives 2. Bar clicks pass their index
        // directly.
        return isFromFeatured ? mNewsCategoryList.indexOf(categoryName) : pos;
    }

    @Override
    public void onCategoryClick(final int position, boolean isFromFeatured, String categoryName) {
        final int tempPos = getCategoryPosition(position, isFromFeatured, categoryName);
        // Clicking the tab that is already selected does nothing. Otherwise both bars are
        // re-pointed at the new category, with its remembered language selected.
        if (mCategoryPosition != tempPos) {
            mLanguagePosition = mSelectedPositionsMap.get(tempPos);
            mLanguageAdapter.setLanguagePosition(mSelectedPositionsMap.get(tempPos));
            mLanguageAdapter.setCategoryPosition(tempPos);
            mLanguageAdapter.notifyDataSetChanged();

            mLanguageRecyclerView.setAdapter(mLanguageAdapter);
            mLanguageRecyclerView.scrollToPosition(mLanguagePosition);
            mCategoryRecyclerView.scrollToPosition(tempPos);
            mCategoryAdapter.setCategoryPosition(tempPos);
            mCategoryAdapter.notifyDataSetChanged();

            // A featured category hides the language bar and reuses the featured fragment with its
            // lists cleared. Other categories show the bar and reuse one category fragment, which
            // updateView switches to the new category.
            if (mNewsCategoryList.get(tempPos).equalsIgnoreCase("featured")) {
                mNoSubcategoryView.setVisibility(View.VISIBLE);
                if (mFeaturedFragment == null) {
                    mFeaturedFragment = new NewsFeaturedFragment();
                } else {
                    mFeaturedFragment.clearLists();
                }
                loadFeaturedFragment();
                mLanguageRecyclerView.setVisibility(View.GONE);
            } else {
                mLanguageRecyclerView.setVisibility(View.VISIBLE);
                if (mFragment == null) {
                    if (mNewsLanguageList.get(tempPos) != null && mNewsLanguageList.get(tempPos).size() != 0) {
                        mFragment = NewsCategoryFragment.newInstance(mNewsCategoryList.get(tempPos), mNewsLanguageList.get(tempPos).get(mLanguagePosition));
                        mNoSubcategoryView.setVisibility(View.GONE);
                    } else {
                        mNoSubcategoryView.setVisibility(View.VISIBLE);
                        mFragment = NewsCategoryFragment.newInstance(mNewsCategoryList.get(tempPos), "");
                    }
                }
                loadCategoryFragment();

                // The posted update uses the captured tempPos, not mCategoryPosition, and runs
                // after the replace committed above. It passes false where the refresh paths pass
                // true.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mNewsLanguageList.get(tempPos) != null &&
                                mNewsLanguageList.get(tempPos).size() != 0) {

                            mNoSubcategoryView.setVisibility(View.GONE);
                            mFragment.updateView(mNewsCategoryList.get(tempPos), mNewsLanguageList.get(tempPos).get(mLanguagePosition), false);
                        } else {
                            mNoSubcategoryView.setVisibility(View.VISIBLE);
                            mFragment.updateView(mNewsCategoryList.get(tempPos), "", false);
                        }
                    }
                });
            }
            // Updated last, so the checks above still compare against the previously selected
            // category.
            mCategoryPosition = tempPos;
        }
    }

    private void loadFeaturedFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both loaders replace whatever is in the R.id.view container, so only one content
        // fragment is attached at a time.
        transaction.replace(R.id.view, mFeaturedFragment, null);
        transaction.commit();
    }

    private void loadCategoryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view, mFragment, null);
        transaction.commit();
    }

    @Override
    public void changeMovieNewsDetailList(ArrayList<MovieNewsItem> newsListNew) {
    }

    @Override
    public void changeNewsDetailList(ArrayList<NewsItem> newsListNew) {
        // Passes the current positions, so changeList's check reduces to whether a detail is open.
        changeList(newsListNew, mCategoryPosition, mLanguagePosition);
    }

    @Override
    public void onLanguageClick(int position) {
        if (mLanguagePosition != position) {

            // Stores the choice for the current category, so switching away and back restores it.
            // For example, picking index 2 in category 1 stores 1 → 2.
            mSelectedPositionsMap.put(mCategoryPosition, position);
            mLanguageAdapter.setLanguagePosition(position);
            mLanguageAdapter.notifyDataSetChanged();
            mLanguagePosition = position;
            mLanguageRecyclerView.scrollToPosition(position);
            if (mFragment != null) {
                if (mNewsLanguageList.get(mCategoryPosition) != null &&
                        mNewsLanguageList.get(mCategoryPosition).size() != 0) {

                    mFragment.updateView(mNewsCategoryList.get(mCategoryPosition), mNewsLanguageList.get(mCategoryPosition).get(position), false);
                } else {
                    mFragment.updateView(mNewsCategoryList.get(mCategoryPosition), "", false);
                }
            }
        }
    }

    /**
     * Custom request to get JsonObject response from server
     */
    private class NewsMenuListingRequest extends Request<JSONObject> {

        public NewsMenuListingRequest(int method,
                                      String url, Response.ErrorListener listener) {
            // Passes the activity as the error listener. Successful results go only through
            // deliverResponse below.
            super(method, url, listener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                JSONObject data = new JSONObject(jsonString);

                JSONObject menu = data.getJSONObject("menu");
                JSONArray mainCategoryArray = data.getJSONArray("ordermenu");
                ArrayList<String> categoryList = new ArrayList<>();
                ArrayList<ArrayList<String>> languageList = new ArrayList<>();

                String newsCategoryName;
                for (int i = 0; i < mainCategoryArray.length(); i++) {
                    newsCategoryName = mainCategoryArray.getString(i);
                    categoryList.add(newsCategoryName.toLowerCase());
                    JSONArray subCategoryArray = menu.getJSONArray(newsCategoryName);
                    ArrayList<String> categoryLanguages = new ArrayList<>();
                    for (int j = 0; j < subCategoryArray.length(); j++) {
                        categoryLanguages.add(subCategoryArray.getString(j).toLowerCase());
                    }
                    languageList.add(categoryLanguages);
                }
                // Both fields are assigned only after the whole menu has parsed, so a failed parse
                // leaves earlier lists unchanged and still aligned.
                mNewsCategoryList = categoryList;
                mNewsLanguageList = languageList;
                return Response.success(data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException je) {
                je.printStackTrace();
                return Response.error(new ParseError(je));
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            // An unknown charset ends here with a parse error instead of a response.
            return Response.error(new ParseError(response));
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // The parsed object itself is not used; the menus are built from the lists stored
            // during parsing.
            makeNewsMenuBars();
        }

    }
}
