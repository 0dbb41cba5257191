/*
 * Shows a movie's critic reviews or user reviews in one container, with two text labels acting as
 * tabs. onCreate takes the movie id either from intent extras or, for a VIEW intent, from the
 * link, then styles the chosen tab and loads its fragment. Both click listeners repeat that
 * styling and replace the fragment, always passing mMovieId. The lifecycle hooks set an app-wide
 * "from_deep_link" flag on resume and clear it on stop, but only when the intent carries that
 * extra; onDestroy clears it in every case.
 */
package in.til.popkorn.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import bolts.AppLinks;

import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.fragments.MovieCriticReviewFragment;
import in.til.popkorn.ui.fragments.MovieUserReviewFragment;

public class MovieReviewActivity extends BaseActivity {

    TextView mCriticReview, mUserReview;
    View view;
    /**
     * 0 selects the critic tab; any other value selects the user tab.
     */
    int mTabPosition = 0;
    String mMovieGuid, mMovieId, mMovieName;
    private Context mContext;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

        // A link-opened screen always starts on the critic tab. mMovieName and mMovieGuid are not
        // set on this path, so the toolbar title below gets null.
        if (null != i.getAction() && i.getAction().equals(Intent.ACTION_VIEW)) {
            handleDeepLinking();
            mTabPosition = 0;
        } else {
            mMovieName = i.getStringExtra("movie_name");
            mMovieGuid = i.getStringExtra("movieGuid");
            mMovieId = i.getStringExtra("movie_id");
            mTabPosition = i.getIntExtra("tab_selected_position", 0);
        }

        // Must be assigned before the resource lookups below, which all go through mContext.
        mContext = this;
        setToolBarTitle(mMovieName);
        mCriticReview = (TextView) findViewById(R.id.tv_critic_review);
        mUserReview = (TextView) findViewById(R.id.tv_user_review);
        view = findViewById(R.id.view);

        // Each branch gives the active label white text and the selected stroke, and the other
        // label the default strip and the dimmer text colour.
        if (mTabPosition == 0) {
            loadCriticReviewFragment(mMovieId);
            mUserReview.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
            mCriticReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.title_selected_stroke));
            mUserReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_strip_default_layer));
            mCriticReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
        } else {
            mUserReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
            mUserReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.title_selected_stroke));
            mCriticReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_strip_default_layer));
            mCriticReview.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
            loadUserReviewFragment(mMovieId);
        }

        // Tapping a label replaces the fragment even when that tab is already showing, so a new
        // fragment instance is created each time.
        mCriticReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCriticReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                mCriticReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.title_selected_stroke));

                mUserReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_strip_default_layer));
                mUserReview.setTextColor(mContext.getResources().getColor(R.color.text_white_2));

                loadCriticReviewFragment(mMovieId);

            }
        });

        mUserReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mUserReview.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                mUserReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.title_selected_stroke));

                mCriticReview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_strip_default_layer));
                mCriticReview.setTextColor(mContext.getResources().getColor(R.color.text_white_2));
                loadUserReviewFragment(mMovieId);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag whether or not the intent carried the extra.
        BBApplication.putBooleanValue("from_deep_link", false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only screens launched with the extra touch the global flag here, so other launches leave
        // its value as it was.
        if (getIntent().getBooleanExtra("from_deep_link", false)) {
            BBApplication.putBooleanValue("from_deep_link", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("from_deep_link", false)) {
            BBApplication.putBooleanValue("from_deep_link", true);
        }
    }

    /**
     * replace removes whatever fragment is in R.id.view. commit schedules the transaction rather
     * than running it at once.
     */
    private void loadCriticReviewFragment(String movieId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view, MovieCriticReviewFragment.newInstance(movieId), null);
        transaction.commit();
    }

    // The movie id is the part of the link path after the last dash.
    private void handleDeepLinking() {

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = getTargetUrl(getApplicationContext(), intent);
        // Example: a path of /some-film-42/reviews becomes /some-film-42, and the id is 42. If the
        // path has no dash, lastIndexOf returns -1 and the whole string becomes the id.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.contains("reviews")) {
                data = data.replace("/reviews", "").replace("?_escaped_fragment_", "");
            }
            mMovieId = data.substring(data.lastIndexOf("-") + 1);
        }
    }

    private static String getTargetUrl(Context context, Intent intent) {
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(context, intent);
        // When AppLinks finds a target URL in the intent, only its path is used. Otherwise the
        // full data string, with scheme and host, is parsed, and the id is still whatever follows
        // the last dash.
        return targetUrl != null ? targetUrl.getPath() : intent.getDataString();
    }


    private void loadUserReviewFragment(String movieId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view, MovieUserReviewFragment.newInstance(movieId), null);
        transaction.commit();
    }

    private void shareMovieReview() {
        try {
            Intent msg = new Intent(Intent.ACTION_SEND);
            msg.setType("text/plain");
            // The share chooser opens only when both name and guid are present; otherwise nothing
            // happens. Any exception raised while building or starting the chooser is printed and
            // swallowed.
            if (!TextUtils.isEmpty(mMovieName) && !TextUtils.isEmpty(mMovieGuid)) {
                String sharingText = "Checkout what critic says about " + mMovieName + " - http://www.reelbox.example" + mMovieGuid + "/critics-review via @reelbox" ;
                msg.putExtra(Intent.EXTRA_SUBJECT, "Reelbox");
                msg.putExtra(Intent.EXTRA_TEXT, sharingText);
                startActivity(Intent.createChooser(msg, getString(R.string.share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title text, ignoring case, not by its id. The super call
        // still runs after a share.
        if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase("Share")) {
            shareMovieReview();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuShareItem = menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "Share").setIcon(R.drawable.ic_action_social_share);
        MenuItemCompat.setShowAsAction(menuShareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item is hidden each time the menu is built.
        menuShareItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }
}
