/*
 * Shows a movie's reviews as a paged list built on HeaderFooterBaseRecyclerAdapter. Content
 * position 0 is always the current user's own review card, and positions from 1 on are other
 * users' reviews taken from the list at index position minus one. The own-review card shows either
 * a prompt to rate the movie or the saved review, depending on whether setMyReview supplied one. A
 * single progress footer is added by updateFooter while the next page loads and removed by addAll
 * before the new page is appended, so footerCount only moves between 0 and 1.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.getreview.GetReview;
import in.til.popkorn.model.moviereview.ReviewData;
import in.til.popkorn.ui.widget.CircularImageView;
import in.til.popkorn.util.utils.DateUtils;

import java.util.ArrayList;

/**
 * getHeaderItemCount returns 0 and the header hooks below are empty; all rows are content or the
 * footer.
 */
public class UserReviewsAdapter extends HeaderFooterBaseRecyclerAdapter {

    /**
     * Content view types: content position 0 uses ITEM_TYPE_MY_REVIEW, every later position uses
     * ITEM_TYPE_USER_REVIEW.
     */
    private final int ITEM_TYPE_MY_REVIEW = 0;
    private final int ITEM_TYPE_USER_REVIEW = 1;
    private Context mContext;
    private ArrayList<ReviewData> mUserReviewsList;
    private View.OnClickListener mListener;
    /**
     * Null means the user has not reviewed yet, which makes row 0 show the rate-this-movie prompt.
     */
    private GetReview mMyReview = null;
    /**
     * Either 0 or 1; read by getFooterItemCount and changed only by updateFooter and addAll.
     */
    int footerCount;

    /**
     * The list is kept by reference and grown in place by addAll, so it must be a mutable list.
     */
    public UserReviewsAdapter(Context context, ArrayList<ReviewData> mUserReviewsList) {
        this.mUserReviewsList = mUserReviewsList;
        this.mContext = context;
    }

    /**
     * Shows the pagination spinner; call it before requesting the next page so that addAll can
     * remove it.
     */
    public void updateFooter() {
        footerCount = 1;
        notifyFooterItemInserted(0);
    }

    /**
     * Does not notify, so the caller must refresh content position 0 to show the change.
     */
    public void setMyReview(GetReview myReview) {
        mMyReview = myReview;
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    /**
     * One extra slot for the own-review card, so 4 reviews give 5 content rows and a null list
     * still gives 1.
     */
    @Override
    public int getContentItemCount() {
        return (mUserReviewsList == null ? 0 : mUserReviewsList.size()) + 1;
    }

    @Override
    protected int getContentItemViewType(final int position) {
        return position == 0 ? ITEM_TYPE_MY_REVIEW : ITEM_TYPE_USER_REVIEW;
    }

    public void setOnRateMovieClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    /**
     * Appends a page of reviews: the footer spinner is removed first, then the new items are
     * reported as inserted after the existing ones.
     */
    public void addAll(ArrayList<ReviewData> userReviewsList) {

        // The old size is taken before appending, since it marks where the new range begins.
        int length = mUserReviewsList != null ? mUserReviewsList.size() : 0;

        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }

        if (userReviewsList != null) {
            mUserReviewsList.addAll(userReviewsList);
            // The +1 skips the own-review card: with 10 reviews already and 5 new ones, content
            // positions 11 to 15 are reported as inserted. A null page only removes the footer.
            notifyContentItemRangeInserted(length + 1, userReviewsList.size());
        }
    }

    /**
     * The footer is the pagination progress spinner; footerViewType is ignored because there is
     * only one footer kind.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pagination_progress,
                parent, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {

        RecyclerView.ViewHolder holder;

        if (contentViewType == ITEM_TYPE_MY_REVIEW) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_review,
                    parent, false);

            holder = new MyReviewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_review_item,
                    parent, false);
            holder = new UserReviewsHolder(v);
        }
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
    }

    /**
     * Position is a content position: 0 binds the own-review card, and higher values bind the list
     * entry at position minus one.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {

        if (position == 0) {

            MyReviewHolder holder = (MyReviewHolder) contentViewHolder;

            // Without a saved review, the card shows the rate-this-movie prompt and hides the
            // review fields.
            if (mMyReview == null) {
                holder.mRateThisMovieLayout.setVisibility(View.VISIBLE);
                holder.mMyReviewLayout.setVisibility(View.GONE);
            } else {
                holder.mMyReviewLayout.setVisibility(View.VISIBLE);
                holder.mRateThisMovieLayout.setVisibility(View.GONE);

                // Prefers the first and last name from the review data, falling back to the stored
                // app user name when that data is missing.
                if (mMyReview.getData() != null) {
                    holder.getUserNameTextView().setText(mMyReview.getData().getFirstName() + " " + mMyReview.getData().getLastName());
                } else {
                    holder.getUserNameTextView().setText(BBApplication.getUserName());
                }

                holder.getUserRatingBarView().setRating(mMyReview.getRate());
                holder.getUserReview().setText(mMyReview.getReview());
                holder.getmUserTimeTextView().setText(DateUtils.getReviewFormattedDate(mMyReview.getPost_date()));

                // The own-review avatar always comes from the app user's profile image, with
                // pic_holder when it fails to load.
                Glide.with(mContext)
                        .load(BBApplication.getProfileImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.drawable.pic_holder)
                        .into(holder.getUserImageView());
            }
        } else {
            // Binds only positions 1 through the list size; with 4 reviews, positions 1 to 4 bind
            // and anything beyond is left untouched.
            if (!(mUserReviewsList == null) && mUserReviewsList.size() + 1 > position) {
                UserReviewsHolder holder = (UserReviewsHolder) contentViewHolder;
                ReviewData data = mUserReviewsList.get(position - 1);
                holder.getUserNameTextView().setText(data.getUser().getFull_name());
                holder.getUserRatingBarView().setRating(data.getRate());
                holder.getUserReview().setText(data.getReview());
                holder.getmUserTimeTextView().setText(DateUtils.getReviewFormattedDate(data.getPost_date()));
                // An empty or null thumbnail skips the network load.
                if (!TextUtils.isEmpty(data.getUser().getThumb())) {
                    Glide.with(mContext)
                            .load(data.getUser().getThumb())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(holder.getUserImageView());
                } else {
                    // A null model makes Glide treat the request as failed and show pic_holder,
                    // which also replaces a picture left from a recycled row.
                    Glide.with(mContext)
                            .load((String) null)
                            .error(R.drawable.pic_holder)
                            .into(holder.getUserImageView());
                }
            }
        }
    }

    /**
     * Holds both states of the own-review card, the review layout and the rate-this-movie prompt,
     * which binding toggles between.
     */
    class MyReviewHolder extends RecyclerView.ViewHolder {

        ImageView mUserImageView;
        TextView mUserNameTextView, mUserTimeTextView, mUserReview;
        RatingBar mUserRatingBarView;
        LinearLayout mMyReviewLayout;
        LinearLayout mRateThisMovieLayout;

        public ImageView getUserImageView() {
            return mUserImageView;
        }

        public TextView getUserNameTextView() {
            return mUserNameTextView;
        }

        public RatingBar getUserRatingBarView() {
            return mUserRatingBarView;
        }

        public TextView getUserReview() {
            return mUserReview;
        }

        public TextView getmUserTimeTextView() {
            return mUserTimeTextView;
        }

        public MyReviewHolder(final View itemView) {
            super(itemView);

            mMyReviewLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_review);
            mRateThisMovieLayout = (LinearLayout) itemView.findViewById(R.id.ll_rate_movie);

            // The listener receives the whole card view rather than the tapped sub-layout, and
            // setOnRateMovieClickListener must have been called before the first tap.
            mRateThisMovieLayout.findViewById(R.id.ll_rate_movie_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(itemView);
                }
            });

            mUserImageView = (ImageView) itemView.findViewById(R.id.iv_user_pic);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            mUserTimeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            mUserRatingBarView = (RatingBar) itemView.findViewById(R.id.rating_bar_review);
            mUserReview = (TextView) itemView.findViewById(R.id.tv_review);
        }
    }

    /**
     * Views of one other user's review row; the avatar is a CircularImageView.
     */
    class UserReviewsHolder extends RecyclerView.ViewHolder {

        CircularImageView mUserImageView;
        TextView mUserNameTextView, mUserTimeTextView, mUserReview;
        RatingBar mUserRatingBarView;

        public CircularImageView getUserImageView() {
            return mUserImageView;
        }

        public TextView getUserNameTextView() {
            return mUserNameTextView;
        }

        public RatingBar getUserRatingBarView() {
            return mUserRatingBarView;
        }

        public TextView getUserReview() {
            return mUserReview;
        }

        public TextView getmUserTimeTextView() {
            return mUserTimeTextView;
        }

        public UserReviewsHolder(View itemView) {
            super(itemView);
            mUserImageView = (CircularImageView) itemView.findViewById(R.id.iv_user_pic);
            mUserNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            mUserTimeTextView = (TextView) itemView.findViewById(R.id.tv_time);
            mUserRatingBarView = (RatingBar) itemView.findViewById(R.id.rating_bar_review);
            mUserReview = (TextView) itemView.findViewById(R.id.tv_review);
        }
    }

    /**
     * Holds the spinner shown while the next page loads.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Tints the indeterminate spinner white by drawing the colour over its pixels with
            // SRC_ATOP.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }


}
