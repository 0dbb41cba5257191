/*
 * Walks the user through three tips one page at a time, with a single button that advances and, on
 * the last page, ends the tour. mPage is the only state. The click changes it, showPage renders
 * the tip and button label from it, and onSaveInstanceState stores it so a recreated screen
 * resumes on the same page. Ending sets TOUR_2_0_SCREEN_RUN_ONCE to true before finishing.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;

/**
 * The first-run tour, one tip per page; the last page's button ends it for good
 * (TOUR_2_0_SCREEN_RUN_ONCE).
 */
public class TourActivity extends Activity {

    private static final String[] TIPS = {
            "Find what is showing near you, and book from the showtimes.",
            "Save movies and theatres to your favourites with the heart.",
            "Read reviews and news, and watch trailers of every movie."
    };

    private int mPage;
    private TextView mTipView;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        mPage = savedInstanceState != null ? savedInstanceState.getInt("tour_page", 0) : 0;
        mTipView = (TextView) findViewById(R.id.tv_tour_tip);
        mNextButton = (Button) findViewById(R.id.btn_tour_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages run from 0 to TIPS.length - 1, that is 0 to 2. A click on page 2 saves the
                // flag and finishes instead of advancing.
                if (mPage < TIPS.length - 1) {
                    mPage++;
                    showPage();
                } else {
                    BBApplication.putBooleanValue("TOUR_2_0_SCREEN_RUN_ONCE", true);
                    finish();
                }
            }
        });
        showPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tour_page", mPage);
    }

    private void showPage() {
        mTipView.setText(TIPS[mPage]);
        // The label reads Got it exactly when the next click will end the tour.
        mNextButton.setText(mPage < TIPS.length - 1 ? "Next" : "Got it");
    }
}
