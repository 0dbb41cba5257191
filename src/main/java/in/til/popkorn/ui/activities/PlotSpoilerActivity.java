/*
 * Shows a movie's plot-spoiler text, rendered from HTML, under a fixed "Plot Spoiler" header. When
 * launched without a VIEW action, the text and movie name come from extras and the progress bar is
 * hidden. A VIEW launch leaves the text empty, the spinner showing and the title null.
 */
package in.til.popkorn.ui.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.MovieExtraSubInfoMaster;

public class PlotSpoilerActivity extends BaseActivity {

    private TextView mSynopsisTextView;
    private ProgressBar mProgressBar;
    private String mMovieName;
    private MovieExtraSubInfoMaster mPlotSpoiler;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_synopsis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSynopsisTextView = (TextView) findViewById(R.id.tv_synopsis);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the indeterminate spinner white.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        if(getIntent().getAction() == null || !getIntent().getAction().equals("android.intent.action.VIEW")) {
            // This extra must be present, because getData is called on it right away.
            mPlotSpoiler = getIntent().getParcelableExtra("movie_plot_spoiler");
            mMovieName = getIntent().getStringExtra("movie_name");
            mProgressBar.setVisibility(View.GONE);
            // Html.fromHtml turns the stored markup into styled text for the TextView.
            mSynopsisTextView.setText(Html.fromHtml(mPlotSpoiler.getData()));
        }
        TextView mTextView = (TextView) findViewById(R.id.tv_header);
        mTextView.setText("Plot Spoiler");
        setToolBarTitle(mMovieName);
        setNavigationIcon(R.drawable.ic_arrow_back);
    }
}
