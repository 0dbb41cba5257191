/*
 * Builds the information tab of a movie detail screen from a MoviesData object taken from the host
 * intent, saved state or fragment arguments. updateView stores that object and writes it back into
 * the host intent. updateMovieInfoLayouts then fills a fixed sequence of sections, each setting
 * mLayoutBGIndex so backgrounds alternate, while mLayoutLastDividerBGIndex lets a run of hidden
 * sections show a single divider. The user's own rating arrives through sticky EventBus events and
 * a local login broadcast, and isApiInProgress blocks a second fetch or the rating dialog while a
 * fetch is pending. A GoogleApiClient reports an app indexing view that starts in updateView and
 * ends in onStop, and a favorite broadcast animates the favorite button.
 */
package in.til.popkorn.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.eventbus.GetMyReviewEvent;
import in.til.popkorn.eventbus.PostReviewSuccessEvent;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.movie.Cast;
import in.til.popkorn.model.movie.CastsObj;
import in.til.popkorn.model.movie.Genres;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.model.movie.MovieExtraSubInfo;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.model.moviestatus.MovieStatus;
import in.til.popkorn.model.review.Review;
import in.til.popkorn.ui.activities.FVDetailActivity;
import in.til.popkorn.ui.activities.MovieBoxOfficeActivity;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.activities.MovieReviewActivity;
import in.til.popkorn.ui.activities.MovieSynopsisActivity;
import in.til.popkorn.ui.activities.PhotosVideosActivity;
import in.til.popkorn.ui.activities.PlotSpoilerActivity;
import in.til.popkorn.ui.activities.TriviaGoofsActivity;
import in.til.popkorn.ui.adapter.CastAdapter;
import in.til.popkorn.ui.adapter.carousel_adapters.NEAdapter;
import in.til.popkorn.ui.widget.CircularImageView;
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
 * The host must be a MovieDetailActivity: many methods cast mContext or getActivity() to it for
 * the status string, toolbar title, news list and tab switches, so any other host throws
 * ClassCastException at the first such call.
 */
public class MovieDetailInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Movie shown by every section. It is replaced by updateView and refreshFragment and saved in
     * onSaveInstanceState. Click handlers read it at tap time, so a tap acts on the latest movie
     * rather than the one present when the listener was attached.
     */
    MoviesData movieData;
    String currentScreen;
    MovieStatus movieStatus;
    /**
     * Set from the intent in onCreateView and overwritten from movieData in updateView; used as
     * the key when fetching the user's own review.
     */
    String movieId;
    String movieGuid;
    View view;
    /**
     * Root view from getView(), cached by updateMovieInfoLayouts; it stays null until a movie has
     * been shown, which is what updateYourRatingLayout and addMovieNewsLayout check before
     * touching any view.
     */
    View mMasterView;
    PostReviewDialog postReviewDialog;
    private Context mContext;
    private ProgressBar progressBar;
    LinearLayout favLayoutContainer;
    LinearLayout shareLinearLayout;
    Handler handler = new Handler();
    /**
     * Last toast shown for an empty video list, kept so a new tap can cancel it instead of queuing
     * another; mNoPhotosToast does the same for photos.
     */
    private Toast mNoVideosToast;
    private Toast mNoPhotosToast;
    /**
     * Position of the section being built, from 1 to 6. Its parity picks the section background
     * through getLayoutBackgroundColor, and index + 1 gives the contrasting shade used for
     * dividers inside that section.
     */
    private int mLayoutBGIndex = -1;
    /**
     * Holds -1 while the last section handled was shown; otherwise the parity of the hidden
     * section whose divider is visible. A hidden section shows its divider only when this is -1,
     * so three hidden sections in a row produce one divider, not three.
     */
    private int mLayoutLastDividerBGIndex = -1;
    /**
     * Built in onCreateView, connected and given an app indexing start in updateView, then ended
     * and disconnected in onStop.
     */
    private GoogleApiClient mClient;
    /**
     * Kept as a field so a posted review can fill the users' rating when no average existed yet;
     * null until addInfoTopReview builds the rating row.
     */
    private TextView tvUsersRatingHeader;
    /**
     * The user's own rating and review text, filled from a freshly posted review or a fetched one;
     * it prefills the review dialog and drives the your-rating slot.
     */
    public Review myReviewModel;
    private NestedScrollView mScrollView;
    private RelativeLayout rlProgressBar;
    ReviewLoginDialog reviewLoginDialog;
    /**
     * True from the moment a getMyReview request is sent until a GetMyReviewEvent arrives. While
     * true, onResume sends no further request and showReviewDialog does nothing.
     */
    boolean isApiInProgress;
    ViewPager trailerViewPager;
    /**
     * Current favorite state from the last favorite broadcast; passed unchanged to the host's
     * favoriteAPI when the favorite row is tapped.
     */
    boolean isFavorite;
    LinearLayout reviewLinearLayout;


    /**
     * Keeps the context for the rest of the fragment's life; it is the host activity and is cast
     * to MovieDetailActivity throughout.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Only inflates the layout. Content is filled later because updateMovieInfoLayouts reads
     * getView(), which returns this view only after this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_movie_detail_info, container, false);
        // Initial id from the launching intent; updateView replaces it with the shown movie's own
        // id.
        movieId = getActivity().getIntent().getStringExtra("movie_id");

        // The client is built here but connected only in updateView, once a movie is known.
        mClient = new GoogleApiClient.Builder(getActivity()).addApi(
                AppIndex.APP_INDEX_API).build();
        return view;
    }

    /**
     * On devices for which Utils.hasIceCreamSandwich holds, asks Glide to release cached memory at
     * trim level 60 before the default low-memory handling.
     */
    @Override
    public void onLowMemory() {
        if (Utils.hasIceCreamSandwich()) {
            Glide.get(getActivity()).trimMemory(60);
        }
        super.onLowMemory();
    }

    /**
     * Trims Glide's memory the same way as onLowMemory before the sections load their images, then
     * shows the movie; at this point getView() is already set, which updateMovieInfoLayouts needs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Utils.hasIceCreamSandwich()) {
            Glide.get(getActivity()).trimMemory(60);
        }
        // With no movie in any source, nothing is drawn until the host calls updateView or
        // refreshFragment.
        displayMovieInfo(savedInstanceState);

    }

    /**
     * Picks the movie from the first source that has one: the host intent extra movieData, then
     * the saved state, then the argument stored under moviesData, a different key from the other
     * two.
     */
    private void displayMovieInfo(Bundle savedInstanceState)
    {

        // The intent is checked first because updateView writes movieData into it, so after
        // recreation the intent already carries the last shown movie and takes priority over saved
        // state.
        if (getActivity().getIntent().getParcelableExtra("movieData") != null) {
            movieData = getActivity().getIntent().getParcelableExtra("movieData");
            updateView(movieData);
        } else if (savedInstanceState != null) {
            movieData = savedInstanceState.getParcelable("movieData");
            updateView(movieData);
        } else if (getArguments().getParcelable("moviesData") != null) {
            movieData = getArguments().getParcelable("moviesData");
            updateView(movieData);
        }
    }


    /**
     * Registers the favorite receiver for the local action MyFavFragment; onDetach removes it, so
     * favorite updates reach the button only while the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LocalBroadcastManager.
                getInstance(getActivity()).
                registerReceiver(favoriteUnFavorite, new IntentFilter("MyFavFragment"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(favoriteUnFavorite);
    }

    /**
     * Sticky registration delivers any PostReviewSuccessEvent or GetMyReviewEvent posted while the
     * fragment was stopped as soon as it starts; the handlers remove those sticky events so they
     * are not replayed on the next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);

    }

    /**
     * Stops event delivery, closes the app indexing view begun in updateView, and cancels pending
     * MOVIE_DETAIL requests. Any exception in the indexing calls is swallowed so that super.onStop
     * and the cancellation still run.
     */
    @Override
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);

            // The view is ended only for a connected client that has a movie; the Action is
            // rebuilt with the same title and URIs as in updateView so it matches the view that
            // was started.
            if (mClient != null && mClient.isConnected()) {

                if (movieData != null) {

                    //Google App Indexing Api

                    String TITLE = movieData.getMovie_name();
                    Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + movieData.getGuid());

                    Uri WEB_URL = Uri.parse("http://www.showreel.example" + movieData.getGuid());

                    Action viewAction = Action.newAction(
                            Action.TYPE_VIEW,
                            TITLE,
                            WEB_URL,
                            APP_URI
                    );

                    AppIndex.AppIndexApi.end(mClient, viewAction);
                    mClient.disconnect();
                }
            }

        } catch (Exception e) {

        }
        super.onStop();
        // Cancelled after super.onStop so an in-flight detail response cannot update this fragment
        // while it is stopped; onDestroy cancels the same tag again.
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
    }


    /**
     * Called by the host with a new movie; rebuilds every section but, unlike updateView, leaves
     * the host intent, the movie ids and app indexing untouched.
     */
    public void refreshFragment(MoviesData moviesData) {
        movieData = moviesData;
        updateMovieInfoLayouts();

        //move the scrollview to top
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 100 ms delay lets the rebuilt sections lay out before scrolling. The target
                // y is the scroll view's own top offset within its parent, so a scroll view
                // sitting at the top of its parent scrolls to 0.
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, mScrollView.getTop());
                }
            }
        }, 100);

    }

    /**
     * Shows the overlay loader; a no-op until updateMovieInfoLayouts has looked up rlProgressBar.
     */
    public void showFragmentLoader() {
        if (rlProgressBar != null) {
            rlProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay loader; like showFragmentLoader it does nothing before the first movie is
     * shown.
     */
    public void hideFragmentLoader() {
        if (rlProgressBar != null) {
            rlProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the movie only when one was shown; displayMovieInfo reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (movieData != null) {
            outState.putParcelable("movieData", movieData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Main entry for showing a movie. It records the ids, mirrors the movie into the host intent,
     * rebuilds every section and starts an app indexing view. Any exception, including one from a
     * null movieData, is caught and printed, leaving the screen as it was.
     */
    public void updateView(final MoviesData movieData) {
        try {
            this.movieData = movieData;

            movieId = movieData.getMovie_id();
            movieGuid = movieData.getGuid();
            if (movieId != null) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // Writing back into the intent lets recreation and other readers of the intent
                    // see the current movie rather than the one first launched; this runs only
                    // when the movie has an id and the fragment is attached.
                    activity.getIntent().putExtra("movieGuid", movieGuid);
                    activity.getIntent().putExtra("title", movieData.getMovie_name());
                    activity.getIntent().putExtra("movieData", movieData);
                    activity.getIntent().putExtra("movie_id", movieId);
                    ((MovieDetailActivity)activity).setToolBarTitle(movieData.getMovie_name());

                }
            }
            // Sections are rebuilt before indexing starts, so a failure in the indexing calls does
            // not leave the page empty.
            updateMovieInfoLayouts();

            //Google App Indexing Api

            String TITLE = movieData.getMovie_name();
            Uri APP_URI = Uri.parse(KeyConstant.AppIndexingURL + movieData.getGuid());
            Log.i("devtag", "APP_URI"+APP_URI.toString());
            Uri WEB_URL = Uri.parse("http://www.showreel.example" + movieData.getGuid());

            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    TITLE,
                    WEB_URL,
                    APP_URI
            );

            // The indexing view started here stays open until onStop ends it; its app URI is
            // KeyConstant.AppIndexingURL followed by the movie guid.
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, viewAction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes the login receiver that showReviewDialog may have registered; the favorite receiver
     * is removed in onDetach instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleySingleton.getInstance().cancelRequest(RequestTag.MOVIE_DETAIL);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLoggedInReceiver);
    }

    /**
     * Renders a view to a bitmap at its natural size. Measuring with UNSPECIFIED lets the text
     * choose its own width and height, and laying it out at the origin places it for drawing. Both
     * measured sizes must be above zero, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    private static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Layout must follow measure and precede draw; drawing without it would paint at stale or
        // zero bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Fills every section from top to bottom. Order matters: each add method sets mLayoutBGIndex
     * and reads or resets the mLayoutLastDividerBGIndex left by the one before, so moving a call
     * changes which dividers appear. Does nothing when no movie is set.
     */
    private void updateMovieInfoLayouts() {
        if (movieData != null) {
            mMasterView = getView();

            mScrollView = (NestedScrollView) mMasterView.findViewById(R.id.sv_movie_info);

            rlProgressBar = (RelativeLayout) mMasterView.findViewById(R.id.rl_progressbar);
            progressBar = (ProgressBar) rlProgressBar.findViewById(R.id.progressBar);
            // Tints the spinner white, then keeps the overlay hidden until showFragmentLoader is
            // called.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            progressBar.setVisibility(View.VISIBLE);
            rlProgressBar.setVisibility(View.GONE);
            ((MovieDetailActivity) mContext).invalidateOptionsMenu();
            //1st info + link layout
            addInfoTop1();

            //2nd info + link layout
            addInfoTop2();

            //3rd your rating + rate movie layout
            addInfoTopReview();

            //casting layout
            addCastList();

            //photo video layout
            addPhotosVideosLayout();

            //review, trivia, plot spoiler and box office layout
            addReviewTriviaLayout();

            //showtimes shortcut layout
            addShowtimesShortcut();

            //most upvoted user review layout
            addUpvotedReviewLayout();

            //movie news
            addMovieNewsLayout(((MovieDetailActivity) mContext).getNeObjArrayList());


        }
    }

    /**
     * Fills the title block: the name with an optional status badge, a line of release date,
     * duration and guidance, and a line of languages and genres.
     */
    private void addInfoTop1() {
        View llInfoTop1 = mMasterView.findViewById(R.id.ll_info_top1);
        final TextView tvMovieName = (TextView) llInfoTop1.findViewById(R.id.tv_movie_name);
        final TextView tvMovieNameInvisible = (TextView) llInfoTop1.findViewById(R.id.tv_movie_name_invisible);
        tvMovieName.setText(movieData.getMovie_name());
         // The status string comes from the host; when it is empty the title stays plain text
         // without a badge.
         final String movieStatusString = ((MovieDetailActivity) mContext).getMovieStatusString();

        if (!TextUtils.isEmpty(movieStatusString)) {
            //padding and text size of the status badge depend on screen density
            if(BBApplication.mertric<=1.5){
                // setPadding takes pixels while setTextSize here takes dip, so the badge padding
                // stays fixed in pixels as its text scales. For mertric above 2.0 neither branch
                // runs and the layout's own values apply.
                tvMovieNameInvisible.setPadding(10, 10, 10, 10);
                tvMovieNameInvisible.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            }
            if(BBApplication.mertric<=2.0 && BBApplication.mertric>1.5){
                tvMovieNameInvisible.setPadding(14, 14, 14, 14);
                tvMovieNameInvisible.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            }
            tvMovieNameInvisible.setText(movieStatusString);
            // Posted so the badge view has its new text and size applied before it is drawn into a
            // bitmap.
            tvMovieNameInvisible.post(new Runnable() {
                @Override
                public void run() {
                    //the status text is drawn as an image after the movie name
                    SpannableString ss = new SpannableString(movieData.getMovie_name() + "  " + movieStatusString);
                    // The bitmap is drawn from the hidden badge view, so its styling comes from
                    // that view rather than the title.
                    Bitmap bitmap = getBitmapFromView(tvMovieNameInvisible);
                    ImageSpan span = new ImageSpan(bitmap, ImageSpan.ALIGN_BASELINE);
                    // The span covers exactly the status characters after the two spaces: for a
                    // 4-character name and a 3-character status, the text is 9 characters long and
                    // the span runs from index 6 to 9, so the image replaces the status text.
                    ss.setSpan(span, movieData.getMovie_name().length() + 2, movieData.getMovie_name().length() + 2 + movieStatusString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvMovieName.setText(ss);
                }
            });
        }
        // Parts are joined with this divider only between present values: a date, a length and a
        // guidance give date, divider, duration, divider, guidance, while only a guidance gives
        // the guidance alone with no leading bar.
        String dividerString = "   |   ";
        String movieInfoString = "";
        boolean isDividerToBeAdded = false;
        if (!TextUtils.isEmpty(movieData.getRelease_date())) {
            movieInfoString = DateUtils.convertDate(movieData.getRelease_date());
            isDividerToBeAdded = true;
        }
        if (!TextUtils.isEmpty(movieData.getLength())) {
            if (isDividerToBeAdded)
                movieInfoString += dividerString;
            // getLength must hold a whole number as text; any other non-empty value makes
            // Integer.valueOf throw NumberFormatException, which is not caught in this method.
            movieInfoString += Utils.getDurationInHrsAndMin(Integer.valueOf(movieData.getLength()));
            isDividerToBeAdded = true;
        }
        if (!TextUtils.isEmpty(movieData.getParental_guidance())) {
            if (isDividerToBeAdded)
                movieInfoString += dividerString;
            movieInfoString += movieData.getParental_guidance();
        }
        final TextView tvInfoHeader = (TextView) llInfoTop1.findViewById(R.id.tv_info_header);
        // An empty line hides the view; otherwise bar coloring is posted so it runs after setText
        // and sees the final text.
        if(!TextUtils.isEmpty(movieInfoString)){
            tvInfoHeader.setText(movieInfoString);
            tvInfoHeader.post(new Runnable() {
                @Override public void run() {
                    updateTextView(tvInfoHeader);
                }
            });
        }else {
            tvInfoHeader.setVisibility(View.GONE);
        }
        final int count;
        StringBuilder sbLanguageList = new StringBuilder();
        int tempCount = 0;
        // Builds a comma-separated list by counting items: two languages A and B give "A, B".
        // getLanguages must be non-null, and an empty list leaves the builder empty, which hides
        // or skips that half below.
        for (Language language : movieData.getLanguages()) {
            sbLanguageList.append(language.getLanguage_name());
            tempCount++;
            if (tempCount != movieData.getLanguages().size())
            sbLanguageList.append(", ");
        }
        List<Genres> genreList = movieData.getGenres();
        StringBuilder sbGenreList = new StringBuilder();
        count = genreList.size();
        int tempCount1 = 0;
        for (Genres genres : genreList) {
            sbGenreList.append(genres.getGenre_name());
            tempCount1++;
            if (tempCount1 != count)
            sbGenreList.append(", ");
        }

        final TextView tvLanguageGenreList = (TextView) llInfoTop1.findViewById(R.id.tv_language_genre_list);

        // Bars are colored only when both halves are present, since a single list contains no
        // divider.
        if (TextUtils.isEmpty(sbLanguageList) && TextUtils.isEmpty(sbGenreList)) {
            tvLanguageGenreList.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(sbLanguageList)) {
            tvLanguageGenreList.setText(sbGenreList);
        } else if (TextUtils.isEmpty(sbGenreList)) {
            tvLanguageGenreList.setText(sbLanguageList);
        } else if (!TextUtils.isEmpty(sbLanguageList) && !TextUtils.isEmpty(sbGenreList)) {
            tvLanguageGenreList.setText(sbLanguageList + dividerString + sbGenreList);
            tvLanguageGenreList.post(new Runnable() {
                @Override public void run() {
                    updateTextView(tvLanguageGenreList);
                }
            });

        }
    }

    /**
     * To update the color of the '|'
     * @param myTextView
     */
    private void updateTextView(TextView myTextView){
        int occurence;
        String mySearchedString = "|";
        StringBuilder textBuilder = new StringBuilder(myTextView.getText().toString() );
        StringBuilder searchedStringBuilder = new StringBuilder(mySearchedString);
        SpannableString spannableString=new SpannableString(myTextView.getText().toString());
        // The search index trails one step behind: for "X   |   Y" the bar at 4 is colored, the
        // next search from 0 finds 4 again and sets fromIndex to 5, the bar is colored a second
        // time, the search from 5 returns -1 and the loop ends. Every bar after index 0 ends up
        // gray, and text built in addInfoTop1 never starts with a bar.
        int fromIndex = 0;
        occurence = textBuilder.indexOf(mySearchedString, fromIndex);
        while (occurence > 0) {
            spannableString.setSpan(new ForegroundColorSpan(0xff575757), occurence,occurence+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            occurence = textBuilder.indexOf(mySearchedString,fromIndex);
            fromIndex = occurence + 1;
        }
        myTextView.setText(spannableString);
    }

    /**
     * Fills the synopsis row and the trailer tile with its backdrop, play icon and extra-video
     * count.
     */
    private void addInfoTop2() {
        View llInfoTop2 = mMasterView.findViewById(R.id.ll_info_top2);

        //opens MovieSynopsisActivity
        final LinearLayout llMovieSynopsis = (LinearLayout) llInfoTop2.findViewById(R.id.ll_movie_synopsis);
        llMovieSynopsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent movieSynopsisIntent = new Intent();
                movieSynopsisIntent.putExtra("movie_synopsis", movieData.getSynopsis());
                movieSynopsisIntent.putExtra("movie_name", movieData.getMovie_name());
                movieSynopsisIntent.setComponent(new ComponentName(mContext, MovieSynopsisActivity.class));
                startActivity(movieSynopsisIntent);
            }
        });

        //opens the video player FVDetailActivity
        RelativeLayout rlMovieVideos = (RelativeLayout) llInfoTop2.findViewById(R.id.rl_movie_videos);
        ImageView ivPlayIcon = (ImageView) rlMovieVideos.findViewById(R.id.iv_icon_play);
        // getMedia() and its video list must be non-null here; the play icon appears only when
        // there is at least one video.
        if (movieData.getMedia().getVideos().size() == 0) {
            ivPlayIcon.setVisibility(View.GONE);
        } else {
            ivPlayIcon.setVisibility(View.VISIBLE);
        }
        rlMovieVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list makes the tap do nothing. Otherwise the whole list is sent along
                // with the first video's file name and description as the one to play first; the
                // cast requires the list to be an ArrayList.
                if (movieData.getMedia().getVideos().size() != 0) {
                    Intent videoPlayIntent = new Intent();
                    videoPlayIntent.putParcelableArrayListExtra("movie_videos_list", (ArrayList<? extends Parcelable>) movieData.getMedia().getVideos());
                    videoPlayIntent.putExtra("movie_name", movieData.getMovie_name());
                    videoPlayIntent.putExtra("movieGuid", movieData.getGuid());
                    videoPlayIntent.putExtra("movie_id", movieData.getMovie_id());
                    videoPlayIntent.putExtra("video_url", movieData.getMedia().getVideos().get(0).getFilename());
                    videoPlayIntent.putExtra("video_title", movieData.getMedia().getVideos().get(0).getDescription());
                    videoPlayIntent.setComponent(new ComponentName(mContext, FVDetailActivity.class));
                    startActivity(videoPlayIntent);
                }
            }
        });

        ImageView ivMoviesBg = (ImageView) llInfoTop2.findViewById(R.id.iv_movie_bg);
        final ImageView ivSynopsisNext = (ImageView) llInfoTop2.findViewById(R.id.iv_synopsis_next);
        // The backdrop uses the first portrait; an empty or missing portrait list throws inside
        // the try, the exception is swallowed, and the image stays empty.
        try {
            Glide.with(mContext)
                    .load(movieData.getMedia().getPortraits().get(0).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivMoviesBg);
        } catch (Exception e) {
        }
        TextView tvPlayCount = (TextView) llInfoTop2.findViewById(R.id.tv_play_count);
        final List<Video> videosList = movieData.getMedia().getVideos();

        // The badge counts videos beyond the first: four videos show "+3", while one or none hide
        // it.
        if (videosList != null && videosList.size() > 1) {
            tvPlayCount.setText("+" + String.valueOf(videosList.size() - 1));
            tvPlayCount.setVisibility(View.VISIBLE);
        } else
            tvPlayCount.setVisibility(View.GONE);

        final TextView tvSynopsis = (TextView) llInfoTop2.findViewById(R.id.tv_synopsis);
        // Posted before setText below, but it runs only after this method returns and the view is
        // laid out, so it measures the synopsis text. A null layout leaves the arrow and the click
        // as they were.
        tvSynopsis.post( new Runnable() {
            @Override public void run() {
                Layout layout = tvSynopsis.getLayout();
                if (layout != null) {
                    // Only the last line is checked, because that is where an end ellipsis appears
                    // when the text is cut.
                    int lines = layout.getLineCount();
                    //synopsis fits without ellipsis, so there is nothing more to open
                    if (lines > 0 && layout.getEllipsisCount(lines - 1) <= 0) {
                        ivSynopsisNext.setVisibility(View.GONE);
                        llMovieSynopsis.setClickable(false);
                    }

                }
            }
        });
        // The synopsis HTML is reduced to plain text; when it is empty the layout's own text
        // remains, and the posted check above then judges that text instead.
        if (!TextUtils.isEmpty(movieData.getSynopsis())) {
            String synopsis = Html.fromHtml(movieData.getSynopsis()).toString();
            tvSynopsis.setText(synopsis);
        }
    }

    /**
     * Section 1, the three rating slots, which starts the divider chain. Shown, it resets
     * mLayoutLastDividerBGIndex to -1; hidden, it shows its divider unconditionally and records 1
     * % 2 = 1, so each rebuild starts from a known state whatever the previous pass left.
     */
    private void addInfoTopReview() {
        mLayoutBGIndex = 1;
        View llInfoTopReview = mMasterView.findViewById(R.id.ll_info_top_review);
        llInfoTopReview.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
        // toShowUserReviews decides for the whole rating block; the same test also gates the
        // upvoted review section.
        if (((MovieDetailActivity) mContext).toShowUserReviews(movieData)) {
            updateYourRatingLayout(myReviewModel);
            //two rating layouts with critics and users rating
            LinearLayout llCriticsRating = (LinearLayout) llInfoTopReview.findViewById(R.id.ll_rate_critics_rating);
            ImageView ivCriticsRatingIcon = (ImageView) llCriticsRating.findViewById(R.id.iv_rate_icon);
            final TextView tvCriticsRatingHeader = (TextView) llCriticsRating.findViewById(R.id.tv_rate_header);
            TextView tvCriticsRatingDesc = (TextView) llCriticsRating.findViewById(R.id.tv_rate_desc);
            ivCriticsRatingIcon.setImageResource(R.drawable.rating_bar_red_critic);
            // A zero or negative critic rating shows the placeholder and attaches no listener in
            // this pass.
            if (movieData.getStar_rating() > 0) {
                tvCriticsRatingHeader.setText(String.valueOf(movieData.getStar_rating()));
                //opens the critics' review tab
                llCriticsRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startReviewActivity(0);
                    }
                });
            } else {
                tvCriticsRatingHeader.setText("_._");
            }
            tvCriticsRatingDesc.setVisibility(View.VISIBLE);
            tvCriticsRatingDesc.setText("Critic's Rating");
            if(BBApplication.mertric<=1.5) {
                setTextSize(tvCriticsRatingHeader, tvCriticsRatingDesc);
            }

            LinearLayout llUsersRating = (LinearLayout) llInfoTopReview.findViewById(R.id.ll_rate_users_rating);
            ImageView ivUsersRatingIcon = (ImageView) llUsersRating.findViewById(R.id.iv_rate_icon);
            tvUsersRatingHeader = (TextView) llUsersRating.findViewById(R.id.tv_rate_header);
            TextView tvUsersRatingDesc = (TextView) llUsersRating.findViewById(R.id.tv_rate_desc);
            ivUsersRatingIcon.setImageResource(R.drawable.rating_bar_yellow_user);
            // The average user rating is compared through Double.valueOf; only a positive value
            // opens the reviews screen on tab 1, while the critic slot opens tab 0.
            if (Double.valueOf(movieData.getAvg_user_rating()) > 0) {
                tvUsersRatingHeader.setText(String.valueOf(movieData.getAvg_user_rating()));
                //opens the users' review tab
                llUsersRating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startReviewActivity(1);
                    }
                });
            } else {
                tvUsersRatingHeader.setText("_._");
            }
            tvUsersRatingDesc.setVisibility(View.VISIBLE);
            tvUsersRatingDesc.setText("Users' Rating");
            if(BBApplication.mertric<=1.5) {
                setTextSize(tvUsersRatingHeader, tvUsersRatingDesc);
            }

            View view1 = llInfoTopReview.findViewById(R.id.view1);
            View view2 = llInfoTopReview.findViewById(R.id.view2);
            // Slot dividers use the next index, the opposite shade of the section: index 1 is
            // light, so these are dark.
            view1.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
            view2.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
            //fetch the user's own review
            if (BBApplication.isUserLoggedIn()) {
                // Marking the fetch in flight before sending keeps onResume from sending a
                // duplicate and keeps the rating dialog closed until the result lands in
                // onEvent(GetMyReviewEvent).
                isApiInProgress = true;
                APIRequestUtil.getMyReview(movieId);
            }

            llInfoTopReview.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            mLayoutLastDividerBGIndex = -1;
        } else {
            llInfoTopReview.findViewById(R.id.main_layout).setVisibility(View.GONE);
            llInfoTopReview.findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
            mLayoutLastDividerBGIndex = mLayoutBGIndex % 2;
        }
    }


    /**
     * Section 2: a horizontal list of directors followed by cast members.
     */
    private void addCastList() {
        mLayoutBGIndex = 2;
        final View llCastCrew = mMasterView.findViewById(R.id.ll_cast_crew);
        llCastCrew.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
        CastsObj castsObj = movieData.getCastsObj();
        // Shown when either list has entries; once castsObj exists, both lists must be non-null
        // for these size checks.
        if (castsObj != null && ((castsObj.getCastArrayList().size() > 0) || (castsObj.getDirectorArrayList().size() > 0))) {
            ((TextView) llCastCrew.findViewById(R.id.tv_layout_header)).setText("Cast & Crew");
            llCastCrew.findViewById(R.id.layout_see_all).setVisibility(View.INVISIBLE);
            RecyclerView castCrewRecyclerView = (RecyclerView) llCastCrew.findViewById(R.id.scrolling_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            castCrewRecyclerView.setLayoutManager(linearLayoutManager);
            castCrewRecyclerView.setNestedScrollingEnabled(false);
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            float dp = 4.6f;
            // 4.6 dp converted to pixels with truncation: at density 2.0 it is 9.2, giving 9 px of
            // left padding.
            int fpixels = (int) (metrics.density * dp);
            castCrewRecyclerView.setPadding(fpixels, 0, 0, 0);

            ArrayList<Cast> castArrayList = new ArrayList<>();
            // Each director is tagged with cast type Director on the model object itself before
            // being listed ahead of the cast.
            if (castsObj.getDirectorArrayList().size() > 0) {
                for (Cast cast : castsObj.getDirectorArrayList()) {
                    cast.setCastType("Director");
                    castArrayList.add(cast);
                }

            }
            if (castsObj.getCastArrayList().size() > 0) {
                castArrayList.addAll(castsObj.getCastArrayList());
            }

            // One adapter holds both groups, so directors scroll in the same row as the cast.
            CastAdapter castAdapter = new CastAdapter(mContext, castArrayList);
            castCrewRecyclerView.setAdapter(castAdapter);

            llCastCrew.findViewById(R.id.main_layout).setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
            llCastCrew.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            mLayoutLastDividerBGIndex = -1;

        } else {
            llCastCrew.findViewById(R.id.main_layout).setVisibility(View.GONE);
            // A hidden section shows its divider only when no earlier hidden section in the
            // current run already did.
            if (mLayoutLastDividerBGIndex == -1) {
                llCastCrew.findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
                mLayoutLastDividerBGIndex = mLayoutBGIndex % 2;
            }
        }
    }


    /**
     * Section 3: a video tile and a photo tile, each with a 16:9 preview, a count label and a tap
     * target; the section shows when either list is non-empty.
     */
    private void addPhotosVideosLayout() {
        mLayoutBGIndex = 3;
        final View llPhotoVideo = mMasterView.findViewById(R.id.ll_photo_video);
        llPhotoVideo.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
        // Both lists must be ArrayList instances for these casts and non-null for the size checks
        // below.
        final ArrayList<Video> videoList = (ArrayList<Video>) movieData.getMedia().getVideos();
        final ArrayList<Images> imagesList = (ArrayList<Images>) movieData.getMedia().getGallery_images();
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        if ((videoList.size() > 0) || (imagesList.size() > 0)) {
            TextView tvCarouselHeader = (TextView) llPhotoVideo.findViewById(R.id.tv_layout_header);
            tvCarouselHeader.setText("Photos & Videos");
            // A header tap opens the media screen on tab 0, the same as the photo tile.
            llPhotoVideo.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPhotoVideoActivity(0, imagesList, videoList);

                }
            });
            //video view
            LinearLayout llVideoItem = (LinearLayout) llPhotoVideo.findViewById(R.id.ll_video_item);
            final ImageView ivBgVideo = (ImageView) llVideoItem.findViewById(R.id.iv_bg);
            final ImageView ivIconPlayVideo = (ImageView) llVideoItem.findViewById(R.id.iv_con_play);
            TextView tvHeaderVideo = (TextView) llVideoItem.findViewById(R.id.tv_header);
            View view1 = llVideoItem.findViewById(R.id.view);
            final RelativeLayout rlBGLayoutVideo = (RelativeLayout) llVideoItem.findViewById(R.id.rl_bg_layout);
            final int videoListSize = videoList.size();
            // Posted so the tile has a measured width: a width of 1080 px gives a height of 1080 *
            // 9 / 16 = 607 with integer division.
            rlBGLayoutVideo.post(new Runnable() {
                @Override
                public void run() {
                    int width = rlBGLayoutVideo.getMeasuredWidth();
                    rlBGLayoutVideo.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));

                    if (videoListSize == 0) {
                        ivIconPlayVideo.setVisibility(View.GONE);
                        // With no videos the play icon is hidden and a placeholder is chosen from
                        // the status string, one image for out-of-theatres and another for any
                        // other status.
                        if (Utils.isOutOfTheatres(mContext, ((MovieDetailActivity) mContext).getMovieStatusString()))
                            ivBgVideo.setImageResource(R.drawable.holder_not_available);
                        else
                            ivBgVideo.setImageResource(R.drawable.holder_coming_soon);
                    } else {

                        try {
                            Glide.with(mContext)
                                    .load(Utils.getYoutubeUrl(metrics.density, videoList.get(0).getFilename()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_error_icon)
                                    .into(ivBgVideo);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // Set now but overridden by the posted runnable above when the list is empty, because
            // that runnable runs after this method finishes.
            ivIconPlayVideo.setVisibility(View.VISIBLE);
            ivIconPlayVideo.setImageResource(R.drawable.icon_play);
            // Plural only above one: zero and one both use the singular label, as in "0 Video".
            if (videoListSize > 1) {
                tvHeaderVideo.setText(String.valueOf(videoListSize) + " Videos");
            } else {
                tvHeaderVideo.setText(String.valueOf(videoListSize) + " Video");
            }
            llVideoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoListSize == 0) {
                        // Cancelling the previous toast keeps repeated taps on an empty tile from
                        // stacking messages.
                        if (mNoVideosToast != null) {
                            mNoVideosToast.cancel();
                        }
                        mNoVideosToast =
                                Toast.makeText(mContext, getString(R.string.no_videos_alert), Toast.LENGTH_SHORT);
                        mNoVideosToast.show();
                    } else {
                        // The video tile opens the media screen on tab 1.
                        startPhotoVideoActivity(1, imagesList, videoList);
                    }
                }
            });

            //image view
            LinearLayout llPhotoItem = (LinearLayout) llPhotoVideo.findViewById(R.id.ll_photo_item);
            final ImageView ivBgPhoto = (ImageView) llPhotoItem.findViewById(R.id.iv_bg);
            final ImageView ivIconPlayPhoto = (ImageView) llPhotoItem.findViewById(R.id.iv_con_play);
            TextView tvHeaderPhoto = (TextView) llPhotoItem.findViewById(R.id.tv_header);
            View view2 = llPhotoItem.findViewById(R.id.view);
            final RelativeLayout rlBGLayoutPhoto = (RelativeLayout) llPhotoItem.findViewById(R.id.rl_bg_layout);
            final int imagesListSize = imagesList.size();


            rlBGLayoutPhoto.post(new Runnable() {
                @Override
                public void run() {
                    int width = rlBGLayoutPhoto.getMeasuredWidth();
                    // Same 16:9 sizing and placeholder rule as the video tile, but the preview is
                    // the first gallery image's URL.
                    rlBGLayoutPhoto.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));

                    if (imagesListSize == 0) {
                        ivIconPlayPhoto.setVisibility(View.GONE);
                        if (Utils.isOutOfTheatres(mContext, ((MovieDetailActivity) mContext).getMovieStatusString()))
                            ivBgPhoto.setImageResource(R.drawable.holder_not_available);
                        else
                            ivBgPhoto.setImageResource(R.drawable.holder_coming_soon);
                    } else {
                        try {
                            Glide.with(mContext)
                                    .load(imagesList.get(0).getUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.ic_error_icon)
                                    .into(ivBgPhoto);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // As with the video tile, the posted runnable hides this icon again when there are no
            // photos.
            ivIconPlayPhoto.setVisibility(View.VISIBLE);
            ivIconPlayPhoto.setImageResource(R.drawable.icon_photostory_big);
            if (imagesListSize > 1) {
                tvHeaderPhoto.setText(String.valueOf(imagesListSize) + " Photos");
            } else {
                tvHeaderPhoto.setText(String.valueOf(imagesListSize) + " Photo");
            }
            // Tile dividers take index 4, the shade opposite to this section's light background.
            view1.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
            view2.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));

            //opens the photos tab of PhotosVideosActivity
            llPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imagesListSize == 0) {
                        if (mNoPhotosToast != null) {
                            mNoPhotosToast.cancel();
                        }
                        mNoPhotosToast =
                                Toast.makeText(mContext, getString(R.string.no_photos_alert), Toast.LENGTH_SHORT);
                        mNoPhotosToast.show();
                    } else {
                        startPhotoVideoActivity(0, imagesList, videoList);
                    }
                }
            });

            // A shown section resets the divider chain so the next hidden section shows its
            // divider.
            llPhotoVideo.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            mLayoutLastDividerBGIndex = -1;
        } else {
            llPhotoVideo.findViewById(R.id.main_layout).setVisibility(View.GONE);
            // Same divider rule as the other sections: only the first hidden section in a run
            // shows its divider.
            if (mLayoutLastDividerBGIndex == -1) {
                llPhotoVideo.findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
                mLayoutLastDividerBGIndex = mLayoutBGIndex % 2;
            }
        }
    }

    /**
     * Opens the media screen with both lists and the tab to show first; callers pass 0 from the
     * photo tile and header and 1 from the video tile.
     */
    private void startPhotoVideoActivity(int tabPosition, ArrayList<Images> imagesList, ArrayList<Video> videoList) {
        Intent photoVideoIntent = new Intent();
        photoVideoIntent.putExtra("movie_id", movieData.getMovie_id());
        photoVideoIntent.putExtra("movie_name", movieData.getMovie_name());
        photoVideoIntent.putExtra("movieGuid", movieData.getGuid());
        photoVideoIntent.putParcelableArrayListExtra("movie_photos_list", imagesList);
        photoVideoIntent.putParcelableArrayListExtra("movie_videos_list", videoList);
        photoVideoIntent.putExtra("tab_selected_position", tabPosition);
        photoVideoIntent.setComponent(new ComponentName(mContext, PhotosVideosActivity.class));
        startActivity(photoVideoIntent);
    }

    /**
     * Section of up to four text rows. previousDivider holds the divider of the last shown row and
     * is made visible only when another row follows, so dividers sit between rows and the last
     * shown row's divider is not revealed here.
     */
    private void addReviewTriviaLayout() {
        mLayoutBGIndex = 4;
        final View llReviewInfo = mMasterView.findViewById(R.id.ll_review_info);
        View previousDivider = null;
        // Every row is hidden first so a rebuild for a movie with less content does not keep rows
        // from the previous movie.
        llReviewInfo.findViewById(R.id.ll_movie_review).setVisibility(View.GONE);
        llReviewInfo.findViewById(R.id.ll_trivia_goofs).setVisibility(View.GONE);
        llReviewInfo.findViewById(R.id.ll_plot_spoiler).setVisibility(View.GONE);
        llReviewInfo.findViewById(R.id.ll_box_office).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(movieData.getReview())) {
            View llMovieReview = llReviewInfo.findViewById(R.id.ll_movie_review);
            TextView tvHeaderMovieReview = (TextView) llMovieReview.findViewById(R.id.tv_header);
            TextView tvDescMovieReview = (TextView) llMovieReview.findViewById(R.id.tv_desc);
            tvHeaderMovieReview.setText("Movie Review");
            tvDescMovieReview.setText(getFormattedString(Html.fromHtml(movieData.getReview()).toString()));
            llMovieReview.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
            llMovieReview.setVisibility(View.VISIBLE);
            llMovieReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startReviewActivity(0);
                }
            });

            // The review row's divider is found by searching the section for trivia_goofs_divider,
            // while later rows look it up inside their own row.
            previousDivider = llReviewInfo.findViewById(R.id.trivia_goofs_divider);
        }

        final MovieExtraSubInfo reviewsData = movieData.getReviewsData();

        // Without reviewsData only the review row can appear, since trivia, spoiler and box office
        // all read from it.
        if (reviewsData != null) {
            try {
                // The first trivia entry must be non-empty for the row to show; it previews the
                // row, while the tap passes the full trivia and goofs lists.
                if (reviewsData.getTriviaList() != null && reviewsData.getTriviaList().size() > 0
                    && !TextUtils.isEmpty(reviewsData.getTriviaList().get(0))) {
                    final View llTriviaGoofs = llReviewInfo.findViewById(R.id.ll_trivia_goofs);
                    TextView tvHeaderTriviaGoofs = (TextView) llTriviaGoofs.findViewById(R.id.tv_header);
                    TextView tvDescTriviaGoofs = (TextView) llTriviaGoofs.findViewById(R.id.tv_desc);
                    tvHeaderTriviaGoofs.setText("Trivia / Goofs");
                    tvDescTriviaGoofs.setText(getFormattedString(Html.fromHtml(reviewsData.getTriviaList().get(0)).toString()));
                    llTriviaGoofs.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
                    llTriviaGoofs.setVisibility(View.VISIBLE);
                    llTriviaGoofs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent triviaGoofsIntent = new Intent();
                            triviaGoofsIntent.setComponent(new ComponentName(mContext, TriviaGoofsActivity.class));
                            triviaGoofsIntent.putExtra("movie_name", movieData.getMovie_name());
                            triviaGoofsIntent.putStringArrayListExtra("movie_trivia_list", reviewsData.getTriviaList());
                            triviaGoofsIntent.putStringArrayListExtra("movie_goofs_list", reviewsData.getGoofsList());
                            startActivity(triviaGoofsIntent);
                        }
                    });
                    // Reveals the divider of the row above, colored with the next index so it
                    // contrasts with the row backgrounds.
                    if (previousDivider != null) {
                        previousDivider.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
                        previousDivider.setVisibility(View.VISIBLE);
                    }
                    // This row's own divider becomes the one revealed if a spoiler or box office
                    // row follows.
                    previousDivider = llTriviaGoofs.findViewById(R.id.trivia_goofs_divider);
                }
            } catch (Exception e) {
                //This exception occurs when no trivia goofs data is available
            }
        }


        //plot spoiler
        try {
            // Shown only with non-empty spoiler data; the whole spoiler object is sent to the
            // detail screen.
            if (reviewsData != null && reviewsData.getmMovieSpoiler() != null && !TextUtils.isEmpty(reviewsData.getmMovieSpoiler().getData())) {
                View llPlotSpoiler = llReviewInfo.findViewById(R.id.ll_plot_spoiler);
                TextView tvHeaderPlotSpoiler = (TextView) llPlotSpoiler.findViewById(R.id.tv_header);
                TextView tvDescPlotSpoiler = (TextView) llPlotSpoiler.findViewById(R.id.tv_desc);
                tvHeaderPlotSpoiler.setText("Plot Spoiler");
                tvDescPlotSpoiler.setText(getFormattedString(Html.fromHtml(reviewsData.getmMovieSpoiler().getData()).toString()));
                llPlotSpoiler.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent plotSpoilerIntent = new Intent();
                        plotSpoilerIntent.setComponent(new ComponentName(mContext, PlotSpoilerActivity.class));
                        plotSpoilerIntent.putExtra("movie_name", movieData.getMovie_name());
                        plotSpoilerIntent.putExtra("movie_plot_spoiler", reviewsData.getmMovieSpoiler());
                        startActivity(plotSpoilerIntent);
                    }
                });
                llPlotSpoiler.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
                llPlotSpoiler.setVisibility(View.VISIBLE);
                if (previousDivider != null) {
                    previousDivider.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
                    previousDivider.setVisibility(View.VISIBLE);
                }
                // Recorded so a following box office row reveals the divider below the spoiler.
                previousDivider = llPlotSpoiler.findViewById(R.id.trivia_goofs_divider);
            }
        } catch (Exception e) {
            //This exception occurs when no plotSpoiler data is available
        }

        //box office
        try {
            // Box office is the last row, so it records no divider of its own.
            if (reviewsData != null && reviewsData.getBoxOffice() != null && !TextUtils.isEmpty(reviewsData.getBoxOffice().getData())) {
                View llBoxOffice = llReviewInfo.findViewById(R.id.ll_box_office);
                TextView tvHeaderBoxOffice = (TextView) llBoxOffice.findViewById(R.id.tv_header);
                TextView tvDescBoxOffice = (TextView) llBoxOffice.findViewById(R.id.tv_desc);
                tvHeaderBoxOffice.setText("Box Office");
                tvDescBoxOffice.setText(getFormattedString(Html.fromHtml(reviewsData.getBoxOffice().getData()).toString()));
                llBoxOffice.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
                llBoxOffice.setVisibility(View.VISIBLE);
                llBoxOffice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent boxOfficeIntent = new Intent();
                        boxOfficeIntent.setComponent(new ComponentName(mContext, MovieBoxOfficeActivity.class));
                        boxOfficeIntent.putExtra("movie_name", movieData.getMovie_name());
                        boxOfficeIntent.putExtra("movie_box_office", reviewsData.getBoxOffice());
                        startActivity(boxOfficeIntent);
                    }
                });
                if (previousDivider != null) {
                    previousDivider.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));
                    previousDivider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            //This exception occurs when no boxOffice data is available
        }
        // previousDivider is set when a review, trivia or plot spoiler row was shown. In that case
        // the section counts as visible, and the hidden-section divider chain restarts.
        if (previousDivider != null)
            mLayoutLastDividerBGIndex = -1;
    }

    /**
     * Turns each pair of newlines into one and removes every "Plot Summary" text before parsing as
     * HTML, so "Plot Summary" followed by two newlines and "A" becomes a newline and "A" before
     * parsing.
     */
    private Spanned getFormattedString(String toFormatString) {
        return Html.fromHtml(toFormatString.replace("\n\n", "\n").replace("Plot Summary", ""));
    }

    /**
     * Shortcut to showtimes, shown when the theatre count is a positive number.
     */
    private void addShowtimesShortcut() {
        // Shares index 4 with the review rows, so both get the same dark background.
        mLayoutBGIndex = 4;
        View llShowtimesShortcut = mMasterView.findViewById(R.id.ll_showtimes_shortcut);
        llShowtimesShortcut.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));

        // getTheatresCount is text; a non-empty value that is not a whole number makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(movieData.getTheatresCount()) || (Integer.valueOf(movieData.getTheatresCount()) <= 0)) {
            llShowtimesShortcut.findViewById(R.id.main_layout).setVisibility(View.GONE);
            if (mLayoutLastDividerBGIndex == -1) {
                llShowtimesShortcut.findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
                mLayoutLastDividerBGIndex = mLayoutBGIndex % 2;
            }
        } else {
            TextView tvMovieName = (TextView) llShowtimesShortcut.findViewById(R.id.tv_movie_name);
            tvMovieName.setText(movieData.getMovie_name());
            TextView tvTheatreCount = (TextView) llShowtimesShortcut.findViewById(R.id.tv_theatre_count);
            // Falls back to the default city name when no current city is set.
            String cityName = BBApplication.getCurrentCityName();
            if (TextUtils.isEmpty(cityName))
                cityName = BBApplication.getDefaultCityName();
            // A count of 1 reads "Playing in 1 Theatre in" followed by the city; any other count
            // uses Theatres.
            if (Integer.valueOf(movieData.getTheatresCount()) == 1)
                tvTheatreCount.setText("Playing in " + movieData.getTheatresCount() + " Theatre " + "in " + cityName);
            else
                tvTheatreCount.setText("Playing in " + movieData.getTheatresCount() + " Theatres " + "in " + cityName);
            llShowtimesShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieDetailActivity) mContext).switchToShowTime();
                }
            });

            llShowtimesShortcut.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
            mLayoutLastDividerBGIndex = -1;
        }
    }


    /**
     * Section 5: the most upvoted user review with header, author, rating, date, text and two
     * buttons; shown when user reviews are allowed and such a review exists.
     */
    private void addUpvotedReviewLayout() {
        mLayoutBGIndex = 5;
        View llUserReviewLayout = mMasterView.findViewById(R.id.ll_user_review_layout);
        ReviewData upvotedReviewData = movieData.getUpvotedReviewData();

        llUserReviewLayout.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
        if (((MovieDetailActivity) mContext).toShowUserReviews(movieData) && upvotedReviewData != null) {

            final TextView tvCarouselHeader = (TextView) llUserReviewLayout.findViewById(R.id.tv_layout_header);
            String headingString = "Users' Reviews";
            // The count is appended in smaller gray text: "Users' Reviews" is 14 characters, so
            // for 12 reviews both spans cover " (12)" from index 14 to 19.
            if (movieData.getReviewCount() > 0) {
                String headingCountString = " (" + String.valueOf(movieData.getReviewCount()) + ")";
                SpannableString ss1 = new SpannableString(headingString + headingCountString);
                ss1.setSpan(new RelativeSizeSpan(0.85f), headingString.length(), (headingString + headingCountString).length(), 0);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#7d7d7d")), headingString.length(), (headingString + headingCountString).length(), 0);
                tvCarouselHeader.setText(ss1);
            } else {
                tvCarouselHeader.setText(headingString);
            }

            llUserReviewLayout.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startReviewActivity(1);
                }
            });
            CircularImageView ivUserPic = (CircularImageView) llUserReviewLayout.findViewById(R.id.iv_user_pic);
            // getUser() must be non-null; an empty thumb leaves the picture as the layout sets it.
            if (!TextUtils.isEmpty(upvotedReviewData.getUser().getThumb())) {
                Glide.with(mContext).load(upvotedReviewData.getUser().getThumb())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.drawable.pic_holder)
                        .into(ivUserPic);
            }
            TextView tvUserName = (TextView) llUserReviewLayout.findViewById(R.id.tv_user_name);
            tvUserName.setText(upvotedReviewData.getUser().getFull_name());

            RatingBar ratingBarReview = (RatingBar) llUserReviewLayout.findViewById(R.id.rating_bar_review);
            ratingBarReview.setRating(upvotedReviewData.getRate());
            TextView tvTime = (TextView) llUserReviewLayout.findViewById(R.id.tv_time);
            tvTime.setText(DateUtils.getReviewFormattedDate(upvotedReviewData.getPost_date()));
            TextView tvReview = (TextView) llUserReviewLayout.findViewById(R.id.tv_review);
            // Parsed twice: the first pass turns escaped entities into markup and the second
            // renders it. So "&lt;b&gt;hi&lt;/b&gt;" ends up as a bold "hi".
            tvReview.setText(Html.fromHtml(Html.fromHtml(upvotedReviewData.getReview()).toString()));
            // The two buttons share one item layout and differ only in background, label and text
            // color.
            View layoutButtonAddReview = llUserReviewLayout.findViewById(R.id.layout_button_add_review);
            layoutButtonAddReview.setBackgroundResource(R.drawable.border_button_black_bg);
            TextView tvButtonTextAddReview = (TextView) layoutButtonAddReview.findViewById(R.id.tv_button_text);
            tvButtonTextAddReview.setText("Add Review");
            tvButtonTextAddReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
            // Add Review goes through the same upcoming-release check as the rating slot.
            layoutButtonAddReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateMovieClicked();
                }
            });
            View layoutButtonReadAll = llUserReviewLayout.findViewById(R.id.layout_button_read_all);
            layoutButtonReadAll.setBackgroundResource(R.drawable.border_button_white_bg);
            TextView tvButtonTextReadAll = (TextView) layoutButtonReadAll.findViewById(R.id.tv_button_text);
            tvButtonTextReadAll.setText("Read All");
            tvButtonTextReadAll.setTextColor(mContext.getResources().getColor(R.color.pure_black));
            layoutButtonReadAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startReviewActivity(1);
                }
            });
            llUserReviewLayout.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        } else {
            llUserReviewLayout.findViewById(R.id.main_layout).setVisibility(View.GONE);
            if (mLayoutLastDividerBGIndex == -1) {
                llUserReviewLayout.findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
                mLayoutLastDividerBGIndex = mLayoutBGIndex % 2;
            }
        }
    }

    /**
     * Refetches the user's review each time the screen resumes, unless a fetch is already pending,
     * so a review posted elsewhere shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BBApplication.isUserLoggedIn()&&!isApiInProgress) {
            isApiInProgress = true;
            APIRequestUtil.getMyReview(movieId);
        }
    }


    /**
     * Opens the reviews screen; callers pass tab 0 from critic entry points and tab 1 from user
     * entry points.
     */
    private void startReviewActivity(int tabPosition) {
        Intent userReviewIntent = new Intent();
        userReviewIntent.putExtra("movie_name", movieData.getMovie_name());
        userReviewIntent.putExtra("tab_selected_position", tabPosition);
        userReviewIntent.putExtra("movie_id", movieData.getMovie_id());
        userReviewIntent.putExtra("movieGuid", movieData.getGuid());
        userReviewIntent.setComponent(new ComponentName(mContext, MovieReviewActivity.class));
        startActivity(userReviewIntent);
    }


    /**
     * Section 6, public so the host can supply the news list. Does nothing before the first movie
     * is shown or when the list is empty, and the list must be non-null.
     */
    public void addMovieNewsLayout(ArrayList<NEObj> neObjArrayList) {
        mLayoutBGIndex = 6;
        if (mMasterView != null && neObjArrayList.size() > 0) {
            View llMovieNewsLayout = mMasterView.findViewById(R.id.ll_movie_news_layout);

            //fill header title
            TextView tvCarouselHeader = (TextView) llMovieNewsLayout.findViewById(R.id.tv_layout_header);
            tvCarouselHeader.setText("News");

            //fill header news recyclerView
            RecyclerView movieNewsRecyclerView = (RecyclerView) llMovieNewsLayout.findViewById(R.id.scrolling_recycler_view);
            // Vertical scrolling is turned off so the list does not scroll on its own and the
            // outer NestedScrollView scrolls the whole page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            movieNewsRecyclerView.setLayoutManager(linearLayoutManager);
            movieNewsRecyclerView.setNestedScrollingEnabled(false);

            //News header
            llMovieNewsLayout.findViewById(R.id.rl_layout_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieDetailActivity) mContext).switchToNews();
                }
            });

            // Items get the next shade, index 7 and light, while the section itself uses 6, dark.
            NEAdapter mNEAdapter = new NEAdapter(mContext, neObjArrayList, getLayoutBackgroundColor(mLayoutBGIndex + 1));
            movieNewsRecyclerView.setAdapter(mNEAdapter);
            movieNewsRecyclerView.setHasFixedSize(true);
            movieNewsRecyclerView.setVisibility(View.VISIBLE);

            View rlViewAll = llMovieNewsLayout.findViewById(R.id.rl_see_all);
            rlViewAll.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex + 1));

            //See All News
            rlViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MovieDetailActivity) mContext).switchToNews();
                }
            });


            // Both the inner news layout and the section root take the dark shade so no other
            // background shows between them.
            llMovieNewsLayout.findViewById(R.id.layout_news).setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
            llMovieNewsLayout.setBackgroundColor(getLayoutBackgroundColor(mLayoutBGIndex));
            llMovieNewsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Even indexes give black_bg_dark and odd ones black_bg_light: section 3 is light and its
     * dividers at 4 are dark.
     */
    private int getLayoutBackgroundColor(int index) {
        if (index % 2 == 0)
            return mContext.getResources().getColor(R.color.black_bg_dark);
        else
            return mContext.getResources().getColor(R.color.black_bg_light);
    }

    /**
     * Click handler for the favorite and share rows, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.favorite_ll:
                // Network is checked first, then login: a logged-in tap hands the current
                // isFavorite to the host, and a guest gets a login dialog tagged
                // add_to_favorite_movie.
                if (!ConnectivityUtils.isNetworkEnabled(getContext())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                } else if (BBApplication.isUserLoggedIn()) {
                    ((MovieDetailActivity) getActivity()).favoriteAPI(isFavorite);
                } else {
                    reviewLoginDialog = ReviewLoginDialog.newInstance("add_to_favorite_movie");
                    reviewLoginDialog.setCancelable(true);
                    reviewLoginDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
                }
                break;
            case R.id.ll_share:
                try {
                    Intent msg = new Intent(Intent.ACTION_SEND);
                    msg.setType("text/plain");

                    String movieName = movieData.getMovie_name();
                    String movieUrl = movieData.getGuid();
                    // The share sheet opens only when both the name and the guid are non-empty;
                    // otherwise the tap does nothing. Exceptions are printed and ignored.
                    if (!TextUtils.isEmpty(movieName) && !TextUtils.isEmpty(movieUrl)) {
                        String sharingText = getString(R.string.sharing_text);
                        sharingText = Utils.buildSharingText(sharingText, movieName, movieUrl);

                        msg.putExtra(Intent.EXTRA_SUBJECT, "Showreel");
                        msg.putExtra(Intent.EXTRA_TEXT, sharingText);
                        startActivity(Intent.createChooser(msg, getString(R.string.share)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Opens the review dialog, prefilled when the user already rated, or a login dialog for
     * guests. While a review fetch is pending it does nothing, so the dialog does not open before
     * the fetched review is known.
     */
    private void showReviewDialog() {
        if (!isApiInProgress) {
            if (BBApplication.isUserLoggedIn()) {
                // A stored rating and review prefill the dialog; without a rating it opens with
                // "0" and empty text.
                if (myReviewModel != null && !TextUtils.isEmpty(myReviewModel.getRating()) ) {
                    postReviewDialog = PostReviewDialog.newInstance(myReviewModel.getRating()+"", myReviewModel.getReview(), "Movie_Detail");
                } else {
                    postReviewDialog = PostReviewDialog.newInstance("0", "", "Movie_Detail");
                }
                postReviewDialog.setCancelable(true);
                postReviewDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
            } else {
                // Unregistering first keeps repeated guest taps from registering the receiver more
                // than once; it then listens for user_logged_in until onDestroy.
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLoggedInReceiver);
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mUserLoggedInReceiver, new IntentFilter("user_logged_in"));
                reviewLoginDialog = ReviewLoginDialog.newInstance("movie_review");
                reviewLoginDialog.setCancelable(true);
                reviewLoginDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), null);
            }
        }
    }

    //Receiver when user is logged in through review gateway
    private BroadcastReceiver mUserLoggedInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a review carrying a post date counts as an existing review; otherwise the slot
            // keeps the rate prompt.
            if (intent.getAction().equals("user_logged_in")) {
                GetReview getReview = intent.getParcelableExtra("KEY_GET_REVIEW");
                if (getReview != null && getReview.getPost_date() != null)
                    updateGetReview(getReview);

            }
        }
    };

    /**
     * Runs when a review is posted, straight away or on the next onStart because the event is
     * sticky.
     */
    public void onEvent(PostReviewSuccessEvent previewEvent)
    {
        if (previewEvent.review != null) {

            myReviewModel = previewEvent.review;
            updateYourRatingLayout(myReviewModel);
            // The review count is raised by one locally rather than refetched, so the heading
            // count and menu reflect the new review.
            movieData.setReviewCount(movieData.getReviewCount() + 1);
            ((MovieDetailActivity) mContext).invalidateOptionsMenu();
            try {
                // When no positive average exists, the user's rating becomes the average; a
                // failure parsing the rating is swallowed and the average is left alone.
                if (!(Double.valueOf(movieData.getAvg_user_rating()) > 0)) {
                    movieData.setAvg_user_rating(Float.valueOf(myReviewModel.getRating()));
                    if (tvUsersRatingHeader != null) {
                        tvUsersRatingHeader.setText(String.valueOf(movieData.getAvg_user_rating()));
                    }
                }
            } catch (Exception e) {

            }
            // Removed so the next onStart does not replay the same review and count it a second
            // time.
            EventBus.getDefault().removeStickyEvent(PostReviewSuccessEvent.class);
        }

    }

    /**
     * Handles the result of the getMyReview request and clears isApiInProgress at the end whether
     * or not a review came back.
     */
    public void onEvent(GetMyReviewEvent pMyReviewEvent) {
        if (pMyReviewEvent.getReview != null && pMyReviewEvent.getReview.getRate() != 0 && !TextUtils.isEmpty(String.valueOf(pMyReviewEvent.getReview.getRate()))) {
            // removeStickyEvent returns the removed event, whose review is then shown; a zero rate
            // counts as no review and the event is only discarded.
            GetMyReviewEvent myReviewEvent = EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
            updateGetReview(myReviewEvent.getReview);
        } else {
            EventBus.getDefault().removeStickyEvent(GetMyReviewEvent.class);
        }
        isApiInProgress = false;

    }

    /**
     * Copies a fetched review into a Review with the rate as text, so both review sources share
     * updateYourRatingLayout.
     */
    private void updateGetReview(GetReview getReview) {
        myReviewModel = new Review();
        myReviewModel.setRating(String.valueOf(getReview.getRate()));
        myReviewModel.setReview(getReview.getReview());
        myReviewModel.setLink(getReview.getLink());
        updateYourRatingLayout(myReviewModel);
    }

    /**
     * Your-rating slot: a logged-in user with a rating sees it, anyone else sees the rate prompt.
     * Skipped before the first movie is shown.
     */
    private void updateYourRatingLayout(Review myReviewModel) {
        if (mMasterView != null) {
            LinearLayout llYourRating = (LinearLayout) mMasterView.findViewById(R.id.ll_info_top_review).findViewById(R.id.ll_rate_your_rating);
            ImageView ivYourRatingIcon = (ImageView) llYourRating.findViewById(R.id.iv_rate_icon);
            final TextView tvYourRatingHeader = (TextView) llYourRating.findViewById(R.id.tv_rate_header);
            final TextView tvYourRatingDesc = (TextView) llYourRating.findViewById(R.id.tv_rate_desc);
            final TextView tvRateMovie = (TextView) llYourRating.findViewById(R.id.tv_rate_movie);
            // A rating of "0" shows the placeholder; the tap listener is cleared, so a rated user
            // cannot reopen the dialog from this slot.
            if (BBApplication.isUserLoggedIn() && myReviewModel != null && !TextUtils.isEmpty(myReviewModel.getRating())) {
                if (Float.valueOf(myReviewModel.getRating()) > 0)
                    tvYourRatingHeader.setText(myReviewModel.getRating());
                else
                    tvYourRatingHeader.setText("_._");
                ivYourRatingIcon.setImageResource(R.drawable.rating_bar_yellow_user);
                tvYourRatingHeader.setVisibility(View.VISIBLE);
                tvYourRatingDesc.setVisibility(View.VISIBLE);
                tvRateMovie.setVisibility(View.GONE);
                tvYourRatingDesc.setText("Your Rating");
                llYourRating.setOnClickListener(null);
            } else {
                tvRateMovie.setVisibility(View.VISIBLE);
                tvYourRatingHeader.setVisibility(View.GONE);
                tvYourRatingDesc.setVisibility(View.GONE);
                // For an upcoming movie the prompt is grayed out but still tappable, and
                // rateMovieClicked answers with a toast.
                if (Utils.isUpcoming(mContext, ((MovieDetailActivity) mContext).getMovieStatusString())) {
                    ivYourRatingIcon.setImageResource(R.drawable.rating_bar_disabled);
                    tvRateMovie.setTextColor(Color.parseColor("#666666"));
                    llYourRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rateMovieClicked();
                        }
                    });
                } else {
                    ivYourRatingIcon.setImageResource(R.drawable.rating_bar_blank);
                    tvRateMovie.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                    llYourRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rateMovieClicked();
                        }
                    });
                }
            }
            // The smaller sizes apply in both branches, so the slot matches the critic and user
            // slots for low mertric values.
            if(BBApplication.mertric<=1.5) {
                 setTextSize(tvYourRatingHeader,tvYourRatingDesc);
                 tvRateMovie.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
             }
        }
    }

    /**
     * Smaller sizes for the low mertric case: 16 dip for the value and 9 dip for the caption.
     */
    private void setTextSize(TextView tvRatingHeader, TextView tvRatingDesc){
        tvRatingHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tvRatingDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
    }

    /**
     * Upcoming movies cannot be rated; for any other movie the dialog opens subject to
     * showReviewDialog's checks.
     */
    private void rateMovieClicked() {
        if (Utils.isUpcoming(mContext, ((MovieDetailActivity) mContext).getMovieStatusString())) {
            Toast.makeText(mContext, "Sorry, but you have to wait till movie releases in theatres!", Toast.LENGTH_SHORT).show();
        } else {

            showReviewDialog();
        }
    }



    /**
     * Receives favorite changes under MyFavFragment and acts only when favLayoutContainer has been
     * set; otherwise the broadcast is ignored.
     */
    private BroadcastReceiver favoriteUnFavorite = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("devtag", "onReceive");
            if (favLayoutContainer != null) {
                Log.i("devtag", "updateFavoriteButton");

                // A missing extra counts as not favorite.
                isFavorite = intent.getBooleanExtra("isFavorite", false);
                // A favorite arriving while the login dialog is open closes that dialog.
                if (isFavorite && reviewLoginDialog!=null && reviewLoginDialog.isVisible()) {
                    reviewLoginDialog.dismiss();
                }
                updateFavoriteButton((ImageButton) favLayoutContainer.findViewById(R.id.ib_favorite), isFavorite);
            }
        }
    };


    /**
     * Shared by every favorite animation rather than created per call.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4.0f);

    /**
     * Spins the button once in 350 ms, then pops it from 20% scale back to full with an overshoot
     * on both axes, 700 ms in all.
     */
    public void updateFavoriteButton(final ImageButton button, final boolean favorite) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(button, "rotation", 0f, 360f);
        rotationAnim.setDuration(350);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        // The overshoot tension of 4.0 makes the button grow past full size before settling at 1.
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(button, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(350);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(button, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(350);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        // The icon changes when the scale phase starts, so the new state appears as the button
        // pops back.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (favorite) {
                    button.setImageResource(R.drawable.ic_details_fav_sel);
                } else {
                    button.setImageResource(R.drawable.ic_ic_fav);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.play(rotationAnim);
        // Scaling runs only after the rotation ends, and the X and Y scales run together.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

        animatorSet.start();
    }


}
