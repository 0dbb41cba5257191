/*
 * Shows a movie synopsis, rendered from HTML, under a toolbar titled with the movie name. Both
 * values come from intent extras.
 */
package in.til.popkorn.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.til.base.BaseActivity;
import in.til.popkorn.R;

public class MovieSynopsisActivity extends BaseActivity {

    private TextView mSynopsisTextView;
    private String mSynopsisText;
    private ProgressBar mProgressBar;
    private String mMovieName;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_synopsis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSynopsisTextView = (TextView) findViewById(R.id.tv_synopsis);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the spinner white; it stays visible until text is set.
        mProgressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // Only non-VIEW intents fill the text and hide the spinner. For a VIEW intent the spinner
        // keeps showing and the toolbar title is null.
        if (getIntent().getAction() == null || !getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            mSynopsisText = getIntent().getStringExtra("movie_synopsis");
            mMovieName = getIntent().getStringExtra("movie_name");
            mProgressBar.setVisibility(View.GONE);
            mSynopsisTextView.setText(Html.fromHtml(mSynopsisText));
        }

        setToolBarTitle(mMovieName);
        setNavigationIcon(R.drawable.ic_arrow_back);
    }
}
