/*
 * Shows one news article, photo story or news video by adding a single fragment to main_container.
 * The item comes either from a VIEW deep link or from intent extras. A deep link is parsed in one
 * of two ways: as query parameters id, tag and p_id, or from a path whose id follows the last
 * dash. The fragment is added only when savedInstanceState is null. onResume sets the app-wide
 * "from_deep_link" flag and onStop clears it. Any exception thrown while parsing is caught and
 * printed, and the container is then left empty.
 */
package in.til.popkorn.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import bolts.AppLinks;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.NewsStoriesFragment;
import in.til.popkorn.ui.fragments.PhotoStoriesFragment;

public class NewsLinkDetailActivity extends BaseActivity
{
    private boolean mIsPhotoStory = false;
    private boolean mIsVideoNews = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        setToolBarTitle(getString(R.string.news));
        try {
            // A VIEW action means the activity was opened from a link. Any other action, or none,
            // means it was opened from inside the app with extras.
            if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW")) {
                String incomingLink = handleDeepLing();
                // The query form is chosen when "id" and "tag" both appear anywhere in the link
                // text, not only as parameter names.
                if (incomingLink.contains("id") && incomingLink.contains("tag")) {
                    // Keeps the link from its last "?" onward. For example, ".../x?id=12&tag=news"
                    // becomes "?id=12&tag=news", which Uri.parse reads as a query-only URI. If the
                    // link has no "?", lastIndexOf returns -1 and substring throws, which is
                    // caught at the end of onCreate.
                    incomingLink = incomingLink.substring(incomingLink.lastIndexOf("?"));
                    Uri uri = Uri.parse(incomingLink);
                    String id = uri.getQueryParameter("id");
                    // p_id is passed on only for photo stories. It may be null.
                    String pid = uri.getQueryParameter("p_id");
                    String value = uri.getQueryParameter("tag");
                    // Both id and tag are required. A tag other than "news", "photostory" or
                    // "video" adds no fragment.
                    if (id != null && value != null) {
                        // On recreation the fragment manager restores the fragment that is already
                        // there, so adding one again would stack a duplicate.
                        if (savedInstanceState == null) {
                            if (value.equals("news")) {
                                getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(id, false,false)).commit();
                            } else if (value.equals("photostory")) {
                                getSupportFragmentManager().beginTransaction().add(R.id.main_container, PhotoStoriesFragment.ListFragment(id, false, false,pid)).commit();
                            } else if (value.equals("video")) {
                                getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(id, true, false)).commit();

                            }
                        }
                    }


                } else if (incomingLink.contains("news")) {
                    // This is the path form. subUrl is trimmed step by step, and the id is taken
                    // from the text after its last dash.
                    String subUrl = incomingLink;
                    String id = null;
                    String videoId = null;
                    String photoStoryId = "";

                    // Cuts subUrl just before "target_url", so everything from that marker onward
                    // is ignored when the id is extracted.
                    if (incomingLink.contains("target_url") && !incomingLink.contains("news-video")) {
                        if(incomingLink.contains("news-video")){
                            videoId = subUrl.substring(incomingLink.lastIndexOf("video") + 1);
                        }else{
                            subUrl = subUrl.substring(0, incomingLink.indexOf("target_url"));
                        }
                    }
                    if (subUrl.contains("YouTube")) {
                        subUrl.substring(subUrl.lastIndexOf("#") + 1);
                    } else if (subUrl.contains("news-video")) {
                        // For a video link the video id follows the last dash. For example,
                        // ".../news-video-456" gives "456".
                        videoId = subUrl.substring(subUrl.lastIndexOf("-") + 1);
                    } else if (subUrl.contains("?")) {
                        // The query is dropped before the id is taken. For example,
                        // ".../some-title-789?ref=x" becomes ".../some-title-789", and the id is
                        // "789".
                        subUrl = subUrl.substring(0, subUrl.indexOf("?"));
                        id = subUrl.substring(subUrl.lastIndexOf("-") + 1);
                    } else {
                        id = subUrl.substring(subUrl.lastIndexOf("-") + 1);
                    }

                    // An id that still contains "/" and no "articleshow" is treated as a photo
                    // story. Trace: "999/12/photostory/4567" becomes "12/photostory/4567" after
                    // the first slash, giving photoStoryId "4567" and id "12". If no "/" is left
                    // after the first cut, indexOf returns -1 at the last substring and it throws.
                    if (id != null && id.contains("/") && !id.contains("articleshow")) {
                        mIsPhotoStory = true;
                        id = id.substring(id.indexOf("/") + 1);
                        if(id.contains("photostory")){
                            photoStoryId = id.substring(id.lastIndexOf("/") + 1);
                        }
                        id = id.substring(0, id.indexOf("/"));
                    }
                    // For article links the id is the last path segment. For example,
                    // "x/articleshow/321" gives "321".
                    if (id != null && id.contains("articleshow")) {
                        id = id.substring(id.lastIndexOf("/") + 1);
                    }
                    if (videoId != null) {
                        if (savedInstanceState == null) {
                            getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(videoId, true, false)).commit();
                        }
                    }
                    if (id != null) {
                        if (savedInstanceState == null) {
                            if (!mIsPhotoStory) {
                                getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(id, false, false)).commit();
                            } else {
                                getSupportFragmentManager().beginTransaction().add(R.id.main_container, PhotoStoriesFragment.ListFragment(id, false,false, photoStoryId)).commit();
                            }
                            // The flag is reset once it has chosen the fragment type.
                            mIsPhotoStory = false;
                        }
                    }

                }
            } else {
                // is_photostory is checked before is_video_news, so a photo story wins if both are
                // true. If news_id is absent, a null id is passed to the fragment.
                mIsPhotoStory = getIntent().getBooleanExtra("is_photostory", false);
                mIsVideoNews = getIntent().getBooleanExtra("is_video_news", false);
                String id = getIntent().getStringExtra("news_id");
                if (savedInstanceState == null) {
                    if (mIsPhotoStory) {
                        String pid = getIntent().getStringExtra("photostory_id");
                        getSupportFragmentManager().beginTransaction().add(R.id.main_container, PhotoStoriesFragment.ListFragment(id, false, false, pid)).commit();
                    } else if (!mIsVideoNews) {
                        getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(id, false, false)).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().add(R.id.main_container, NewsStoriesFragment.ListFragment(id, true, false)).commit();
                    }
                }
            }
        } catch (Exception e) {
            // Parsing failures, such as a missing "?" or a null link, end up here and leave the
            // screen without content.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The extra defaults to true, so the app-wide flag is also set when the extra is absent.
        // onStop sets it back to false.
        if(getIntent().getBooleanExtra("from_deep_link",true))
            BBApplication.putBooleanValue("from_deep_link", true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
        BBApplication.putBooleanValue("from_deep_link",false);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_dashboard;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds a Share item with id 4 that always shows in the action bar. onOptionsItemSelected
        // passes every selection to the base class.
        MenuItemCompat.setShowAsAction(menu.add(0, 4, Menu.NONE, "Share").setIcon(R.drawable.ic_action_social_share),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the link to parse, using the same intent the activity was started with.
     */
    public String handleDeepLing() {
        Intent intent = getIntent();
        return getTargetUrl(getApplicationContext(), intent);
    }
    /**
     * Prefers the Bolts app-link target URL, but only when its path (not its query) contains both
     * "id" and "tag". Otherwise it falls back to the intent's raw data string, which is null when
     * the intent carries no data.
     */
    public static String getTargetUrl(Context context, Intent intent) {
        // retrieve the data from the intent.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(context, intent);
        if (targetUrl != null && targetUrl.getPath().contains("id") && targetUrl.getPath().contains("tag")) {
            return targetUrl.toString();
        }
        return intent.getDataString();
    }

}
