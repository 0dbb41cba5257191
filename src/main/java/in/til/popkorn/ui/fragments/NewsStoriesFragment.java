/*
 * Shows the detail page for one news or video story, usually as a page in a host activity's pager.
 * A static factory stores the story id and flags in the arguments. When the view is created, a
 * saved story is reused or a Volley request fetches the story as JSON, and parsing stores it in
 * the shared newStories field. updateUI then starts a background thread that turns the story HTML
 * into views and starts app indexing. The thread hands those views to a main-thread handler, which
 * fills the header, media, body, sharing row and next-story footer. A no-internet panel with a
 * refresh button replaces the content while offline or after a request error, and onPause and
 * onStop end indexing and cancel the pending request.
 */
package in.til.popkorn.ui.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import in.til.popkorn.R;
import in.til.popkorn.model.newdetail.NewStories;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.KalturaVideoActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.NEListingActivity;
import in.til.popkorn.ui.activities.NewsListingActivity;
import app.home.section.ListNavigator;
import in.til.popkorn.ui.adapter.NewsImagePagerAdapter;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.ui.HtmlStringParser;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The fragment is its own Volley error listener, the body of the HTML parsing thread (run) and the
 * click listener for the share buttons and video thumbnails.
 */
public class NewsStoriesFragment extends BaseSocialSharingFragment implements Response.ErrorListener, Runnable, View.OnClickListener, NewsStoriesImageFragment.OnVideoPlayListener {
    TextView timeTextView;
    TextView titleTextView;
    LinearLayout detailLayout;
    ViewPager viewPager;
    RelativeLayout imageLayout;
    ProgressBar progressBar;
    ScrollView scrollView;
    View sharingView;
    /**
     * Worker thread running this fragment's run(); updateUI checks it so that at most one parse is
     * started while a previous one is still alive.
     */
    Thread thread = null;
    RelativeLayout noInternet;
    /**
     * Holds a ViewType name rather than the enum; the handler compares it against YOUTUBE.name()
     * to choose between the YouTube and Kaltura thumbnail paths.
     */
    String mType = ViewType.NORMAL_NEWS.name();
    private Context mContext;
    /**
     * Written by the request's parse step on a Volley thread, read by the parse thread and by the
     * handler and click code on the main thread, and saved in onSaveInstanceState.
     */
    NewStories newStories;
    private View mFragmentView;
    private LinearLayout mNextNewsLayout;
    GlideImageView mGlideImageView;
    private GoogleApiClient mClient;
    /**
     * Set by the handler to the YouTube id or the Kaltura URI and later sent as the label of the
     * video-play tracking event in onClick.
     */
    private String mVideoUri;

    /**
     * Expects a non-empty array, since the id and the video flag both come from element 0. A first
     * item whose tn is exactly "video" marks the page as video news. The whole array is kept so
     * showNextNewsLayout can read element 1 as the next story.
     */
    public static Fragment ListFragment(MovieNewsItem[] newsItem, boolean isMovieNews, int fragmentPosition) {
        Log.v("asha", "List fragment newsstories");
        NewsStoriesFragment newsStoriesFragment = new NewsStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("newsItem", newsItem);
        bundle.putBoolean("isMovieNews", isMovieNews);
        bundle.putInt("fragmentPosition", fragmentPosition);
        bundle.putString("newsId", newsItem[0].getId());
        // getTn() is dereferenced directly, so an item with a null tn throws here.
        bundle.putBoolean("isVideoNews", newsItem[0].getTn().equals("video"));
        newsStoriesFragment.setArguments(bundle);
        newsStoriesFragment.setRetainInstance(true);
        return newsStoriesFragment;
    }

    /**
     * Same as the MovieNewsItem overload, but the id comes from getMsid() and the page is always
     * treated as plain news.
     */
    public static Fragment ListFragment(NewsItem[] newsItem, boolean isMovieNews, int fragmentPosition) {
        Log.v("asha", "List fragment newsstories");
        NewsStoriesFragment newsStoriesFragment = new NewsStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("newsItem", newsItem);
        bundle.putBoolean("isMovieNews", isMovieNews);
        bundle.putInt("fragmentPosition", fragmentPosition);
        bundle.putString("newsId", newsItem[0].getMsid());
        bundle.putBoolean("isVideoNews", false);
        newsStoriesFragment.setArguments(bundle);
        newsStoriesFragment.setRetainInstance(true);
        return newsStoriesFragment;
    }

    /**
     * Builds a page from an id alone, with no item array. showNextNewsLayout then finds no array
     * and leaves the next-story texts untouched, and fragmentPosition falls back to 0.
     */
    public static Fragment ListFragment(String id, boolean isVideoNews, boolean isMovieNews) {
        NewsStoriesFragment newsStoriesFragment = new NewsStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsId", id);
        bundle.putBoolean("isVideoNews", isVideoNews);
        bundle.putBoolean("isMovieNews", isMovieNews);
        newsStoriesFragment.setArguments(bundle);
        newsStoriesFragment.setRetainInstance(true);
        return newsStoriesFragment;
    }

    @Override
    public void onVideoClick() {

    }

    /**
     * NORMAL_NEWS is chosen by tn "news", YOUTUBE by a non-null YouTube id, and KALTURA otherwise;
     * see updateViewType.
     */
    enum ViewType {
        YOUTUBE, KALTURA, NORMAL_NEWS
    }

    /**
     * When a pager brings this page into view while the no-internet panel is showing and the
     * network is back, it reloads. Passing null to loadData forces a network request instead of
     * reuse of a saved story.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && noInternet != null && noInternet.getVisibility() == View.VISIBLE
                && ConnectivityUtils.isNetworkEnabled(mContext)) {
            loadData(null);
            noInternet.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_new_stories_details, container, false);
        return mFragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: the views and the no-internet panel must be looked up before loadData,
     * because the handler and the error callback use them. The pager or the YouTube thumbnail is
     * chosen afterwards from the isVideoNews argument.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        imageLayout = (RelativeLayout) view.findViewById(R.id.trailer_layout);
        titleTextView = (TextView) view.findViewById(R.id.tv_tittle);
        timeTextView = (TextView) view.findViewById(R.id.tv_source_time);
        detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail_list);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // Inflated without a parent; the handler appends it once at the end of the story body,
        // after the parsed HTML views.
        sharingView = LayoutInflater.from(mContext).inflate(R.layout.sharing_news_layout, null);
        sharingView.findViewById(R.id.ib_facebook).setOnClickListener(this);
        sharingView.findViewById(R.id.ib_twitter).setOnClickListener(this);
        mNextNewsLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_next_news);
        noInternet = (RelativeLayout) view.findViewById(R.id.no_internet);
        final ImageView imgView = (ImageView) noInternet.findViewById(R.id.imgView);
        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            AnimationDrawable frameAnimation;

            public void onClick(View view) {
                imgView.setBackgroundResource(R.drawable.drawableimage);
                frameAnimation = (AnimationDrawable) imgView.getBackground();
                frameAnimation.start();
                // Re-check connectivity after a short delay while the animation plays
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(mContext);
                        if (isConnected) {
                            scrollView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            noInternet.setVisibility(View.GONE);
                            // Reuses the bundle from onViewCreated, so a story restored from saved
                            // state is shown again without a new request.
                            loadData(savedInstanceState);
                        } else {
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 2000);
            }
        });
        // The app-indexing client is only built here; run() connects it and stopIndexing
        // disconnects it.
        boolean isConnected = ConnectivityUtils.isNetworkEnabled(mContext);
        mClient = new GoogleApiClient.Builder(mContext).addApi(AppIndex.APP_INDEX_API).build();
        if (isConnected) {
            loadData(savedInstanceState);
            noInternet.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {

            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
        }
        // News pages show the image pager and hide the YouTube thumbnail if the layout has one.
        // Video pages keep the thumbnail and make it clickable so onClick can start playback.
        if (!getArguments().getBoolean("isVideoNews", false)) {
            viewPager = (ViewPager) mFragmentView.findViewById(R.id.news_image_pager);
            if (mFragmentView.findViewById(R.id.im_youtube_thumb) != null) {
                mFragmentView.findViewById(R.id.im_youtube_thumb).setVisibility(View.GONE);
            }
            viewPager.setVisibility(View.VISIBLE);
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            // The handler's video branch depends on this field, so a video page must pass through
            // this branch before a message with what 1 arrives.
            mGlideImageView = (GlideImageView) mFragmentView.findViewById(R.id.im_youtube_thumb);
            mGlideImageView.setOnClickListener(this);
        }
    }

    /**
     * Example: tn "news" gives NORMAL_NEWS even when a YouTube id is present; tn "video" with a
     * YouTube id gives YOUTUBE; tn "video" without one gives KALTURA.
     */
    private void updateViewType(NewStories newStories) {
        if (newStories.getTn() != null && newStories.getTn().equals("news")) {
            mType = ViewType.NORMAL_NEWS.name();
        } else if (newStories.getYoutube() != null) {

            mType = ViewType.YOUTUBE.name();
        } else {
            mType = ViewType.KALTURA.name();
        }
    }

    /**
     * Fills the footer that leads to the next story and wires its click to the host activity.
     */
    private void showNextNewsLayout() {
        boolean isMovieNews = getArguments().getBoolean("isMovieNews", false);
        TextView nextNewsTitleTextView = (TextView) mNextNewsLayout.findViewById(R.id.nextNewsTitle);
        LinearLayout nextNews = (LinearLayout) mNextNewsLayout.findViewById(R.id.next_news);
        // One item means this is the last story, so the prompts are hidden and "No more stories."
        // is shown. With two or more, element 1's headline is shown, cast to the item type chosen
        // by isMovieNews.
        if (getArguments().getParcelableArray("newsItem") != null) {
            if (getArguments().getParcelableArray("newsItem").length == 1) {
                mNextNewsLayout.findViewById(R.id.next_story_text).setVisibility(View.GONE);
                mNextNewsLayout.findViewById(R.id.tap_to_view_tv).setVisibility(View.GONE);
                nextNewsTitleTextView.setText("No more stories.");
            } else if (getArguments().getParcelableArray("newsItem").length > 1) {
                mNextNewsLayout.setVisibility(View.VISIBLE);
                if (isMovieNews) {
                    nextNewsTitleTextView.setText(Html.fromHtml(((MovieNewsItem) getArguments().getParcelableArray("newsItem")[1]).getHl()));
                } else {
                    nextNewsTitleTextView.setText(Html.fromHtml(((NewsItem) getArguments().getParcelableArray("newsItem")[1]).getTitle()));
                }
            }
        }
        // Only one of these casts can succeed for a given host. The failing one throws
        // ClassCastException, which is swallowed, so only a MovieDetailActivity or
        // NewsListingActivity host receives the footer clicks.
        try {
            MovieDetailActivity movieDetailActivity = (MovieDetailActivity) mContext;
            nextNews.setOnClickListener(movieDetailActivity);
        } catch (Exception e) {
        }
        try {
            NewsListingActivity newsListingActivity = (NewsListingActivity) mContext;
            nextNews.setOnClickListener(newsListingActivity);
        } catch (Exception e) {
        }
        checkAndScrollToBottom();
    }

    /**
     * Scrolls to the bottom when this page comes before the host pager's current page, so the
     * footer is in view. The post defers the scroll until after layout; an immediate fullScroll
     * would run before the new content is measured. Example: fragmentPosition 2 with the pager at
     * 3 scrolls, while 3 with the pager at 3 does not.
     */
    private void checkAndScrollToBottom() {
        try {
            // As in showNextNewsLayout, the cast that does not match the host throws and is
            // ignored.
            if (getArguments().getInt("fragmentPosition", 0) < ((MovieDetailActivity) mContext).getmNewsDetailPagerPosition()) {
                scrollView.post((new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }));
            }
        } catch (Exception e) {

        }
        try {
            if (getArguments().getInt("fragmentPosition", 0) < ((NEListingActivity) mContext).getmNewsDetailPagerPosition()) {
                scrollView.post((new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches the menu item by its title text, ignoring case, rather than by id. The chooser is
     * only started once a story has loaded.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equalsIgnoreCase("Share")) {
            try {
                final Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                // Video shares send a share link tagged "video" built from the story id; news
                // shares send the story's own fpurl.
                if (newStories != null) {
                    if (!isVideoNews()) {
                        msg.putExtra(Intent.EXTRA_SUBJECT, newStories.getHl());
                        msg.putExtra(Intent.EXTRA_TEXT, newStories.getFpurl());
                    } else {
                        msg.putExtra(Intent.EXTRA_SUBJECT, newStories.getHl());
                        msg.putExtra(Intent.EXTRA_TEXT, String.format("http://www.newsportal.example/news_sharing.php?id=%s&tag=%s", newStories.getId(), "video"));
                    }
                    startActivity(Intent.createChooser(msg, getString(R.string.share)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the story id as a Crashlytics key before loading, so crash reports carry it. A saved
     * parsed story is rendered directly; otherwise the detail is requested with type "video" or
     * "news".
     */
    private void loadData(Bundle savedInstanceState) {
        Crashlytics.setString("News Id", getArguments().getString("newsId"));
        // updateUI starts the parse thread before updateViewType sets mType. The handler only
        // reads mType once the parse has finished.
        if (savedInstanceState != null) {
            newStories = savedInstanceState.getParcelable("newStories");
            if (newStories != null) {
                updateUI(newStories);
                updateViewType(newStories);
            } else {
                hitFilmipopApi(getArguments().getString("newsId"), isVideoNews() ? "video" : "news");
            }
        } else {
            hitFilmipopApi(getArguments().getString("newsId"), isVideoNews() ? "video" : "news");
        }
    }

    /**
     * The replacement covers both the opening and the closing tag, for example
     * "<blockquote>x</blockquote>" becomes "<div>x</div>", so the HTML parser lays quotes out as
     * plain blocks.
     */
    private void updateUI(NewStories newStories) {
        String story = newStories.getStory();
        if (!TextUtils.isEmpty(story)) {
            story = story.replaceAll("blockquote", "div");
            newStories.setStory(story);
        }
        this.newStories = newStories;
        // Starts a parse only when no thread exists yet, the last one was interrupted or it has
        // finished. onDestroyView interrupts it, so a recreated view parses again.
        if (thread == null || thread.isInterrupted() || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * The Volley tag is the request-tag prefix plus the id, which lets onStop cancel this exact
     * request by rebuilding the same tag from the newsId argument.
     */
    public void hitFilmipopApi(String msid, String type) {
        Log.i("ravi", "Api url: " + APIEndPoint.BASE_URL_FILMIPOP_NEWS + APIEndPoint.getFilmipopNewsDetailUrl(msid, type));
        NewStoriesRequest newStoriesRequest = new NewStoriesRequest(Request.Method.GET, APIEndPoint.BASE_URL_FILMIPOP_NEWS + APIEndPoint.getFilmipopNewsDetailUrl(msid, type), NewsStoriesFragment.this);
        VolleySingleton.getInstance().addToDataRequestQueue(newStoriesRequest, RequestTag.NEWS_STORY_DETAIL + msid);
    }

    /**
     * Saves the parsed story so loadData can redraw it after recreation without a network call.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("newStories", newStories);
    }

    /**
     * Volley errors, including the parse failure from NewStoriesRequest, show the no-internet
     * panel with its refresh button. The noInternet check skips this when no view has been set up.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noInternet != null) {
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    noInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created on the thread that constructs the fragment, normally the main thread, so its
     * messages are handled there. run() sends what 1 with the parsed views on success and what 0
     * on failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 builds the page. Any other value falls through to the progress-bar
            // hiding after the switch.
            switch (msg.what) {
                case 1:
                    if (mContext != null) {
                        // News pages show an image pager or hide the image area; video pages show
                        // a playable thumbnail with a play icon instead.
                        if (!isVideoNews()) {
                            if (newStories.getImageid() != null) {
                                // 240 dp is converted to pixels for the pager's image height; on a
                                // 3.0-density screen that is 720 px.
                                int height = Utils.dpToPx(240, mContext);
                                NewsImagePagerAdapter adapter = new NewsImagePagerAdapter(getChildFragmentManager(), newStories.getImageid(), height);
                                viewPager.setAdapter(adapter);
                            } else {
                                imageLayout.setVisibility(View.GONE);
                            }
                            titleTextView.setText(newStories.getHl());
                        } else {
                            titleTextView.setText(newStories.getHl());
                            if (mType.equals(ViewType.YOUTUBE.name())) {
                                mVideoUri = newStories.getYoutube();
                                mGlideImageView.setYoutubeId(mVideoUri);
                                // The thumbnail URL depends on screen density, so sharper images
                                // are requested on denser screens.
                                mGlideImageView.loadDetailUrlNews(Utils.getNewsDetailYoutubeUrl(mContext.getResources().getDisplayMetrics().density, mVideoUri));
                            } else {
                                mVideoUri = newStories.getPu();
                                mGlideImageView.setKalturaId(mVideoUri);
                                if (getActivity() != null) {
                                    // The Kaltura thumbnail is requested at the screen width in dp
                                    // and a fixed 210 dp height; getActivity() is checked because
                                    // the fragment may already be detached.
                                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                                    DisplayMetrics outMetrics = new DisplayMetrics();
                                    display.getMetrics(outMetrics);
                                    float density = getResources().getDisplayMetrics().density;
                                    // Example: a 1080 px wide screen at density 3.0 gives 360 dp,
                                    // so the request asks for 360 x 210.
                                    float dpWidth = outMetrics.widthPixels / density;
                                    Glide.with(mContext.getApplicationContext()).asBitmap()
                                            .load(Utils.getPhotostoryImageUrl(mContext, density, newStories.getId(),
                                                    (int) dpWidth, 210))
                                            .dontAnimate()
                                            .error(R.drawable.placeholder_video)
                                            .placeholder(R.drawable.placeholder_video)
                                            .listener(new RequestListener<Bitmap>() {
                                                // Returning false lets Glide show the error drawable
                                                // on failure.
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resource.getWidth(), resource.getHeight());
                                                    mGlideImageView.setLayoutParams(params);
                                                    mGlideImageView.setImageBitmap(resource);
                                                    return true;
                                                }
                                            })
                                            .into(mGlideImageView);
                                }
                            }

                            ImageView playBtnView = (ImageView) mFragmentView.findViewById(R.id.trailer_image_id);
                            mGlideImageView.setVisibility(View.VISIBLE);
                            playBtnView.setVisibility(View.VISIBLE);
                        }
                        // dl is parsed as a long and used as epoch milliseconds; a non-numeric
                        // value throws NumberFormatException here.
                        timeTextView.setText(DateUtils.getDateFormatted(new Date(Long.valueOf(newStories.getDl()))));
                        if (getView() != null) {
                            getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        }
                        // null when the story text was empty. The body is then left empty, but the
                        // sharing row and the footer are still added.
                        ArrayList<View> htmlViews = (ArrayList<View>) msg.obj;
                        if (htmlViews != null && detailLayout != null) {
                            for (int j = 0; j < htmlViews.size(); j++) {
                                View view = htmlViews.get(j);
                                // Standalone images are added and loaded at once. RelativeLayout
                                // wrappers, used for embedded media, are searched for an inner
                                // thumbnail, and only video thumbnails get this fragment as their
                                // click listener.
                                if (view instanceof GlideImageView) {
                                    GlideImageView imageView = (GlideImageView) view;
                                    detailLayout.addView(imageView);
                                    imageView.loadDetailUrlNews(imageView.getUrl());
                                } else if(view instanceof RelativeLayout) {
                                    GlideImageView imageView = (GlideImageView) view.findViewById(R.id.im_youtube_thumb);
                                    detailLayout.addView(view);
                                    if(imageView != null) {
                                        if (imageView.isVideo()) {
                                            imageView.setOnClickListener(NewsStoriesFragment.this);
                                        }
                                        imageView.loadDetailUrlNews(imageView.getUrl());
                                    }
                                } else {
                                    detailLayout.addView(htmlViews.get(j));
                                }
                            }
                        }
                        // Added after the body so the share buttons always end the story.
                        detailLayout.addView(sharingView);
                        showNextNewsLayout();
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
            }

            // Runs for every message, so a failure (what 0) also clears the spinner.
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    // Parses the story HTML into views off the UI thread and starts app indexing
    @Override
    public void run() {
        // A null story throws inside this try. The exception is logged and an empty message makes
        // the handler hide the progress bar.
        try {
            // Every <br> is first turned into a newline and every newline then into <br />. For
            // example "a<br>b\nc" becomes "a<br />b<br />c", so both kinds of break reach the
            // parser the same way.
            String text = newStories.getStory();
            ArrayList<View> htmlViews = null;
            text = text.replaceAll("<br>", "\n");
            if (!text.equals("")) {
                // The parser is told which tags to hand back to the callback, and the callback
                // builds a custom view for each one. Any other element yields null.
                htmlViews = new HtmlStringParser().getHtmlView(mContext, text.replaceAll("\n", "<br />"), new HtmlStringParser.OnTagEncountered() {
                    @Override
                    public View getView(String element) {
                        View returnViews = null;
                        // Matching is by substring on the raw element, so an <img> without a src
                        // attribute is not turned into an image view.
                        if (element.contains("<img") && element.contains("src")) {
                            returnViews = Utils.getImageViewForString(mContext, element);
                        } else if (element.contains("<video")) {
                            returnViews = Utils.getVideoViewForString(mContext, element);
                        } else if (element.contains("<iframe")) {
                            returnViews = Utils.getIframeViewForString(mContext, element);
                        } else if (element.contains("<twitter")) {
                            returnViews = Utils.getTweetViewForTweet(mContext, element);
                        } else if (element.contains("<table")) {
                            returnViews = Utils.getTableViewForData(mContext, element);
                        }
                        return returnViews;
                    }
                }, "img", "video", "iframe", "twitter", "table");
            }
            String TITLE;
            Uri APP_URI;
            Uri WEB_URL;
            // Video stories are indexed with tag "vdo" and news with "news"; stopIndexing rebuilds
            // the same action to end it.
            if (getArguments().getBoolean("isVideoNews")) {
                TITLE = newStories.getHl();
                APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/news?id=" + newStories.getId() + "&tag=vdo");
                Log.i("ravi", "APP_URI" + APP_URI.toString());
                WEB_URL = Uri.parse("http://www.newsportal.example/news_sharing.php?id=" + newStories.getId() + "&tag=vdo");
            } else {  //news
                TITLE = newStories.getHl();
                APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/news?id=" + newStories.getId() + "&tag=news");
                Log.i("ravi", "APP_URI" + APP_URI.toString());
                WEB_URL = Uri.parse("http://www.newsportal.example/news_sharing.php?id=" + newStories.getId() + "&tag=news");
            }
            // The view action pairs the headline with a web link and an in-app URI, then is
            // started on the indexing client after connect.
            Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI);
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, viewAction);
            // Sent only after the HTML has been parsed and indexing started; views built on this
            // thread are attached to the layout only in the handler on the main thread.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = htmlViews;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Cancels the pending detail request by the same tag hitFilmipopApi used, so a response does
     * not arrive after the page stops. Indexing is also ended.
     */
    @Override
    public void onStop() {
        VolleySingleton.getInstance().cancelRequest(RequestTag.NEWS_STORY_DETAIL + getArguments().getString("newsId"));
        stopIndexing();
        super.onStop();
    }

    /**
     * Interrupting the parse thread lets updateUI start a fresh parse for a recreated view.
     */
    @Override
    public void onDestroyView() {
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroyView();
    }

    private boolean isVideoNews() {
        return getArguments().getBoolean("isVideoNews", false);
    }

    private boolean isMovieNews() {
        return getArguments().getBoolean("isMovieNews", false);
    }

    /**
     * Thumbnail clicks are tracked first, then opened: a YouTube id opens YouTube, otherwise a
     * Kaltura id starts KalturaVideoActivity with the URI as an extra. The switch then handles the
     * share buttons by view id.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof GlideImageView) {
            TrackingHelper.sendScreenEvents(mContext, "NewsStory", "Inline Media", "Video_Play", mVideoUri, Long.valueOf("1"));
            // A view with neither id is tracked but opens nothing.
            if (((GlideImageView) view).getYoutubeId() != null) {
                GlideImageView imageView = (GlideImageView) view;
                ListNavigator.openYouTube(mContext, imageView.getYoutubeId(), null);
            } else if (((GlideImageView) view).getKalturaId() != null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getContext(), KalturaVideoActivity.class));
                intent.putExtra("videoUri", ((GlideImageView) view).getKalturaId());
                startActivity(intent);
            }
        }
        // Share buttons use newStories directly, so they assume a story has loaded; the sharing
        // row is only attached by the handler once it has.
        switch (view.getId()) {
            case R.id.ib_facebook:
                if (!isVideoNews()) {
                    String Url = String.format("http://www.newsportal.example/news_sharing.php?id=%s&tag=%s", newStories.getId(), "news");
                    // Facebook receives the headline and synopsis with the link, while Twitter
                    // below receives only the headline.
                    launchFaceBook(Url, newStories.getHl(), newStories.getSyn());
                } else {
                    String Url = String.format("http://www.newsportal.example/news_sharing.php?id=%s&tag=%s", newStories.getId(), "video");
                    launchFaceBook(Url, newStories.getHl(), newStories.getSyn());
                }
                break;
            case R.id.ib_twitter:
                if (!isVideoNews()) {
                    String Url = String.format("http://www.newsportal.example/news_sharing.php?id=%s&tag=%s", newStories.getId(), "news");
                    launchTwitter(Url, newStories.getHl());
                } else {
                    String Url = String.format("http://www.newsportal.example/news_sharing.php?id=%s&tag=%s", newStories.getId(), "video");
                    launchTwitter(Url, newStories.getHl());
                }
                break;

        }
    }

    /**
     * An inner, non-static request, so parsing writes straight into the fragment's newStories
     * field and delivery calls the fragment's update methods.
     */
    public class NewStoriesRequest extends Request<NewStories> {

        @Override
        public void deliverError(VolleyError error) {
            Log.v("asha", "Error is: " + error.getLocalizedMessage());
            super.deliverError(error);
        }

        public NewStoriesRequest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Responses are cached by Volley using the cache headers parsed in
            // parseNetworkResponse.
            setShouldCache(Boolean.TRUE);
        }

        /**
         * Volley calls this on the main thread with the object from parseNetworkResponse, which
         * was also stored in the newStories field. Setting the view type before updateUI means
         * mType is ready before the handler runs.
         */
        @Override
        protected void deliverResponse(NewStories response) {
            if (response != null) {
                updateViewType(newStories);
                updateUI(newStories);
            }
        }

        @Override
        protected Response<NewStories> parseNetworkResponse(NetworkResponse response) {
            String mString = new String(response.data);
            try {
                if (mString != null) {
                    newStories = GsonUtil.mapFromJSON(mString, NewStories.class);
                } else {
                    return Response.error(new VolleyError("Parsing Error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any mapping exception becomes a VolleyError that reaches onErrorResponse and
                // shows the no-internet panel.
                return Response.error(new VolleyError("Parsing Error"));
            }
            // The cache entry comes from the response's HTTP headers, so cache lifetime follows
            // the server.
            return Response.success(newStories, HttpHeaderParser.parseCacheHeaders(response));
        }

    }

    /**
     * Ends the view action that run() started and disconnects the client. It does nothing unless
     * the client is connected and a story has loaded, and any exception is swallowed.
     */
    public void stopIndexing() {
        try {
            if (mClient != null && mClient.isConnected()) {
                if (newStories != null) {
                    String TITLE = newStories.getHl();
                    // Must use the same id and tag mapping as run() so the ended action matches
                    // the started one.
                    String tag = isVideoNews() ? "vdo" : "news";
                    Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/news?id=" + newStories.getId() + "&tag=" + tag);
                    Log.i("ravi", "APP_URI" + APP_URI.toString());
                    Uri WEB_URL = Uri.parse("http://www.newsportal.example/news_sharing.php?id=" + newStories.getId() + "&tag=" + tag);
                    Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE, WEB_URL, APP_URI);
                    AppIndex.AppIndexApi.end(mClient, viewAction);
                    // After disconnecting, a second call from onStop following onPause finds the
                    // client disconnected and skips the work.
                    mClient.disconnect();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Indexing ends on pause as well as on stop; the connection check makes the second call a
     * no-op.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopIndexing();
    }
}
