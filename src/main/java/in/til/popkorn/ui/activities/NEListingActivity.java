/*
 * Shows news in horizontally paged tabs, one NewsListingFragment per entry of Tittle, with a
 * vertical detail pager laid over them. newsDetailClicked opens the detail layer: it switches to
 * the detail toolbar, hides the bottom navigation and fills a NewsDetailAdapter, and changeList
 * pushes later list updates into it for the same tab. Paging in the detail view scrolls the
 * matching listing, found in newsListingFragmentHashMap, to the same position. Back closes the
 * detail layer before leaving the activity. isNewsDetailClicked decides which toolbar getToolbar
 * returns and whether share is visible.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.ui.adapter.NewsDetailAdapter;
import in.til.popkorn.ui.fragments.NewsListingFragment;
import in.til.popkorn.ui.widget.SlidingTabLayout;
import com.library.controls.custompager.vertical.VerticalViewPager;
import in.til.popkorn.util.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NEListingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Holds 11 titles, and the tab count comes from its length. Some entries carry stray spaces;
     * tab titles show them as they are, while tracking trims them.
     */
    public static String[] Tittle = {"Bollywood","Hollywood","Tamil","Telugu","Malayalam ","Kannada","Bengali"," Punjabi "," Marathi","Bhojpuri "," Gujarati "};
    public static String[] URl= {"tag-alrtdf,msid-536583627.cms","tag-alrtdf,msid-2040742717.cms","tag-alrtdf,msid-12245786.cms","tag-alrtdf,msid-12245833.cms","tag-alrtdf,msid-12934575.cms","tag-alrtdf,msid-12245853.cms","tag-alrtdf,msid-12245863.cms","tag-alrtdf,msid-13592828.cms","tag-alrtdf,msid-13924383.cms","tag-alrtdf,msid-14638602.cms","tag-alrtdf,msid-31524509.cms"};

   public int getmNewsDetailPagerPosition() {
      return mNewsDetailPagerPosition;
   }

   /**
    * The map is only read in this class; entries come from code that uses this getter.
    */
   public HashMap<Integer, NewsListingFragment> getNewsListingFragmentHashMap() {
      return newsListingFragmentHashMap;
   }

    private VerticalViewPager mNewsDetailPager;
    private NewsDetailAdapter mNewsDetailAdapter;
    /**
     * -1 means no detail view has been opened, so changeList matches no tab.
     */
    private int mOpenTabPosition = -1;
    /**
     * Updated while the detail pager scrolls and read by the next-story click.
     */
    private int mNewsDetailPagerPosition = 0;
    private boolean isNewsDetailClicked;
    private HashMap<Integer, NewsListingFragment> newsListingFragmentHashMap = new HashMap<>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The same value is set again in onResume.
        APP_NAVIGATION_POSITION = 3;
        setBottomNavigationView(APP_NAVIGATION_POSITION);
        ViewPager viewPager = (ViewPager)findViewById( R.id.viewpagerNewsList );
        if ( viewPager != null )
        {
           setupViewPager( viewPager );
        }

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_news_indicator,android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(-1);
        slidingTabLayout.setViewPager(viewPager);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        slidingTabLayout.setStripColor(getResources().getColor(R.color.colorPrimary));
        // Keeps two tabs on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        setToolBarTitle(getString(R.string.news));

    }

    @Override
    public void onPause() {
       super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingHelper.sendScreen(this,"News_Listing");
    }

    @Override
    public void onResume() {
        super.onResume();
        APP_NAVIGATION_POSITION = 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void newsDetailClicked(final int currentPosition, ArrayList<MovieNewsItem> newsList, final int selectedTabPosition) {
       hideBottomNavigationView();
       mOpenTabPosition = selectedTabPosition;
       // Must be set before the toolbar calls below so that getToolbar returns the detail toolbar.
       isNewsDetailClicked = true;
       setSupportActionBar(getToolbar());
       getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
       invalidateOptionsMenu();
       setToolBarTitle(getString(R.string.news));
       mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerNewsDetail);
       // Detaches any previous adapter before a new one is attached for this list.
       mNewsDetailPager.setAdapter(null);
       mNewsDetailAdapter = new NewsDetailAdapter( getSupportFragmentManager(),true);

       mNewsDetailPager.setAdapter(mNewsDetailAdapter);
       mNewsDetailPager.setOffscreenPageLimit(3);
       mNewsDetailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
             // Records the page reported while scrolling; once the pager settles this is the
             // current item, which onClick advances from.
             mNewsDetailPagerPosition = position;
          }

          @Override
          public void onPageSelected(int position) {
              scrollToListPosition(selectedTabPosition, position);
              // Indexes Tittle by tab position, so the tab must be within its 11 entries.
              TrackingHelper.sendScreenEvents(NEListingActivity.this,"News Detail","News Scroll","Horizontal Swipe", Tittle[selectedTabPosition].trim(),1L);
          }
          @Override
          public void onPageScrollStateChanged(int state) {
          }
       });

       mNewsDetailAdapter.changeMovieNewsList(newsList);
       // Runs after the list is handed to the adapter, so the requested page exists when selected.
       mNewsDetailPager.setCurrentItem(currentPosition);
       findViewById( R.id.layout_new_detail ).setVisibility( View.VISIBLE );

    }

    // Keeps the listing of the given tab in step with the detail pager.
    private void scrollToListPosition(int selectedTabPosition, final int position) {
        // post defers the scroll to a later pass of the view's message queue. A missing fragment
        // is skipped, and any exception is ignored.
        try {
            final NewsListingFragment newsListingFragment = newsListingFragmentHashMap.get(selectedTabPosition);
            if (newsListingFragment != null) {
                newsListingFragment.getmRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        newsListingFragment.getmRecyclerView().scrollToPosition(position);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public void changeList(ArrayList<MovieNewsItem> newsListNew, int tabPosition){
        // Applies only while the detail view is open and showing the same tab it was opened from;
        // updates for other tabs are dropped.
        if(mNewsDetailAdapter!=null&&isNewsDetailClicked&&mOpenTabPosition==tabPosition) {
            mNewsDetailAdapter.changeMovieNewsList(newsListNew);
        }
    }
    @Override
    public void onBackPressed() {
      if(isNewsDetailClicked){
         newsDetailsClosed();
      }else {
         super.onBackPressed();
      }

   }

   private void newsDetailsClosed() {
      // Uses the same navigation position 3 that onCreate and onResume set.
      setBottomNavigationView(3);
      // Cleared before setSupportActionBar so that getToolbar returns the base toolbar again.
      isNewsDetailClicked=false;
      setSupportActionBar(getToolbar());
      findViewById( R.id.layout_new_detail ).setVisibility( View.GONE );
      invalidateOptionsMenu();
      mNewsDetailPager = (VerticalViewPager) findViewById(R.id.viewpagerNewsDetail);
      // Dropping the adapter releases the detail pages; the next open builds a new adapter.
      mNewsDetailPager.setAdapter(null);
   }

   @Override
   protected Toolbar getToolbar() {
      if (isNewsDetailClicked) {
         return (Toolbar) findViewById(R.id.toolbarNewsDetail);
      }
      return super.getToolbar();
   }

   @Override
   protected int getContentViewLayoutId() {
      return R.layout.activity_news;
   }

   private class Adapter extends FragmentStatePagerAdapter
    {
        public Adapter( FragmentManager fm ) {
            super( fm );
        }
        @Override
        public Fragment getItem ( int position ) {
            // Builds a new fragment per call; FragmentStatePagerAdapter can destroy pages and
            // build them again when they come back into range.
            return NewsListingFragment.ListFragment(position);
        }
        @Override
        public int getCount() {
            return Tittle.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return Tittle[position];
        }
    }

    private void setupViewPager( ViewPager viewPager ) {
        Adapter adapter = new Adapter( getSupportFragmentManager() );
        viewPager.setAdapter( adapter );
    }

   /**
    * Returns the first visible fragment in the manager's list order, or null if none is visible.
    */
   public Fragment getVisibleFragment() {
      FragmentManager fragmentManager = getSupportFragmentManager();
      List<Fragment> fragments = fragmentManager.getFragments();
      if (fragments != null) {
         Iterator<Fragment> iterator = fragments.iterator();
         while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment != null && fragment.isVisible())
               return fragment;
         }
      }
      return null;
   }

   @Override
   public void onClick(View view) {
     if(view.getId()==R.id.next_news){
        TextView nextNewsTitle = (TextView) view.findViewById(R.id.nextNewsTitle);
        // The end of the list is detected by comparing the label text with this literal; otherwise
        // the pager moves one page on from the last recorded position.
        if(!nextNewsTitle.getText().equals("No more stories.")) {
           mNewsDetailPager.setCurrentItem(mNewsDetailPagerPosition + 1);

        }
     }
   }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuShareItem = menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "Share").setIcon(R.drawable.ic_action_social_share);
        MenuItemCompat.setShowAsAction(menuShareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Share shows only while the detail view is open; invalidateOptionsMenu on opening and
        // closing makes this run again.
        menuShareItem.setVisible(isNewsDetailClicked);
        return super.onCreateOptionsMenu(menu);
    }


}
