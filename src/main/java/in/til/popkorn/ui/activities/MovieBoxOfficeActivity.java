/*
 * Shows a movie's box office write-up as native views. When started with a VIEW action it requests
 * extra info for a fixed movie id and waits for a MovieExtraInfoEvent on EventBus. Otherwise it
 * reads the movie name and a parcelled MovieBoxOffice from the intent. In both cases parseText
 * turns the HTML into a list of views, with images, videos, iframes, tweets and tables built by
 * Utils, and sends them to a Handler that adds them to the layout and hides the progress bar.
 */
package in.til.popkorn.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.MovieBoxOffice;
import in.til.popkorn.model.movie.MovieExtraInfoEvent;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.ui.HtmlStringParser;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

import volley.request.APIRequestUtil;

public class MovieBoxOfficeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mBoxOfficeLayout;
    private MovieBoxOffice mBoxOfficeData;
    private Context mContext;
    private String mText;
    private String mMovieId = "8569";                // default movie id used when opened from a VIEW intent
    private String mMovieName;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);

        mBoxOfficeLayout = (LinearLayout)findViewById(R.id.ll_box_office);

        mContext  = this;
        // Registered before the request in the VIEW branch is made, so the reply event can be
        // delivered to onEvent.
        EventBus.getDefault().register(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The spinner is tinted white by drawing the colour over its drawable.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"),
                android.graphics.PorterDuff.Mode.SRC_ATOP);

        Intent i = getIntent();
        if ((i.getAction() != null) && (i.getAction().equals("android.intent.action.VIEW"))) {
            APIRequestUtil.getMovieExtraInfo(mMovieId);
        } else {
            mMovieName = i.getStringExtra("movie_name");
            mBoxOfficeData = i.getParcelableExtra("movie_box_office");
            parseText();
        }
        // In the VIEW branch mMovieName is never assigned, so the title is set to null there.
        setToolBarTitle(mMovieName);
    }
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_movie_box_office;
    }

    /**
     * Holds the result of the last parse; the handler works from the list carried in each message
     * instead.
     */
    ArrayList<View> htmlViews = null;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * and the views are added from the UI thread. Image views are added before their URLs are
     * loaded. Wrapper layouts are added whole, and their im_youtube_thumb image is loaded if it is
     * present.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<View> htmlViews = (ArrayList<View>)msg.obj;
            if (htmlViews!= null && mBoxOfficeLayout != null) {
                for (int j = 0; j < htmlViews.size(); j++) {
                    View view = htmlViews.get(j);
                    if(view instanceof GlideImageView){
                        GlideImageView imageView = (GlideImageView)view;
                        mBoxOfficeLayout.addView(imageView);
                        imageView.loadDetailUrlNews(imageView.getUrl());
                    } else if(view instanceof RelativeLayout){
                        GlideImageView imageView = (GlideImageView)(view.findViewById(R.id.im_youtube_thumb));
                        mBoxOfficeLayout.addView(view);
                        if(imageView != null) {
                            if(imageView.isVideo()){

                            }
                            imageView.loadDetailUrlNews(imageView.getUrl());
                        }
                    } else {
                        mBoxOfficeLayout.addView(htmlViews.get(j));
                    }
                }
            }
            super.handleMessage(msg);
            // The spinner is hidden after every message, including one that carries a null list.
            mProgressBar.setVisibility(View.GONE);
        }
    };
    /**
     * Replaces the data with the box office part of the received extra info and parses it again.
     * The getter chain is not null-checked.
     */
    public void onEvent(MovieExtraInfoEvent event) {
        mBoxOfficeData = event.getMovieExtraInfo().getMovieExtraSubInfo().getBoxOffice();
        parseText();
    }

    @Override
    public void onClick(View v) {

    }
    // Converts the box office HTML into views and hands them to the handler for display
    private void parseText(){
        // mBoxOfficeData must be non-null here, whether it came from the intent or from the event.
        mText = mBoxOfficeData.getData();
        if (mText != null)
            mText = mText.replaceAll("\n", "");


        // For null or empty text, htmlViews is null. The
        // message is still sent, so the spinner is still hidden.
        htmlViews = null;
        if (mText != null && !mText.equals(""))
            htmlViews = new HtmlStringParser().getHtmlView(mContext, mText.replaceAll("\n", "<br />"), new HtmlStringParser.OnTagEncountered() {
                @Override
                public View getView(String element) {
                    // Checks run in order and the first match wins, so an element containing both
                    // "<img" with "src" and "<table" becomes an image view. Any other element
                    // gives null.
                    View returnViews = null;
                    if (element.contains("<img") && element.contains("src"))
                        returnViews = Utils.getImageViewForString(mContext, element);
                    else if (element.contains("<video"))
                        returnViews = Utils.getVideoViewForString(mContext, element);
                    else if (element.contains("<iframe"))
                        returnViews = Utils.getIframeViewForString(mContext, element);
                    else if (element.contains("<twitter"))
                        returnViews = Utils.getTweetViewForTweet(mContext, element);
                    else if (element.contains("<table"))
                        returnViews = Utils.getTableViewForData(mContext, element);
                    return returnViews;
                }
            }, new String[]{"img", "video", "iframe", "twitter", "table"});
        Message msg = new Message();
        // The handler does not read this code; only msg.obj is used.
        msg.what = 1;
        msg.obj = htmlViews;
        handler.sendMessage(msg);
    }
}
