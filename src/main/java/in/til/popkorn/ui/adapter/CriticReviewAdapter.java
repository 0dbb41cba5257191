/*
 * ViewPager adapter with one scrollable page per critic review. Each page parses the review HTML
 * through HtmlStringParser, whose callback turns img, video, iframe, twitter and table tags into
 * views from Utils. Those views are added in order, followed by an "In-depth Analysis" block of
 * rating rows when the review has analysis data. Video thumbnails use this adapter as their click
 * listener, so onClick opens YouTube or KalturaVideoActivity. getItemPosition returns
 * POSITION_NONE, so swapping the list rebuilds every page.
 */
package in.til.popkorn.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.viewpager.widget.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.DepthAnalysis;
import in.til.popkorn.model.movie.MovieCriticReview;
import in.til.popkorn.ui.activities.KalturaVideoActivity;
import app.home.section.ListNavigator;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.ui.HtmlStringParser;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CriticReviewAdapter extends PagerAdapter implements View.OnClickListener

{
    private Context mContext;
    private ArrayList<MovieCriticReview> mCriticReviewList;
    /**
     * Reset at the start of each instantiateItem, so it only ever holds the views of the last page
     * built.
     */
    ArrayList<View> htmlViews = null;
    public CriticReviewAdapter(Context context, ArrayList<MovieCriticReview> mCriticReviewList) {
        this.mContext = context;

        this.mCriticReviewList = mCriticReviewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return (mCriticReviewList == null ? 0 : mCriticReviewList.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's ScrollView itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null rather than throwing when the list is null or too short for the position.
        return (mCriticReviewList != null && mCriticReviewList.size() > position
                ? mCriticReviewList.get(position).getTitle()
                : null);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so a replaced list is actually shown.
        return POSITION_NONE;
    }

    /**
     * Keeps the given list by reference and triggers a full page rebuild.
     */
    public void setCriticReviewsList(final ArrayList<MovieCriticReview> criticReviewsList) {
        this.mCriticReviewList = criticReviewsList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String content = null;
        htmlViews = null;
        LinearLayout rootView = null;
        ScrollView scrollview = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.layout_critic_review, container, false);

        rootView = (LinearLayout) scrollview.findViewById(R.id.ll_box_office);

        content = mCriticReviewList.get(position).getReview().replace("\n", "");

        // Empty content leaves htmlViews null, so the page shows only the analysis block, if any.
        if (content != null && !content.equals("")) {

            // The trailing tag names tell the parser which tags to hand to getView; the callback
            // returns a view for the matched tag string, or null when no branch applies.
            htmlViews = new HtmlStringParser().getHtmlView(mContext,content.replaceAll("\n","<br />"), new HtmlStringParser.OnTagEncountered() {
                 @Override
                 public View getView(String match) {
                     View returnViews = null;

                     // Branches are checked in order and the first match wins; an img tag also
                     // needs a src attribute to get a view.
                     if (match.contains("<img") && match.contains("src")) {
                         returnViews =  Utils.getImageViewForString(mContext, match);
                     } else if (match.contains("<video")) {
                         returnViews = Utils.getVideoViewForString(mContext, match);
                     } else if (match.contains("<iframe")) {
                         returnViews =  Utils.getIframeViewForString(mContext, match);
                     } else if (match.contains("<twitter")) {
                         returnViews =  Utils.getTweetViewForTweet(mContext, match);
                     } else if (match.contains("<table")) {
                         returnViews =  Utils.getTableViewForData(mContext, match);
                     }


                     return returnViews;
                 }
             }, "img", "video", "iframe", "twitter", "table");
        }


        // Three cases: a bare GlideImageView is added and loaded; a RelativeLayout wrapper is
        // searched for its im_youtube_thumb image, which gets this adapter as listener only if it
        // is a video; any other view is added as it is.
        if(htmlViews!=null&&rootView!=null) {
            for (int j = 0; j < htmlViews.size(); j++) {
                 View view = htmlViews.get(j);
                 if(view instanceof GlideImageView) {
                     GlideImageView imageView = (GlideImageView) view;

                     rootView.addView(imageView);
                     // The image is added to the page before its load starts.
                     imageView.loadDetailUrlNews(imageView.getUrl());
                 }else if(view instanceof RelativeLayout){

                     GlideImageView imageView = (GlideImageView)view.findViewById(R.id.im_youtube_thumb);

                     rootView.addView(view);
                     if (imageView != null) {
                         if (imageView.isVideo()) {
                             imageView.setOnClickListener(this);
                         }
                         imageView.loadDetailUrlNews(imageView.getUrl());
                     }
                 }else {
                     rootView.addView(htmlViews.get(j));
                 }

             }
        }

        // The analysis block always comes after the review body.
        if (mCriticReviewList.get(position).getAnalysis() != null) {
            rootView.addView(addDepthAnalysisLayout(mCriticReviewList.get(position).getAnalysis()));
        }

        // PagerAdapter requires the page to be attached here, and the same view is returned so
        // isViewFromObject can match it.
        container.addView(scrollview);
        return scrollview;
    }

    /**
     * Builds a vertical block with a bold title, then one rating row per analysis entry; rows
     * follow HashMap iteration order, not any fixed order.
     */
    private LinearLayout addDepthAnalysisLayout(DepthAnalysis analysis) {

        LinearLayout depthAnalysisLayout = new LinearLayout(mContext);
        depthAnalysisLayout.setOrientation(LinearLayout.VERTICAL);
        depthAnalysisLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView depthAnalysisTitle = new TextView(mContext);
        depthAnalysisTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        depthAnalysisTitle.setText("In-depth Analysis");
        depthAnalysisTitle.setTypeface(null, Typeface.BOLD);
        depthAnalysisTitle.setTextColor(mContext.getResources().getColor(R.color.pure_white));

        depthAnalysisLayout.addView(depthAnalysisTitle);

        final HashMap<String, String> analysisMap = analysis.getAnalysisMap();

        for (final Map.Entry<String, String> entry : analysisMap.entrySet()) {
            LinearLayout llAnalysisItem = setDepthAnalysisItem(entry.getKey(), entry.getValue());
            depthAnalysisLayout.addView(llAnalysisItem);
        }
        return depthAnalysisLayout;
    }

    private LinearLayout setDepthAnalysisItem(String title, String rating) {

        // Inflated without a parent, so the XML root's layout params are dropped and the row gets
        // default params when it is added.
        LinearLayout ratingLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_depth_analysis_item, null);

        TextView tvDirection = (TextView) ratingLayout.findViewById(R.id.tv_depth_analysis_item_title);
        tvDirection.setText(title + " :");

        RatingBar rbDirection = (RatingBar) ratingLayout.findViewById(R.id.ratingBar);
        // The rating string must parse as a float: "3.5" gives three and a half stars and the text
        // "3.5", while a non-numeric value throws NumberFormatException.
        rbDirection.setRating(Float.parseFloat(rating));

        TextView tvRating = (TextView) ratingLayout.findViewById(R.id.tv_rating);
        tvRating.setText(rating);

        return ratingLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // A YouTube id takes priority over a Kaltura id; a view with neither does nothing on
        // click.
        if (v instanceof GlideImageView) {
            if (((GlideImageView) v).getYoutubeId() != null) {
                GlideImageView imageView = (GlideImageView) v;
                ListNavigator.openYouTube(mContext, imageView.getYoutubeId(), null);
            } else if (((GlideImageView) v).getKalturaId() != null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, KalturaVideoActivity.class));
                // The Kaltura id is passed under the "videoUri" extra.
                intent.putExtra("videoUri", ((GlideImageView) v).getKalturaId());
                mContext.startActivity(intent);
            }
        }
    }
}
