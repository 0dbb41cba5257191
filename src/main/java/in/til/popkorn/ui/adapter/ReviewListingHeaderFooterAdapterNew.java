/*
 * Fills a movie's review list with a run of header rows, the paged user reviews and at most one
 * loading footer. The header rows follow headerTypeList, an ordered list of integer codes:
 * setMovieData seeds it, and the update methods insert, refresh or remove codes. Each of those
 * methods sends the matching header notification at the index where the change happened. The code
 * 0 comes with the critic review, 3 with the user's own review, 4 from addWriteReviewBlock, and 2
 * is refreshed with the average rating. Taps on the rating bar, the write-review rows and the edit
 * button all go through handleUserRating. It opens a post-review dialog for a logged-in user and a
 * login dialog otherwise, and it needs mContext to be a MovieDetailActivity.
 */
package in.til.popkorn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.MoviesData;
import in.til.popkorn.model.moviereview.CriticReview;
import in.til.popkorn.model.moviereview.MyReview;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.ui.activities.MovieDetailActivity;
import in.til.popkorn.ui.enuminterface.OnRecycleViewClickListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.PostReviewDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.ui.widget.dialogs.ReviewReadMoreDialog;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView Adapter extension for showing reviews and its header and footer.
 */
public class ReviewListingHeaderFooterAdapterNew extends ReviewListingHeaderFooterAdapterTab {

    /**
     * The signed-in user's own review, set only by insertUpdateMyReview and updateMyReview; both
     * set it before they add code 3, so the row that dereferences it is bound after it exists.
     */
    public MyReview myReviewModel;
    OnRecycleViewItemListener onRecycleViewItemListener;
    OnRecycleViewClickListener onRecycleViewClickListener;
    /**
     * Source of the critic row; setMovieData and updateCriticReview replace it.
     */
    CriticReview criticReview;
    /**
     * Either 0 or 1, switched only by updateFooter and resetFooter, so the footer section never
     * holds more than one row.
     */
    int footerCount;
    /**
     * Kept between handleUserRating calls so the visibility check there can look at the last
     * dialog built.
     */
    PostReviewDialog postReviewDialog;
    ReviewLoginDialog reviewLoginDialog;
    MoviesData movieData;
    /**
     * Fallback average shown only when the movie's own average is not above zero.
     */
    float averageUserRating;
    /**
     * Mirrors headerTypeList.size(); every method that changes the list resyncs it, because
     * getHeaderItemCount returns this value rather than the list size.
     */
    int headerCount = 3;
    /**
     * Position in this list is the header's position in the RecyclerView, and the value is its
     * header code; setMovieData and setHeaderTypeList replace the whole list.
     */
    ArrayList<Integer> headerTypeList = new ArrayList<>(5);
    /**
     * Set by a touch on the rating bar and cleared in onRatingChanged, so only a user's touch
     * opens the review dialog, not the setRating call made while binding.
     */
    public boolean ratingBarClicked = false;
    Context mContext;
    ArrayList<ReviewData> mReviewList;
    int textColor;
    int linkBlueColor;
    /**
     * One span object, colored linkBlueColor, is attached to every " more..." suffix the bind
     * methods build.
     */
    ForegroundColorSpan span;

    /**
     * Constructor of ReviewListingHeaderFooterAdapterNew
     *
     * @param pReviewList list of the reviews that needs to be shown into the RecyclerViews
     */
    public ReviewListingHeaderFooterAdapterNew(Context mContext, ArrayList<ReviewData> pReviewList) {
        // The list is stored by reference, so addAll and clearAll change the caller's list too.
        mReviewList = pReviewList;
        this.mContext = mContext;
        // Colors are resolved once here rather than on every bind.
        textColor = mContext.getResources().getColor(R.color.gray_subheading);
        linkBlueColor = mContext.getResources().getColor(R.color.linkBlueColor);
        span = new ForegroundColorSpan(linkBlueColor);
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener onRecycleViewItemListener) {
        this.onRecycleViewItemListener = onRecycleViewItemListener;
    }

    public void setOnRecycleViewClickListener(OnRecycleViewClickListener onRecycleViewClickListener) {
        this.onRecycleViewClickListener = onRecycleViewClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateCriticHeaderViewHolder(ViewGroup viewGroup, int headerViewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the other create
        // methods inflate their layouts the same way.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_critic_review, viewGroup, false);
        return new CriticViewHolder(v);
    }

    @Override
    public void onBindCriticHeaderViewHolder(RecyclerView.ViewHolder pViewHolder, int position) {
        // The cast holds because this bind is paired with onCreateCriticHeaderViewHolder; the row
        // expects criticReview.getReview() to be non-null.
        CriticViewHolder viewHolder = (CriticViewHolder) pViewHolder;
        if (criticReview != null) {
            String review = criticReview.getReview();
            viewHolder.getCriticRatingTextView().setText("" + criticReview.getRate());
            // The bands use the raw HTML length: 121–159 chars show the whole review as plain
            // text, over 160 builds a cut preview, and 160 exactly or up to 120 keeps the decoded
            // Spanned. Html.fromHtml runs twice, so markup escaped once is turned into text by the
            // first pass and parsed by the second.
            if ((review.length() > 120) && (review.length() < 160)) {
                viewHolder.getCriticReviewTextView().setText(Html.fromHtml(Html.fromHtml(review).toString()).toString(), TextView.BufferType.SPANNABLE);
            } else if (review.length() > 160) {
                // Strips carriage returns, line feeds and the two-character text backslash-n
                // before decoding, so the cut preview stays on one line.
                review = Html.fromHtml(Html.fromHtml(review.replaceAll("(\r\n|\n\r|\r|\n|\\r\\n|\\n\\r|\\r|\\n\\\\\r|\\\\n)", "")).toString()).toString();
                if (review.length() > 150) {
                    review = review.substring(0, 150);
                }
                // The suffix start is recorded so only " more..." is colored: a 200-char review is
                // cut to 150, grows to 158 with the suffix, and the span covers 150–158.
                int moreStart = review.length();
                review = review + " more...";
                SpannableStringBuilder spannable = new SpannableStringBuilder(review);
                spannable.setSpan(span, moreStart, review.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.getCriticReviewTextView().setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.getCriticReviewTextView().setText(Html.fromHtml(Html.fromHtml(review).toString()), TextView.BufferType.SPANNABLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateYourRatingViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_user_rating, viewGroup, false);
        return new YourRatingViewHolder(v);
    }

    @Override
    public void onBindYourRatingViewHolder(RecyclerView.ViewHolder pViewHolder, int position) {

        YourRatingViewHolder viewHolder = (YourRatingViewHolder) pViewHolder;
        if (myReviewModel != null) {
            // setRating fires onRatingChanged, which does nothing here unless a touch has set
            // ratingBarClicked first.
            viewHolder.getRatingBar().setRating(myReviewModel.getRate());
        } else {
            viewHolder.getRatingBar().setRating(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateAverageRatingViewHolder(ViewGroup parent, int headerViewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_average_user_rating, parent, false);
        return new AverageRatingViewHolder(v);
    }

    @Override
    public void onBindAverageRatingViewHolder(RecyclerView.ViewHolder pViewHolder, int position) {
        AverageRatingViewHolder viewHolder = (AverageRatingViewHolder) pViewHolder;
        // The movie's own average wins when above zero. This branch shows the out-of-five label.
        if (movieData != null && Double.valueOf(movieData.getAvg_user_rating()) > 0) {
            viewHolder.getAverageUserRatingView().setText(String.valueOf(movieData.getAvg_user_rating()));
            viewHolder.getOutofFiveTextView().setVisibility(View.VISIBLE);
        } else if (averageUserRating > 0) {
            viewHolder.getAverageUserRatingView().setText("" + averageUserRating);
            viewHolder.getOutofFiveTextView().setVisibility(View.VISIBLE);
        } else {
            // With neither average above zero, the number is blanked and the label removed, so a
            // recycled holder shows no stale value.
            viewHolder.getAverageUserRatingView().setText("");
            viewHolder.getOutofFiveTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateWriteReviewViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_write_review_hint, viewGroup, false);
        return new WriteReviewViewHolder(v);
    }

    /**
     * The hint row has no data to bind; its tap is handled in WriteReviewViewHolder.
     */
    @Override
    public void onBindWriteReviewViewHolder(RecyclerView.ViewHolder pViewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoggedInUserViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_logged_in_user_review, viewGroup, false);
        return new LoggedInUserViewHolder(v);
    }

    @Override
    public void onBindLoggedInUserViewHolder(RecyclerView.ViewHolder pViewHolder, int position) {
        LoggedInUserViewHolder viewHolder = (LoggedInUserViewHolder) pViewHolder;
        // Reads myReviewModel with no null check, which the insertion order of code 3 allows; the
        // review HTML is decoded once and shown as plain text through the string concatenation.
        viewHolder.getLoggedInUserName().setText("" + BBApplication.getUserName());
        viewHolder.getLoggedInUserReviewDate().setText(myReviewModel.getReviewDate());
        viewHolder.getLoggedInUserReview().setText("" + Html.fromHtml(myReviewModel.getReview()));
        viewHolder.getLoggedInUserRating().setText("" + myReviewModel.getRate());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_review, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        // position indexes mReviewList directly, so it is counted from the first review, not from
        // the top of the RecyclerView.
        ReviewData reviewData = mReviewList.get(position);
        viewHolder.getUserName().setText(reviewData.getUser().getFull_name());
        viewHolder.getReviewDate().setText(DateUtils.getReviewFormattedDate(reviewData.getPost_date()));
        String review = "";
        if (reviewData.getReview() != null) {
            review = Html.fromHtml(reviewData.getReview().trim()).toString();
        }

        // Bands use the decoded, trimmed text: 121–139 chars show in full, over 140 builds a
        // preview, and exactly 140 or up to 120 show in full. For a 300-char review, line breaks
        // are stripped, the text is cut to 135, " more..." brings it to 143, and the span covers
        // 135–143.
        if ((review.length() > 120) && (review.length() < 140)) {
            viewHolder.getUserReview().setText(review);
        } else if (review.length() > 140) {
            String reviewTemp = review.replaceAll("(\r\n|\n\r|\r|\n|\\r\\n|\\n\\r|\\r|\\n\\\\\r|\\\\n)", "");
            // If stripping line breaks leaves 135 chars or fewer, nothing is cut, but the "
            // more..." suffix is still appended.
            if (reviewTemp.length() > 135) {
                reviewTemp = reviewTemp.substring(0, 135);
            }
            review = reviewTemp + " more...";

            SpannableStringBuilder spannable = new SpannableStringBuilder(review);
            spannable.setSpan(span, reviewTemp.length(), review.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.getUserReview().setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            viewHolder.getUserReview().setText(review);
        }
        viewHolder.getUserRating().setText("" + reviewData.getRate());
    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int footerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pagination_progress, viewGroup, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) footerViewHolder;
        // The bar is made visible on each bind, and its indeterminate drawable is tinted white
        // with SRC_ATOP.
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        viewHolder.getProgressBar().getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"),
                PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Replaces the header list without sending any change notification itself. Null data gives [1,
     * 2]. Otherwise a fresh CriticReview is always built, but code 0 is put first and the rating
     * and review are copied only when the star rating is above zero: rating 3.5 gives [0, 1, 2]
     * and rating 0 gives [1, 2].
     */
    public void setMovieData(MoviesData movieData) {
        this.movieData = movieData;
        if (movieData == null) {
            ArrayList<Integer> headerTypeList = new ArrayList<>(3);
            headerTypeList.add(1);
            headerTypeList.add(2);
            setHeaderTypeList(headerTypeList);
        } else {
            criticReview = new CriticReview();
            ArrayList<Integer> headerTypeList = new ArrayList<>(4);
            if(movieData.getStar_rating()>0f) {
                criticReview.setRate(movieData.getStar_rating());
                criticReview.setReview(movieData.getReview());
                headerTypeList.add(0);
            }
            headerTypeList.add(1);
            headerTypeList.add(2);
            setHeaderTypeList(headerTypeList);
        }
    }

    public void addWriteReviewBlock(){
        // Appends the write-review code at the end and notifies its index; each call appends
        // another 4.
        headerTypeList.add(4);
        headerCount = headerTypeList.size();
        notifyHeaderItemInserted(headerTypeList.size() - 1);
    }


    /**
     * Order matters: the model is set first so every rebind triggered here sees it. Code 3 is
     * refreshed or appended, row 1 is refreshed so the rating bar shows the new rate, and then
     * code 4 is removed because the user now has a review. Example: [0, 1, 2, 4] → insert at 4 →
     * [0, 1, 2, 4, 3] → change at 1 → remove at 3 → [0, 1, 2, 3].
     */
    public void insertUpdateMyReview(MyReview myReview) {
        this.myReviewModel = myReview;
        if (headerTypeList.contains(3)) {
            notifyHeaderItemChanged(headerTypeList.indexOf(3));
        } else {
            headerTypeList.add(3);
            headerCount = headerTypeList.size();
            notifyHeaderItemInserted(headerTypeList.size() - 1);
        }
        notifyHeaderItemChanged(headerTypeList.indexOf(1));
        if (headerTypeList.contains(4)) {
            int index = headerTypeList.indexOf(4);
            headerTypeList.remove(index);
            headerCount = headerTypeList.size();
            notifyHeaderItemRemoved(index);
        }
    }

    /**
     * Reaches the same end state as insertUpdateMyReview, but refreshes row 1 before touching code
     * 3. Each notification uses the index at the moment of its own change, so the RecyclerView's
     * positions stay in step.
     */
    public void updateMyReview(MyReview myReview) {
        this.myReviewModel = myReview;
        notifyHeaderItemChanged(headerTypeList.indexOf(1));
        if (headerTypeList.contains(3)) {
            notifyHeaderItemChanged(headerTypeList.indexOf(3));
        } else {
            headerTypeList.add(3);
            headerCount = headerTypeList.size();
            notifyHeaderItemInserted(headerTypeList.size() - 1);
        }
        if (headerTypeList.contains(4)) {
            int index = headerTypeList.indexOf(4);
            headerTypeList.remove(index);
            headerCount = headerTypeList.size();
            notifyHeaderItemRemoved(index);
        }
    }

    public void updateCriticReview(CriticReview criticReview) {
        this.criticReview = criticReview;
        // Inserts code 0 at the front, shifting every other header down one place; there is no
        // contains check, so each call puts another 0 in front.
        headerTypeList.add(0, 0);
        headerCount = headerTypeList.size();
        notifyHeaderItemInserted(0);
    }

    public void updateAverageRating(float averageUserRating) {
        this.averageUserRating = averageUserRating;
        // Refreshes whichever position currently holds code 2.
        notifyHeaderItemChanged(headerTypeList.indexOf(2));
    }

    /**
     * Adds list of the reviews in the current review list
     *
     * @param pTheatreList list of the reviews to be added
     */
    public void addAll(List<ReviewData> pTheatreList) {
        // The old size is taken first, so the inserted range starts after the existing reviews: 20
        // held plus 10 new notifies range (20, 10). The footer is removed before that notice
        // because a page has arrived.
        int size = mReviewList.size();
        mReviewList.addAll(pTheatreList);
        resetFooter();
        notifyContentItemRangeInserted(size, pTheatreList.size());
    }

    /**
     * Clears the current review list
     */
    public void clearAll() {
        // The size is read before clearing so the removal covers every old position; the footer is
        // shown as the list empties, ready for a reload.
        int size = mReviewList.size();
        mReviewList.clear();
        updateFooter();
        notifyContentItemRangeRemoved(0, size);
    }

    /**
     * This method is used to update the footer of a the RecyclerViews.
     * If we call this method it will show the progress bar at the end of the recycleView.
     */
    public void updateFooter() {
        // Calling this again while the footer is shown does nothing, so repeated load triggers
        // never stack progress rows.
        if (footerCount == 0) {
            footerCount = 1;
            notifyFooterItemInserted(0);
        }
    }

    /**
     * This method is used to reset the footer of a the RecyclerViews.
     * If we call this method it will remove the footer layout from the end of the recycleView.
     */
    public void resetFooter() {
        // Index 0 is counted inside the footer section, which holds at most this one row.
        if (footerCount > 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
    }

    @Override
    public void setHeaderTypeList(ArrayList<Integer> headerTypeList) {
        // Keeps the caller's list by reference and resyncs headerCount so the count matches the
        // new codes.
        this.headerTypeList = headerTypeList;
        this.headerCount = headerTypeList.size();
    }

    @Override
    public Integer getHeaderTypeList(int position) {
        // Returns the header code at a header position; ArrayList.get throws
        // IndexOutOfBoundsException past the end.
        return headerTypeList.get(position);
    }


    @Override
    protected int getHeaderItemCount() {
        return headerCount;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        return mReviewList.size();
    }

    /**
     * Returns the review at the specified position.
     *
     * @param position position of the review in the list
     * @return the review at that position
     */
    public ReviewData getReview(int position) {
        return mReviewList.get(position);
    }

    /**
     * Holds the user's own review; the whole row and both buttons share one onClick, but only the
     * edit and share ids lead to an action.
     */
    public class LoggedInUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView loggedInUserName;
        private final TextView loggedInUserReviewDate;
        private final TextView loggedInUserRating;
        private final TextView loggedInUserReview;
        private final TextView editTextButton;
        private final TextView shareTextButton;

        public LoggedInUserViewHolder(View view) {
            super(view);
            loggedInUserName = (TextView) view.findViewById(R.id.lu_user_name);
            loggedInUserReviewDate = (TextView) view.findViewById(R.id.lu_review_date);
            loggedInUserRating = (TextView) view.findViewById(R.id.lu_rating);
            loggedInUserReview = (TextView) view.findViewById(R.id.lu_user_review);
            editTextButton = (TextView) view.findViewById(R.id.lu_edit_button);
            shareTextButton = (TextView) view.findViewById(R.id.lu_share_button);
            view.setOnClickListener(this);
            editTextButton.setOnClickListener(this);
            shareTextButton.setOnClickListener(this);
        }

        public TextView getLoggedInUserReviewDate() {
            return loggedInUserReviewDate;
        }

        public TextView getLoggedInUserName() {
            return loggedInUserName;
        }

        public TextView getLoggedInUserRating() {
            return loggedInUserRating;
        }

        public TextView getLoggedInUserReview() {
            return loggedInUserReview;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lu_edit_button:
                    // Edit reopens the post-review dialog prefilled with the saved rate and text.
                    handleUserRating("" + myReviewModel.getRate(), "" + myReviewModel.getReview());
                    break;
                case R.id.lu_share_button:
                    handlerReviewShare();
                    break;
            }
        }
    }

    /**
     * The touch listener returns false, so the RatingBar still handles the touch after the flag is
     * set, and the flag is in place before onRatingChanged runs.
     */
    public class YourRatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, RatingBar.OnRatingBarChangeListener {
        private final RatingBar ratingBar;
        private final RelativeLayout userRatingLayout;
        LinearLayout writeReviewLayout;

        public RelativeLayout getUserRatingLayout() {
            return userRatingLayout;
        }

        public RatingBar getRatingBar() {
            return ratingBar;
        }

        public LinearLayout getWriteReviewLayout() {
            return writeReviewLayout;
        }

        public YourRatingViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            userRatingLayout = (RelativeLayout) view.findViewById(R.id.rl_user_rating);
            writeReviewLayout = (LinearLayout) view.findViewById(R.id.edit_write_LL);
            writeReviewLayout.setOnClickListener(this);
            ratingBar.setOnRatingBarChangeListener(this);
            ratingBar.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a saved review the dialog opens with its rate and text; otherwise it starts at
            // rating "1" with empty text.
            if (myReviewModel != null) {
                handleUserRating(String.valueOf(myReviewModel.getRate()), myReviewModel.getReview());
            } else {
                handleUserRating("1", "");
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ratingBarClicked = true;
            return false;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Only a change preceded by a touch is acted on, and the flag is cleared at once so
            // the next programmatic change is ignored. A rating of 0 becomes 1, and the float is
            // passed as text, so dragging to 0 stores and sends "1.0".
            if (ratingBarClicked) {
                ratingBarClicked = false;
                String tempReview = "";
                if (rating == 0) {
                    rating = 1;
                }
                if (myReviewModel != null) {
                    tempReview = myReviewModel.getReview();
                }
                BBApplication.putStringValue("CURRENT_SELECTED_RATING", "" + rating);
                handleUserRating("" + rating, tempReview);
            }
        }
    }

    /**
     * Logged-out users get the login dialog with "first_to_write_review" instead. Every dialog
     * here is shown through a new transaction on the support fragment manager of mContext cast to
     * MovieDetailActivity, so any other context throws ClassCastException.
     */
    private void handleUserRating(String rating, String review) {
        if (BBApplication.isUserLoggedIn()) {
            if (myReviewModel != null) {
                // This fresh dialog replaces any earlier one held in postReviewDialog and carries
                // the rating and text passed in.
                postReviewDialog = PostReviewDialog.newInstance(String.valueOf(rating), review, "User Review");
                postReviewDialog.setCancelable(true);
            }
            // Without a saved review, a new dialog is built with the given rating and text. With
            // one, the dialog built above is shown when it is not visible.
            if (postReviewDialog != null && myReviewModel != null && !postReviewDialog.isVisible()) {
                postReviewDialog.show(((MovieDetailActivity) mContext).getSupportFragmentManager().beginTransaction(), null);
            } else {
                postReviewDialog = PostReviewDialog.newInstance(String.valueOf(rating), review, "User Review");
                postReviewDialog.setCancelable(true);
                postReviewDialog.show(((MovieDetailActivity) mContext).getSupportFragmentManager().beginTransaction(), null);
            }

        } else {
            reviewLoginDialog = ReviewLoginDialog.newInstance("first_to_write_review");
            reviewLoginDialog.show(((MovieDetailActivity) mContext).getSupportFragmentManager().beginTransaction(), null);
        }
    }

    /**
     * A tap expands the preview: the holder's layout position minus the header count gives the
     * list index. With 3 headers, a tap at position 5 reads review 2.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView userName;
        private final TextView reviewDate;
        private final TextView userReview;
        private final TextView userRating;
        private final View view;


        public ContentViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            reviewDate = (TextView) view.findViewById(R.id.tv_review_date);
            userReview = (TextView) view.findViewById(R.id.tv_user_review);
            userRating = (TextView) view.findViewById(R.id.tv_rating);
            this.view = view;
            view.setOnClickListener(this);
        }

        public View getView() {
            return view;
        }

        public TextView getUserName() {
            return userName;
        }

        public TextView getUserRating() {
            return userRating;
        }

        public TextView getReviewDate() {
            return reviewDate;
        }

        public TextView getUserReview() {
            return userReview;
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition(); // gets item position
            ReviewData reviewData = getReview(position - getHeaderItemCount());
            if (reviewData != null && reviewData.getReview() != null) {
                // The full text is decoded and trimmed but keeps its line breaks; the next bind of
                // this holder restores the cut preview.
                userReview.setText(Html.fromHtml(reviewData.getReview().trim()).toString());
            }
        }
    }

    /**
     * A tap replaces the critic preview with the whole review, decoded once here instead of twice
     * as in the bind.
     */
    public class CriticViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView criticReviewTextView;
        TextView criticRatingTextView;

        public CriticViewHolder(View view) {
            super(view);
            criticReviewTextView = (TextView) view.findViewById(R.id.tv_critic_review);
            criticRatingTextView = (TextView) view.findViewById(R.id.tv_critic_rating);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (criticReview != null && criticReview.getReview() != null) {
                criticReviewTextView.setText(Html.fromHtml(criticReview.getReview().trim()).toString());
            }
        }

        public TextView getCriticReviewTextView() {
            return criticReviewTextView;
        }

        public TextView getCriticRatingTextView() {
            return criticRatingTextView;
        }
    }

    /**
     * Static because it needs nothing from the adapter; the footer bind reaches the bar through
     * the getter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    public class WriteReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public WriteReviewViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The hint row always starts a new review at rating "1" with no text, whether or not a
            // saved review exists.
            handleUserRating("1", "");
        }
    }

    public class AverageRatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView averageUserRatingView;
        final TextView outofFiveTextView;

        public TextView getOutofFiveTextView() {
            return outofFiveTextView;
        }

        public AverageRatingViewHolder(View view) {
            super(view);
            averageUserRatingView = (TextView) view.findViewById(R.id.tv_current_rating);
            outofFiveTextView = (TextView) view.findViewById(R.id.tv_out_of_five);
        }

        public TextView getAverageUserRatingView() {
            return averageUserRatingView;
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * Each call builds a new ReviewReadMoreDialog and passes the five values as arguments under
     * fixed keys, with layoutType as an int.
     */
    public void showMoreDialog(String userName, String date, String review, String rating, int layoutType) {
        ReviewReadMoreDialog reviewReadMoreDialog = ReviewReadMoreDialog.newInstance();
        reviewReadMoreDialog.setCancelable(true);
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putString("dayHeading", date);
        args.putString("review", review);
        args.putString("rating", rating);
        args.putInt("layoutType", layoutType);
        reviewReadMoreDialog.setArguments(args);
        if (!reviewReadMoreDialog.isAdded()) {
            reviewReadMoreDialog.show(((MovieDetailActivity) mContext).getSupportFragmentManager().beginTransaction(), null);
        }
    }

    /**
     * Sends a plain-text share chooser built from the string resource, the hosting activity's
     * "title" extra, the saved review's link and the user name. It reads myReviewModel directly
     * and is reached only from the share button on the user's own review row.
     */
    private void handlerReviewShare() {
        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.setType("text/plain");
        Activity activity = (MovieDetailActivity) mContext;
        String sharingText = activity.getString(R.string.sharing_text_review);
        String movieName = activity.getIntent().getStringExtra("title");
        sharingText = Utils.buildSharingTextForReview(sharingText, movieName, myReviewModel.getLink(), BBApplication.getUserName());
        msg.putExtra(android.content.Intent.EXTRA_SUBJECT, "Filmipop");
        msg.putExtra(Intent.EXTRA_TEXT, sharingText);
        activity.startActivity(Intent.createChooser(msg, activity.getString(R.string.share)));
    }

    /**
     * Exposes whether a rating-bar touch is waiting for its rating change.
     */
    public boolean isRatingBarClicked() {
        return ratingBarClicked;
    }
}
