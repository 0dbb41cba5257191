/*
 * Shows one photo story in a vertical RecyclerView. A factory method packs the story id, an
 * optional pid and any neighbouring news items into the arguments. onViewCreated then restores a
 * saved story or sends a Volley request, whose parsed PhotoStories reaches updateUI to fill the
 * adapter and start app indexing. The last delivered story lives in photoStories, which sharing,
 * the social buttons, state saving and indexing all read. A visible progress bar marks a load in
 * flight: onStop records it and cancels the request, and onStart fetches again.
 */
package in.til.popkorn.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import in.til.popkorn.R;
import in.til.popkorn.model.newdetail.NewsPhotoStoryDetail;
import in.til.popkorn.model.newdetail.PhotoStories;
import in.til.popkorn.model.newslisting.MovieNewsItem;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.adapter.PhotoStoriesAdapter;
import in.til.popkorn.util.gson.GsonUtil;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import volley.extra.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;

public class PhotoStoriesFragment extends BaseSocialSharingFragment
        implements Response.ErrorListener, View.OnClickListener {

    /**
     * Also serves as the loading flag: onStop treats a visible bar as an unfinished request that
     * must be repeated in onStart.
     */
    ProgressBar progressBar;
    /**
     * Panel with a retry button, shown in place of the list when there is no network or the
     * request fails.
     */
    RelativeLayout noInternet;
    /**
     * App indexing client, built in onViewCreated and connected in startIndexing; stopIndexing
     * disconnects it.
     */
    private GoogleApiClient mClient;
    private RecyclerView mRecyclerView;
    private PhotoStoriesAdapter mPhotoStoriesAdapter;
    NewsPhotoStoryDetail newPhotoStoryDetail;
    /**
     * Last story handed to updateUI; null until the first successful response or restore.
     */
    PhotoStories photoStories;
    private LinearLayout mNextNewsLayout;
    private Context mContext;

    /**
     * Set from the arguments in onViewCreated, where an absent or null value becomes the empty
     * string.
     */
    private String pid = null;
    /**
     * True when onStop saw a load still in progress; hitFilmipopApi clears it again.
     */
    private boolean mReloadOnStart;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * newsItem must hold at least one element, since the id and pid are read from element 0; the
     * whole array is kept so the adapter can show the following items.
     */
    public static Fragment ListFragment(MovieNewsItem[] newsItem, boolean isMovieNews, int
            fragmentPosition) {
        PhotoStoriesFragment photoStoriesFragment = new PhotoStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("newsItem", newsItem);
        bundle.putBoolean("isMovieNews", isMovieNews);
        bundle.putInt("fragmentPosition", fragmentPosition);
        bundle.putString("newsId", newsItem[0].getId());
        if (newsItem[0].getPid() != null)
            bundle.putString("pid", newsItem[0].getPid());
        photoStoriesFragment.setArguments(bundle);
        // With setRetainInstance the same instance, and so photoStories, survives a configuration
        // change.
        photoStoriesFragment.setRetainInstance(true);
        return photoStoriesFragment;
    }

    /**
     * Same as the factory above, but the id comes from msid and the pid from overridelink; this
     * variant stores no fragmentPosition, so checkAndScrollToBottom reads 0.
     */
    public static Fragment ListFragment(NewsItem[] newsItem, boolean isMovieNews, int
            fragmentPosition) {
        PhotoStoriesFragment photoStoriesFragment = new PhotoStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("newsItem", newsItem);
        bundle.putBoolean("isMovieNews", isMovieNews);
        bundle.putString("newsId", newsItem[0].getMsid());
        if (newsItem[0].getOverridelink() != null)
            bundle.putString("pid", newsItem[0].getOverridelink());
        photoStoriesFragment.setArguments(bundle);
        photoStoriesFragment.setRetainInstance(true);
        return photoStoriesFragment;
    }

    /**
     * Builds arguments without a news array, so typedArray later yields null for the adapter; only
     * this factory sets shouldShowNextStory, which updateUI otherwise takes as true.
     */
    public static Fragment ListFragment(String id, boolean isMovieNews, boolean shouldShowNextStory
            , String pid) {
        PhotoStoriesFragment photoStoriesFragment = new PhotoStoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsId", id);
        bundle.putBoolean("isMovieNews", isMovieNews);
        bundle.putBoolean("shouldShowNextStory", shouldShowNextStory);
        bundle.putString("pid", pid);
        photoStoriesFragment.setArguments(bundle);
        photoStoriesFragment.setRetainInstance(true);
        return photoStoriesFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_stories_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // SRC_ATOP recolours the spinner's indeterminate drawable white while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"),
                android.graphics.PorterDuff.Mode.SRC_ATOP);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.scroll);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density =
                getResources().getDisplayMetrics().density;
        // Converts the screen width from pixels to dp for the adapter, e.g. 1080 px at density 3.0
        // gives 360.
        float dpWidth = outMetrics.widthPixels / density;

        mPhotoStoriesAdapter = new PhotoStoriesAdapter(getActivity(), this, ((int) dpWidth));
        mRecyclerView.setAdapter(mPhotoStoriesAdapter);

        pid = getArguments().getString("pid", "");

        noInternet = (RelativeLayout) view.findViewById(R.id.no_internet);

        final ImageView imgView = (ImageView) noInternet.findViewById(R.id.imgView);

        Button refreshButton = (Button) noInternet.findViewById(R.id.refreshButton);
        // The retry button plays a frame animation, waits 2000 ms, and only then checks the
        // network again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.setBackgroundResource(R.drawable.drawableimage);
                final AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
                frameAnimation.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled
                                (getActivity());
                        if (isConnected) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            noInternet.setVisibility(View.GONE);
                            // On success the list and spinner are shown before the fetch so the
                            // response has a visible place to land.
                            hitFilmipopApi(getArguments().getString("newsId"), "photostory");

                        } else {
                            // With still no network the static image is restored and the animation
                            // halted, leaving the panel up for another try.
                            imgView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 2000);

            }
        });

        boolean isConnected = ConnectivityUtils.isNetworkEnabled(getActivity());
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.APP_INDEX_API).build();
        if (isConnected) {
            // A story saved by onSaveInstanceState is reused instead of fetched, but only while
            // connected; offline the panel is shown even if saved data exists.
            if (savedInstanceState == null || savedInstanceState.getParcelable
                    ("newPhotoStoryDetail") == null) {
                hitFilmipopApi(getArguments().getString("newsId"), "photostory");
                progressBar.setVisibility(View.VISIBLE);
            } else {
                updateUI((PhotoStories) savedInstanceState.getParcelable("newPhotoStoryDetail"));
            }
            noInternet.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the detail request for msid and tags it with NEWS_STORY_DETAIL plus msid, the same tag
     * onStop cancels, as every caller passes the newsId argument.
     */
    public void hitFilmipopApi(String msid, String type) {
        mReloadOnStart = false;
        // Attaches both ids to crash reports so a failure can be tied to the story being loaded.
        Crashlytics.setString("Photostory msid", getArguments().getString("newsId"));
        Crashlytics.setString("Photostory pid", getArguments().getString("pid"));
        // Without a pid the story id itself is used in its place
        if (pid == null || pid.equals("")) {
            Log.i("PhotoStoryLog", "Api url: " + APIEndPoint.BASE_URL_FILMIPOP_NEWS + APIEndPoint
                    .getFilmipopPhotoStoryDetailUrl(msid, type, msid));
            PhotoNewStoriesRequest photoNewStoriesRequest = new PhotoNewStoriesRequest
                    (0, APIEndPoint.BASE_URL_FILMIPOP_NEWS +
                            APIEndPoint.getFilmipopPhotoStoryDetailUrl(msid, type, msid), this);
            VolleySingleton.getInstance().addToDataRequestQueue(photoNewStoriesRequest, RequestTag
                    .NEWS_STORY_DETAIL + msid);
        }else{
            Log.i("PhotoStoryLog", "Api url: " + APIEndPoint.BASE_URL_FILMIPOP_NEWS + APIEndPoint
                    .getFilmipopPhotoStoryDetailUrl(msid, type, pid));
            PhotoNewStoriesRequest photoNewStoriesRequest = new PhotoNewStoriesRequest
                    (0, APIEndPoint.BASE_URL_FILMIPOP_NEWS +
                            APIEndPoint.getFilmipopPhotoStoryDetailUrl(msid, type, pid), this);
            VolleySingleton.getInstance().addToDataRequestQueue(photoNewStoriesRequest, RequestTag
                    .NEWS_STORY_DETAIL + msid);
        }

    }

    /**
     * Called by a pager as pages come into view; retries only when the no-internet panel is up and
     * the network has since returned.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // noInternet is null before onViewCreated, so a hint that arrives earlier does
            // nothing.
            if (noInternet != null && noInternet.getVisibility() == View.VISIBLE && ConnectivityUtils.isNetworkEnabled(getActivity())) {
                hitFilmipopApi(getArguments().getString("newsId"), "photostory");
                noInternet.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a story has arrived; onViewCreated checks the same key to skip the
        // fetch.
        if (photoStories != null)
            outState.putParcelable("newPhotoStoryDetail", photoStories);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share item is recognised by its title, compared without case.
        if (item.getTitle().toString().equalsIgnoreCase("Share")) {
            try {
                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                // Nothing is shared until a story with a non-empty headline is loaded; the subject
                // is the headline and the text is the value of getFpurl.
                if (photoStories != null && !TextUtils.isEmpty(photoStories.getHl())){
                    msg.putExtra(Intent.EXTRA_SUBJECT, photoStories.getHl());
                    msg.putExtra(Intent.EXTRA_TEXT, photoStories.getFpurl());
                    startActivity(Intent.createChooser(msg, getString(R.string.share)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The response can arrive after the fragment is detached or before its views exist; then
        // there is nothing to update.
        if (getActivity() == null || progressBar == null)
            return;
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        noInternet.setVisibility(View.VISIBLE);
    }

    /**
     * Click listener passed to the adapter, so it receives the buttons inside the list rows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_news:
                // The host may be either activity type; the cast that does not match throws and is
                // swallowed, so exactly the real host receives the click.
                try {
                    MovieDetailActivity homeActivity = (MovieDetailActivity) getActivity();
                    homeActivity.onClick(view);
                } catch (Exception e) {

                }

                try {
                    NewsListingActivity homeActivity = (NewsListingActivity) getActivity();
                    homeActivity.onClick(view);
                } catch (Exception e) {

                }
                break;
            case R.id.ib_facebook:
                // Builds the share link from the story id with the photostory tag; the same link
                // is used for the web URL in indexing.
                String Url = String.format("http://www.movienews.example/news_sharing.php?id=%s&tag=%s"
                        , photoStories.getId(), "photostory");
                launchFaceBook(Url, photoStories.getHl(), photoStories.getCap());
                break;
            case R.id.ib_twitter:
                String Url1 = String.format("http://www.movienews.example/news_sharing.php?id=%s&tag=%s"
                        , photoStories.getId(), "photostory");
                launchTwitter(Url1, photoStories.getHl());
                break;
        }
    }

    private void showNextNewsLayout() {
        boolean isMovieNews = getArguments().getBoolean("isMovieNews", false);
        TextView nextNewsTitleTextView = (TextView) mNextNewsLayout.findViewById(R.id.nextNewsTitle);

        LinearLayout nextNews = (LinearLayout) mNextNewsLayout.findViewById(R.id.next_news);
        if (getArguments().getParcelableArray("newsItem") != null) {
            if (getArguments().getParcelableArray("newsItem").length == 1) {
                mNextNewsLayout.findViewById(R.id.next_story_text).setVisibility(View.GONE);
                mNextNewsLayout.findViewById(R.id.tap_to_view_tv).setVisibility(View.GONE);
                nextNewsTitleTextView.setText("No more stories.");
            } else if (getArguments().getParcelableArray("newsItem").length > 1) {
                mNextNewsLayout.setVisibility(View.VISIBLE);
                if (isMovieNews)
                    nextNewsTitleTextView.setText(Html.fromHtml(((MovieNewsItem) getArguments()
                            .getParcelableArray("newsItem")[1]).getHl()));
                else
                    nextNewsTitleTextView.setText(Html.fromHtml(((NewsItem) getArguments()
                            .getParcelableArray("newsItem")[1]).getTitle()));

            }
        }
        try {
            MovieDetailActivity homeActivity = (MovieDetailActivity) mContext;
            nextNews.setOnClickListener(homeActivity);
        } catch (Exception e) {

        }
        try {
            NewsListingActivity homeActivity = (NewsListingActivity) mContext;
            nextNews.setOnClickListener(homeActivity);
        } catch (Exception e) {

        }
        checkAndScrollToBottom();
    }

    /**
     * Takes the new story as current state, fills the header and rows, then hides the spinner,
     * which also tells onStop that no reload is needed.
     */
    private void updateUI(PhotoStories response) {
        photoStories = response;

        // getDl holds epoch milliseconds as text; Long.valueOf parses it for the formatted date,
        // and an empty value leaves the date blank.
        if (TextUtils.isEmpty(response.getDl())) {
            mPhotoStoriesAdapter.setHeaderValue(response.getHl(), "");
        } else {
            mPhotoStoriesAdapter.setHeaderValue(response.getHl(), DateUtils.getDateFormatted(new Date(Long.valueOf(response.getDl()))));
        }
        boolean isMovieNews = getArguments().getBoolean("isMovieNews", false);
        boolean shouldShowNextStory = getArguments().getBoolean("shouldShowNextStory", true);
        // isMovieNews decides which element type the stored news array is converted to before it
        // reaches the adapter.
        if (isMovieNews)
            mPhotoStoriesAdapter.addAll(response.getItems(), typedArray(getArguments()
                    .getParcelableArray("newsItem"), MovieNewsItem[].class), isMovieNews, shouldShowNextStory);
        else
            mPhotoStoriesAdapter.addAll(response.getItems(), typedArray(getArguments()
                    .getParcelableArray("newsItem"), NewsItem[].class), isMovieNews, shouldShowNextStory);

        // Only movie news pages are scrolled to their end here.
        if (isMovieNews)
            checkAndScrollToBottom();

        progressBar.setVisibility(View.GONE);
        startIndexing();
    }

    /**
     * Starts a schema.org view action for the current story; it needs photoStories set, as it is
     * called from updateUI or from onStart after a story exists.
     */
    private void startIndexing() {
        String TITLE = photoStories.getHl();
        Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/news?id=" + photoStories.getId() + "&tag=photostory");
        Log.i("PhotoStoryLog", "APP_URI" + APP_URI.toString());
        Uri WEB_URL = Uri.parse("http://www.movienews.example/news_sharing.php?id=" + photoStories.getId() + "&tag=photostory");

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                TITLE,
                WEB_URL,
                APP_URI);

        // connect is asynchronous; start is issued right after and works through the client as it
        // connects.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, viewAction);

    }

    /**
     * getParcelableArray returns a Parcelable[] that cannot be cast to a subtype array, so the
     * elements are copied into a new array of the requested type; a null input gives null, and an
     * element of another type makes copyOf throw ArrayStoreException.
     */
    private static <T> T[] typedArray(Parcelable[] items, Class<T[]> type) {
        return items == null ? null : Arrays.copyOf(items, items.length, type);
    }

    // Scrolls to the last item when this page lies before the pager's current position
    private void checkAndScrollToBottom() {
        // A page before the pager's current position is scrolled to its last item, so moving back
        // lands at its end; the activity casts follow the same either-host pattern as onClick.
        try {
            if (getArguments().getInt("fragmentPosition", 0) < ((MovieDetailActivity)
                    getActivity()).getmNewsDetailPagerPosition()) {
                // Posting defers the scroll until the RecyclerView has processed the items just
                // added.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(mPhotoStoriesAdapter.getItemCount() - 1);
                    }
                });
            }
        } catch (Exception e) {

        }
        try {
            if (getArguments().getInt("fragmentPosition", 0) < ((NewsListingActivity)
                    getActivity()).getmNewsDetailPagerPosition()) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(mPhotoStoriesAdapter.getItemCount() - 1);
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // A request cancelled in onStop while still loading is sent again here.
        if (mReloadOnStart) {
            hitFilmipopApi(getArguments().getString("newsId"), "photostory");
        } else if (photoStories != null && mClient != null && !mClient.isConnected()
                && !mClient.isConnecting()) {
            startIndexing();
        }
    }

    @Override
    public void onStop() {
        // Must be read before the request is cancelled: a visible spinner means the response never
        // arrived.
        mReloadOnStart = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
        // Cancels by the same tag hitFilmipopApi used, so a response cannot be delivered while the
        // fragment is stopped.
        VolleySingleton.getInstance().cancelRequest(RequestTag.NEWS_STORY_DETAIL +
                getArguments().getString("newsId"));
        stopIndexing();
        super.onStop();
    }

    /**
     * Ends the view action begun in startIndexing and disconnects; the action is rebuilt from the
     * same title and URIs so both calls describe the same view.
     */
    public void stopIndexing() {
        try {
            // Runs only for a connected client with a story; any failure is swallowed so onStop
            // always reaches super.onStop.
            if (mClient != null && mClient.isConnected() && photoStories != null) {

                String TITLE = photoStories.getHl();
                Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + "/news?id=" + photoStories.getId() + "&tag=photostory");
                Log.i("PhotoStoryLog", "APP_URI" + APP_URI.toString());
                Uri WEB_URL = Uri.parse("http://www.movienews.example/news_sharing.php?id=" + photoStories.getId() + "&tag=photostory");

                Action viewAction = Action.newAction(
                        "http://schema.org/ViewAction",
                        TITLE,
                        WEB_URL,
                        APP_URI);

                AppIndex.AppIndexApi.end(mClient, viewAction);

                mClient.disconnect();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Inner, non-static request so deliverResponse can reach the fragment's updateUI; parsing
     * happens on Volley's worker thread and delivery on the main thread.
     */
    public class PhotoNewStoriesRequest extends Request<PhotoStories> {

        public PhotoNewStoriesRequest(int method, String url, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // Lets Volley keep the response in its cache, using the cache headers given to
            // Response.success.
            setShouldCache(Boolean.TRUE);
        }

        @Override
        protected void deliverResponse(PhotoStories response) {
            // A null story or a detached fragment is dropped without touching any view.
            if (response == null || getActivity() == null)
                return;

            updateUI(response);

        }

        @Override
        protected Response<PhotoStories> parseNetworkResponse(NetworkResponse response) {

            // Decodes the body bytes with the platform default charset before JSON mapping.
            String mString = new String(response.data);

            PhotoStories parsed;
            try {
                // The parsed story is stored in the fragment's photoStories field by updateUI on
                // the UI thread, so onSaveInstanceState, sharing and stopIndexing can see it.
                if (mString != null)
                    parsed = GsonUtil.mapFromJSON(mString, PhotoStories
                            .class);
                else
                    return Response.error(new VolleyError("Parsing Error"));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from mapping becomes a Volley error, which is routed to
                // onErrorResponse and shows the retry panel.
                return Response.error(new VolleyError("Parsing Error"));
            }
            // mapFromJSON gives null for a body that is not a story.
            if (parsed == null)
                return Response.error(new VolleyError("Parsing Error"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

}
