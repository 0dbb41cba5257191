/*
 * Shows the info tab for one movie. Movie data comes from the host activity's intent, saved state
 * or fragment arguments, and fills a trailer-or-poster card and a column of info rows with
 * favorite, rate, share and review actions. When there is no network it shows a panel whose
 * refresh button checks the network again after a two-second animation. Favorite state arrives by
 * local broadcast and review results by sticky EventBus events; both update the action row that
 * addItemMovieInfo builds. An app-indexing view action is started in updateView and ended in
 * onStop.
 */
package in.til.popkorn.ui.fragments;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.GetMyReviewEvent;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.movie.Genres;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.review.Review;
import in.til.popkorn.ui.activities.MODetailActivity;
import in.til.popkorn.ui.adapter.MovieTrailerPagerAdapter;
import in.til.popkorn.ui.widget.CirclePageIndicator;
import in.til.popkorn.ui.widget.ScrollViewEdge;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.ui.widget.dialogs.PostReviewDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.network.ConnectivityUtils;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.KeyConstant;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import volley.extra.VolleySingleton;
import volley.request.APIRequestUtil;

/**
 * Casts getActivity() to MODetailActivity for the toolbar title, favorites, review lookup and tab
 * switching. It is the click listener for every area of the action row.
 */
public class MovieInfoScrollFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by every favorite-button animation; it makes the spin speed up toward its end.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    /**
     * A tension of 4 lets the scale-up pass 1 before it settles, which gives the favorite icon its
     * bounce.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * movieId is read from the activity intent in onCreateView; movieGuid is set in updateView
     * from the loaded data.
     */
    String movieId, movieGuid;
    MoviesData movieData;
    LinearLayout shareLinearLayout, reviewLinearLayout;
    ViewPager trailerViewPager;
    LinearLayout myReviewLinearLayout, rateLinearLayout;
    PostReviewDialog postReviewDialog;
    View view;
    /**
     * Set by both onEvent handlers and read by handlePostDialog to prefill the review dialog.
     */
    public Review myReviewModel;
    ScrollViewEdge scrollViewEdge;

    /**
     * True from the moment the user's own review is requested until GetMyReviewEvent arrives;
     * while true, the Rate area ignores taps.
     */
    boolean isApiInProgress;

    /**
     * Runs the delayed network recheck and the page-indicator binding; onDestroy removes all its
     * pending callbacks.
     */
    Handler handler = new Handler();
    ProgressBar progressBar;
    ReviewLoginDialog reviewLoginDialog;
    RelativeLayout mNoInternet;
    Button mRefreshButton;
    ImageView mRajniImageView;
    LinearLayout favLayoutContainer;
    RelativeLayout mMovieInfoLayout;
    MovieStatus movieStatus;
    String previousScreen;
    String currentScreen;

    /**
     * Binds the circle indicator to the trailer pager. addMovieCard posts it 250 ms after it sets
     * the adapter.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CirclePageIndicator mIndicator = (CirclePageIndicator) getView().findViewById(R.id.circle_indicator);
            mIndicator.setViewPager(trailerViewPager);
            mIndicator.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Last favorite state received by broadcast, false until one arrives; onClick sends it to
     * favoriteAPI.
     */
    boolean isFavorite;

    /**
     * Built in onCreateView, connected and given a start action in updateView, then given an end
     * action and disconnected in onStop.
     */
    private GoogleApiClient mClient;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_movie_info_tab, container, false);
        mMovieInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_movie_info);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // SRC_ATOP keeps the spinner's shape and paints its pixels white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        scrollViewEdge = (ScrollViewEdge) view.findViewById(R.id.scrollView);
        trailerViewPager = (ViewPager) view.findViewById(R.id.trailer_pager);
        // Read once per view creation; updateView writes the extras back to the intent only when
        // this is non-null.
        movieId = getActivity().getIntent().getStringExtra("movie_id");

        mClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.APP_INDEX_API).build();

        mNoInternet = (RelativeLayout) view.findViewById(R.id.no_internet);
        mRefreshButton = (Button) mNoInternet.findViewById(R.id.refreshButton);
        mRajniImageView = (ImageView) mNoInternet.findViewById(R.id.imgView);
        // The no-network retry plays a frame animation and checks the network again after 2000 ms.
        // If it is back, the spinner shows, a show-time request is made, data is loaded with the
        // Bundle from onCreateView, and the panels swap. If not, the static image returns.
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRajniImageView.setBackgroundResource(R.drawable.drawableimage);
                // The background has to be set on the line before so that getBackground() returns
                // the frame animation.
                final AnimationDrawable frameAnimation =
                        (AnimationDrawable) mRajniImageView.getBackground();
                frameAnimation.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isConnected = ConnectivityUtils.isNetworkEnabled(MovieInfoScrollFragment.this.getContext());
                        if (isConnected) {
                            progressBar.setVisibility(View.VISIBLE);
                            APIRequestUtil.hasShowTime(movieId);
                            displayMovieInfo(savedInstanceState);
                            mNoInternet.setVisibility(View.GONE);
                            mMovieInfoLayout.setVisibility(View.VISIBLE);
                            // Clears the flag that onViewCreated sets when the screen starts
                            // offline.
                            BBApplication.putBooleanValue("IS_RAJNI_SCREEN_MOVIE_DETAIL", false);
                        } else {
                            mRajniImageView.setBackgroundResource(R.drawable.ic_rajni_act_outline);
                            frameAnimation.stop();
                        }
                    }
                }, 2000);
            }
        });

        return view;
    }

    @Override
    public void onLowMemory() {
        // Glide.trimMemory takes ComponentCallbacks2 levels, so the trim is limited to devices
        // where Utils.hasIceCreamSandwich() is true.
        if (Utils.hasIceCreamSandwich()) {
            Glide.get(getActivity()).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        }
        super.onLowMemory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Utils.hasIceCreamSandwich()) {
            Glide.get(getActivity()).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        }
        // When offline, only the no-network panel shows and no data is loaded; loading waits for
        // the refresh button.
        if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
            BBApplication.putBooleanValue("IS_RAJNI_SCREEN_MOVIE_DETAIL", true);
            mNoInternet.setVisibility(View.VISIBLE);
            mMovieInfoLayout.setVisibility(View.GONE);
        } else {
            displayMovieInfo(savedInstanceState);
        }

    }


    /**
     * Picks the movie from the first source that has one: the activity intent's "movieData", then
     * the saved state, then the arguments' "moviesData" (a different key). If none has it, nothing
     * is drawn and the progress bar stays visible. Because updateView puts "movieData" into the
     * intent, later calls favor the intent.
     */
    private void displayMovieInfo(final Bundle savedInstanceState) {
        // getArguments() must not be null, or this throws before any source is tried.
        movieStatus = getArguments().getParcelable("movieStatus");
        if (getActivity().getIntent().getParcelableExtra("movieData") != null) {
            movieData = getActivity().getIntent().getParcelableExtra("movieData");
            updateView(movieData);
        } else if (savedInstanceState != null)

        {
            movieData = savedInstanceState.getParcelable("movieData");
            updateView(movieData);

        } else

        {
            if (getArguments().getParcelable("moviesData") != null) {
                movieData = (MoviesData) getArguments().getParcelable("moviesData");
                updateView(movieData);
            }
        }

    }

    /**
     * Registration here pairs with unregistration in onDetach, so the receiver lives exactly as
     * long as the attachment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only broadcasts whose action is "MyFavFragment" reach favoriteUnFavorite.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(favoriteUnFavorite,
                new IntentFilter("MyFavFragment"));
    }

    //Local Broadcast
    private BroadcastReceiver favoriteUnFavorite = new BroadcastReceiver() {
        // Acts only after addItemMovieInfo has built the favorite area. A true favorite state also
        // closes any open login dialog, because that dialog was shown for adding a favorite.
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log.i("MovieInfoDebug", "onReceive");
            if (favLayoutContainer != null) {
                Log.i("MovieInfoDebug", "updateFavoriteButton");

                // A broadcast without the extra counts as not favorite.
                isFavorite = intent.getBooleanExtra("isFavorite", false);
                if (isFavorite) {
                    if (reviewLoginDialog != null && reviewLoginDialog.isVisible()) {
                        reviewLoginDialog.dismiss();
                    }
                }
                // The new state is shown through the spin-and-bounce animation, not by setting the
                // icon directly.
                updateFavoriteButton((ImageButton) favLayoutContainer.findViewById(R.id.ib_favorite), isFavorite);
            }

        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(favoriteUnFavorite);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A sticky registration delivers any review event already posted at once, so a result that
     * arrived while the fragment was stopped is still shown when it restarts.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Ends the indexing action with the same title and URIs that updateView gave when starting it,
     * then disconnects. Any exception from this is swallowed so that super.onStop() still runs.
     * Pending movie-detail requests are cancelled after that.
     */
    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
            if (mClient != null && mClient.isConnected() && movieData != null) {
                String TITLE = movieData.getMovie_name();
                Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + movieData.getGuid());
                Uri WEB_URL = Uri.parse("http://www.moviesite.example" + movieData.getGuid());
                Action viewAction = Action.newAction("http://schema.org/ViewAction", TITLE,
                        WEB_URL, APP_URI);
                AppIndex.AppIndexApi.end(mClient, viewAction);
                mClient.disconnect();
            }
        } catch (Exception e) {

        }
        super.onStop();
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
    }

    /**
     * The movie saved here is the second source that displayMovieInfo checks when the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (movieData != null) {
            outState.putParcelable("movieData", movieData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the movie, hides the spinner, and mirrors the guid, title, data and id into the
     * activity intent so the activity and later recreations see them. It then builds the card and
     * info rows and starts app indexing. All of this is in one try, so an exception part way skips
     * the remaining steps and only prints a stack trace.
     */
    public void updateView(final MoviesData movieData) {
        try {
            this.movieData = movieData;
            progressBar.setVisibility(View.GONE);
            movieGuid = movieData.getGuid();
            if (movieId != null) {

                Activity activity = getActivity();
                if (activity != null) {
                    activity.getIntent().putExtra("movieGuid", movieGuid);
                    activity.getIntent().putExtra("title", movieData.getMovie_name());
                    activity.getIntent().putExtra("movieData", movieData);
                    activity.getIntent().putExtra("movie_id", movieId);
                    ((MODetailActivity) activity).setToolBarTitle(movieData.getMovie_name());
                }
            }

            addMovieCard();

            // getView() is non-null only between onCreateView and onDestroyView, so this must run
            // while the view exists.
            addItemMovieInfo((LinearLayout) getView().findViewById(R.id.ll_info_container), isFavorite);

            String TITLE = movieData.getMovie_name();
            Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + movieData.getGuid());
            Log.i("MovieInfoDebug", "APP_URI" + APP_URI.toString());
            Uri WEB_URL = Uri.parse("http://www.moviesite.example" + movieData.getGuid());
            Action viewAction = Action.newAction("http://schema.org/ViewAction", TITLE,
                    WEB_URL, APP_URI);
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, viewAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The poster's target width in pixels, 300 dp converted for the screen density; addMovieCard
     * sets it.
     */
    int getWidth;

    /**
     * If the movie has videos, they are shown in a paged trailer strip; otherwise the trailer
     * block is hidden and the first image, or an error icon, goes into the poster view. Then the
     * bottom card is filled. It does nothing at all when the data or its media is null.
     */
    private void addMovieCard() {
        if (movieData != null && movieData.getMedia() != null) {
            getWidth = Utils.dpToPx(300, getActivity());
            final List<Video> videosList = movieData.getMedia().getVideos();

            if (videosList != null && videosList.size() > 0) {
                BBApplication.putBooleanValue("IS_FIRST_IMAGE", true);
                MovieTrailerPagerAdapter movieTrailerPagerAdapter = new MovieTrailerPagerAdapter(getChildFragmentManager(),
                        videosList, movieData.getMovie_id(), currentScreen, movieData.getMovie_name());
                // A limit of 1 keeps one page on each side of the current trailer alive.
                trailerViewPager.setOffscreenPageLimit(1);

                trailerViewPager.setAdapter(movieTrailerPagerAdapter);
                handler.postDelayed(runnable, 250);
            } else {
                getView().findViewById(R.id.trailer_layout).setVisibility(View.GONE);
                GlideImageView networkImageView = (GlideImageView) getView().findViewById(R.id.im_poster);
                List<Images> mListImages = movieData.getMedia().getImages();
                if (mListImages != null && mListImages.size() > 0) {
                    // Utils.getUrl receives the screen density and the 300 dp width in pixels to
                    // build the URL for the first image.
                    String url = Utils.getUrl(getResources().getDisplayMetrics().densityDpi,
                            mListImages.get(0).getUrl(), getWidth);
                    Glide.with(getActivity()).asBitmap().load(url).error(R.drawable.ic_error_icon).into(networkImageView);
                } else {
                    Glide.with(getActivity()).load(R.drawable.ic_error_icon).into(networkImageView);
                }
                networkImageView.setVisibility(View.VISIBLE);
            }
            View viewTemp = getView().findViewById(R.id.rl_bottom);
            TextView titleTextView = (TextView) viewTemp.findViewById(R.id.tv_tittle);
            TextView ratingTextView = (TextView) viewTemp.findViewById(R.id.tv_rating);
            TextView theaterTypeTextView = (TextView) viewTemp.findViewById(R.id.tv_threatertype);
            TextView releaseDateTextView = (TextView) viewTemp.findViewById(R.id.tv_date);
            TextView genreTextView = (TextView) viewTemp.findViewById(R.id.tv_genre);

            titleTextView.setText(movieData.getMovie_name());
            // A rating of 0 hides the whole rating group instead of showing "0".
            if (movieData.getStar_rating() == 0) {
                viewTemp.findViewById(R.id.ll_rating).setVisibility(View.GONE);
            } else {
                ratingTextView.setText(String.valueOf(movieData.getStar_rating()));
            }
            // matches("") is true only for an empty string, so a blank guidance hides the label; a
            // value such as "U" shows as "(U)". The value must not be null.
            if (movieData.getParental_guidance().matches("")) {
                theaterTypeTextView.setVisibility(View.GONE);
            } else {
                theaterTypeTextView.setText("(" + movieData.getParental_guidance() + ")");
            }
            // A missing or empty date leaves the field blank and does not call DateUtils.
            if (movieData.getRelease_date() != null && !movieData.getRelease_date().matches("")) {
                releaseDateTextView.setText(DateUtils.convertDate(movieData.getRelease_date()));
            } else {
                releaseDateTextView.setText("");
            }
            List<Genres> mListGenre = movieData.getGenres();
            // Only the first genre is shown, even when there are more.
            if (mListGenre != null && mListGenre.size() > 0) {
                genreTextView.setText(mListGenre.get(0).getGenre_name());
            } else {
                genreTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one vertical block of rows to infoLL. On API 11+, a LayoutTransition slides the block
     * up from 1000 px below, after a 150 ms delay. When that animation ends, the divider is tinted
     * and, for a logged-in user, the favorite state and the user's own review are requested. Those
     * requests follow the animation, so they wait until the block is added at the end of this
     * method.
     */
    private void addItemMovieInfo(final LinearLayout infoLL, boolean isFavorite) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            LayoutTransition transitioner = new LayoutTransition();
            transitioner.setStagger(LayoutTransition.APPEARING, 400);
            ObjectAnimator animInAddView = (ObjectAnimator) ObjectAnimator
                    .ofFloat(null, "translationY", 1000, 0)
                    .setDuration(transitioner.getDuration(LayoutTransition.APPEARING));
            animInAddView.setStartDelay(150);
            animInAddView.setInterpolator(MODetailActivity.INTERPOLATOR);
            transitioner.setAnimator(LayoutTransition.APPEARING, animInAddView);
            animInAddView.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The animation can end after the fragment is detached, so getActivity() is
                    // checked before the resources and activity are used.
                    if (android.os.Build.VERSION.SDK_INT >= 11 && getActivity() != null) {
                        View divider = infoLL.findViewById(R.id.divider);
                        divider.setBackgroundColor(getResources().getColor(R.color.black_bg_light));

                        //setting favorite button
                        if (BBApplication.isUserLoggedIn()) {
                            ((MODetailActivity) getActivity()).processFavorite();
                            // Set before the request is made so that a Rate tap can't open the
                            // dialog before the existing review has arrived.
                            isApiInProgress = true;
                            APIRequestUtil.getMyReview(movieId);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            infoLL.setLayoutTransition(transitioner);
        }

        // Rows are added in this order: action row (always), cast, language (always), director,
        // duration and synopsis. Cast, director, duration and synopsis are added only when their
        // data is present.
        LinearLayout linearVerticalLayout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);
        linearVerticalLayout.setLayoutParams(params);
        linearVerticalLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tempTitleTextView, tempTitleValueTextView;
        View tempView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The action row holds the favorite, rate, my-rating, share and review areas; all of them
        // send clicks to this fragment's onClick.
        tempView = inflater.inflate(R.layout.item_info_scroll, null);

        linearVerticalLayout.addView(tempView);
        favLayoutContainer = (LinearLayout) tempView.findViewById(R.id.favorite_ll);
        favLayoutContainer.setOnClickListener(this);
        rateLinearLayout = (LinearLayout) tempView.findViewById(R.id.ll_rate);
        rateLinearLayout.setOnClickListener(this);
        myReviewLinearLayout = (LinearLayout) tempView.findViewById(R.id.ll_my_rating);
        myReviewLinearLayout.setOnClickListener(this);
        shareLinearLayout = (LinearLayout) tempView.findViewById(R.id.ll_share);
        shareLinearLayout.setOnClickListener(this);
        reviewLinearLayout = (LinearLayout) tempView.findViewById(R.id.ll_review);
        reviewLinearLayout.setOnClickListener(this);
        TextView view = (TextView) reviewLinearLayout.findViewById(R.id.tv_review_count);

        tempView = inflater.inflate(R.layout.item_movie_info_tab, null);
        tempTitleTextView = (TextView) tempView.findViewById(R.id.tv_title);
        tempTitleValueTextView = (TextView) tempView.findViewById(R.id.tv_title_value);

        tempTitleTextView.setText("STAR CAST");
        final ArrayList<String> castList = movieData.getCast();
        if (castList != null && castList.size() > 0) {
            // A list's toString gives "[A, B]"; removing the brackets leaves "A, B".
            tempTitleValueTextView.setText(castList.toString().replace("[", "").replace("]", ""));
            linearVerticalLayout.addView(tempView);
        }

        tempView = inflater.inflate(R.layout.item_movie_info_tab, null);
        tempTitleTextView = (TextView) tempView.findViewById(R.id.tv_title);
        tempTitleValueTextView = (TextView) tempView.findViewById(R.id.tv_title_value);

        tempTitleTextView.setText("LANGUAGE");
        // The separator goes in only while tempCount hasn't reached count. For two languages A and
        // B, the loop gives "A" then "A, " then "A, B". getLanguages() must not be null; an empty
        // list gives a blank row.
        StringBuilder sb = new StringBuilder();
        final int count = movieData.getLanguages().size();
        int tempCount = 0;
        for (final Language language : movieData.getLanguages()) {
            sb.append(language.getLanguage_name());
            tempCount++;
            if (tempCount != count) {
                sb.append(", ");
            }

        }
        tempTitleValueTextView.setText(sb.toString());
        linearVerticalLayout.addView(tempView);

        tempView = inflater.inflate(R.layout.item_movie_info_tab, null);
        tempTitleTextView = (TextView) tempView.findViewById(R.id.tv_title);
        tempTitleValueTextView = (TextView) tempView.findViewById(R.id.tv_title_value);

        tempTitleTextView.setText("DIRECTOR");
        final ArrayList<String> directorList = movieData.getMovie_director();
        if (directorList != null && directorList.size() > 0) {
            tempTitleValueTextView.setText(directorList.toString().replace("[", "").replace("]", ""));
            linearVerticalLayout.addView(tempView);
        }

        // Integer.valueOf throws on a non-numeric length; the exception reaches updateView's
        // catch, which skips the remaining rows and the indexing.
        if (movieData.getLength() != null) {
            tempView = inflater.inflate(R.layout.item_movie_info_tab, null);
            tempTitleTextView = (TextView) tempView.findViewById(R.id.tv_title);
            tempTitleValueTextView = (TextView) tempView.findViewById(R.id.tv_title_value);

            tempTitleTextView.setText("DURATION");
            tempTitleValueTextView.setText(Utils.getDurationInHrsAndMin(Integer.valueOf(movieData.getLength())));
            linearVerticalLayout.addView(tempView);
        }

        if (movieData.getSynopsis() != null && movieData.getSynopsis().length() > 0) {
            tempView = inflater.inflate(R.layout.item_movie_info, null);
            tempTitleTextView = (TextView) tempView.findViewById(R.id.tv_title);
            tempTitleValueTextView = (TextView) tempView.findViewById(R.id.tv_title_value);

            tempTitleTextView.setText("ABOUT THE MOVIE");
            // Html.fromHtml parses the synopsis markup, and toString keeps only its plain text.
            String synopsis = Html.fromHtml(movieData.getSynopsis()).toString();
            tempTitleValueTextView.setText(synopsis);
            linearVerticalLayout.addView(tempView);
        }
        // Adding the finished block in one call makes it the single appearing child that starts
        // the transition above.
        infoLL.addView(linearVerticalLayout);

    }

    /**
     * Offline, a Favorite tap shows a toast. Otherwise a logged-in user's tap sends the current
     * isFavorite to the activity, and a guest gets a login dialog. Share sends plain text only
     * when both name and guid are non-empty. Rate waits for any review request in progress; My
     * Rating always opens the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_ll:
                if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_message),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (BBApplication.isUserLoggedIn()) {
                        ((MODetailActivity) getActivity()).favoriteAPI(isFavorite);
                    } else {
                        reviewLoginDialog = ReviewLoginDialog.newInstance("add_to_favorite_movie");
                        reviewLoginDialog.setCancelable(true);
                        reviewLoginDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
                    }
                }
                break;
            case R.id.ll_share:
                try {
                    Intent msg = new Intent(Intent.ACTION_SEND);
                    msg.setType("text/plain");
                    String movieName = movieData.getMovie_name();
                    String movieUrl = movieData.getGuid();
                    if (!TextUtils.isEmpty(movieName) && !TextUtils.isEmpty(movieUrl)) {
                        String sharingText = getString(R.string.sharing_text);
                        // Utils.buildSharingText combines the sharing_text resource with the movie
                        // name and guid.
                        sharingText = Utils.buildSharingText(sharingText, movieName, movieUrl);
                        msg.putExtra(Intent.EXTRA_SUBJECT, "Filmipop");
                        msg.putExtra(Intent.EXTRA_TEXT, sharingText);
                        startActivity(Intent.createChooser(msg, getString(R.string.share)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_rate:
                if (!isApiInProgress) {
                    handlePostDialog();
                }
                break;
            case R.id.ll_my_rating:
                handlePostDialog();
                break;
            case R.id.ll_review:
                ((MODetailActivity) getActivity()).switchToReview();
                break;
        }
    }

    /**
     * Logged-in users get the review dialog, prefilled with their rating and text when a rating
     * exists, or with "0" and empty text when it doesn't. Guests get the login dialog tagged
     * "movie_review".
     */
    private void handlePostDialog() {
        if (BBApplication.isUserLoggedIn()) {
            if (myReviewModel != null && !TextUtils.isEmpty(myReviewModel.getRating())) {
                postReviewDialog = PostReviewDialog
                        .newInstance("" + myReviewModel.getRating(), myReviewModel
                                .getReview(), "Movie_Detail");

            } else {
                postReviewDialog = PostReviewDialog
                        .newInstance("0", "", "Now Sowing > Info");
            }
            postReviewDialog.setCancelable(true);
            postReviewDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        } else {
            reviewLoginDialog = ReviewLoginDialog.newInstance("movie_review");
            reviewLoginDialog.setCancelable(true);
            reviewLoginDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
        }


    }

    /**
     * After a review is posted, the Rate area is replaced by My Rating showing the new rating. The
     * sticky event is removed so that a later registerSticky does not deliver it again.
     */
    public void onEvent(PostReviewSuccessEvent previewEvent) {
        if (previewEvent.review != null) {
            myReviewModel = previewEvent.review;
            rateLinearLayout.setVisibility(View.GONE);
            myReviewLinearLayout.setVisibility(View.VISIBLE);
            ((TextView) myReviewLinearLayout.findViewById(R.id.tv_myrating)).setText(myReviewModel.getRating());
            EventBus.getDefault().removeStickyEvent(PostReviewSuccessEvent.class);
        }
    }

    /**
     * Only a non-zero rate counts as an existing review. Its fields are copied into a new Review,
     * with the float rate as text (4.0f becomes "4.0"), and the rating rows swap. The sticky event
     * is removed in both branches, and isApiInProgress is cleared so Rate works again.
     */
    public void onEvent(GetMyReviewEvent pMyReviewEvent) {
        if (pMyReviewEvent.getReview != null && pMyReviewEvent
                .getReview.getRate() != 0f && !TextUtils
                .isEmpty(String.valueOf(pMyReviewEvent.getReview.getRate()))) {
            // removeStickyEvent returns the event it removed, and that return value is what the
            // fields are read from.
            GetMyReviewEvent myReviewEvent = EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
            myReviewModel = new Review();
            myReviewModel.setRating(String.valueOf(myReviewEvent.getReview.getRate()));
            myReviewModel.setReview(myReviewEvent.getReview.getReview());
            myReviewModel.setLink(myReviewEvent.getReview.getLink());
            rateLinearLayout.setVisibility(View.GONE);
            myReviewLinearLayout.setVisibility(View.VISIBLE);
            ((TextView) myReviewLinearLayout.findViewById(R.id.tv_myrating)).setText(myReviewModel.getRating());
        } else {
            EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
        }
        isApiInProgress = false;

    }

    /**
     * Spins the button once over 350 ms, then scales X and Y together from 0.2 to 1 with overshoot
     * over another 350 ms, so about 700 ms in all. It uses the nineoldandroids animator classes.
     */
    public void updateFavoriteButton(final ImageButton viewById, final boolean favorite) {
        AnimatorSet animatorSet = new AnimatorSet();

        com.nineoldandroids.animation.ObjectAnimator rotationAnim =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(viewById, "rotation", 0f, 360f);
        rotationAnim.setDuration(350);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        com.nineoldandroids.animation.ObjectAnimator bounceAnimX =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(viewById, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(350);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        com.nineoldandroids.animation.ObjectAnimator bounceAnimY =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(viewById, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(350);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // The icon changes when the scale-up starts, after the spin, so the new state
                // grows in from 20% of its size.
                if (favorite) {
                    viewById.setImageResource(R.drawable.ic_details_fav_sel);
                } else {
                    viewById.setImageResource(R.drawable.ic_ic_fav);
                }
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        animatorSet.play(rotationAnim);
        // The bounces run together, and only after the rotation has finished.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
    }
}
