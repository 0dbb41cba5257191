/*
 * Feeds a list of NewsItem objects to a RecyclerView through the header/footer base adapter, with
 * no header rows, the news rows as content, and a footer row whose count is only ever 0 or 1 and
 * which holds a pagination progress spinner. The first content row gets a large 16:9 image with
 * its title; every later row gets a thumbnail, a photo-story badge, a relative time and the title.
 * The caller's list is grown or emptied through addAll and clearAll, and each of these drops the
 * footer and reports the whole list to the ListDataChangeListener. updateFooter and
 * isSetEmptyFooter decide whether a footer row exists and whether its spinner shows, and row taps
 * go to the OnRecycleViewItemListener with the layout position.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.enuminterface.ListDataChangeListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsListingAdapter extends HeaderFooterBaseRecyclerAdapter {


    /**
     * View type for content position 0; NEWS_ITEM_OTHERS covers every other content position, and
     * onCreateContentItemViewHolder picks the holder class from these two values.
     */
    private final int NEWS_ITEM_TOP = 0;
    private final int NEWS_ITEM_OTHERS = 1;

    private Context mContext;
    private ArrayList<NewsItem> mNewsList;
    OnRecycleViewItemListener onRecycleViewItemListener;
    /**
     * When true the footer row is still bound but its spinner is hidden; it is read only in
     * onBindFooterItemViewHolder.
     */
    private boolean mIsSetEmptyFooter;
    /**
     * Footer rows reported to the base adapter: set to 1 by updateFooter and back to 0 by clearAll
     * and both addAll methods.
     */
    private int footerCount;
    private boolean isDataWasClear;

    private ListDataChangeListener mListDataChangeListener;
    /**
     * Item width in dp, turned into pixels with Utils.dpToPx for the top image size and passed
     * unchanged into the featured image URL.
     */
    private int dpWidth;

    /**
     * The list is kept by reference, so addAll and clearAll change the caller's list as well.
     */
    public NewsListingAdapter(Context context, ArrayList<NewsItem> newsList, int width) {
        mContext = context;
        mNewsList = newsList;
        dpWidth = width;
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener onRecycleViewItemListener) {
        this.onRecycleViewItemListener = onRecycleViewItemListener;
    }

    public void setListDataChangeListener(ListDataChangeListener listDataChangeListener) {
        mListDataChangeListener = listDataChangeListener;
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        return super.getHeaderItemViewType(position);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Only position 0 gets the large top layout; any other position gets the regular row
        // layout.
        return position == 0 ? NEWS_ITEM_TOP : NEWS_ITEM_OTHERS;
    }

    public ArrayList<NewsItem> getNewsList() {
        return mNewsList;
    }

    @Override
    protected int getHeaderItemCount() {
        // No header rows, which is why the header create and bind overrides below return null and
        // do nothing.
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pagination_progress, parent, false);

        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // Tints the spinner white; SRC_ATOP keeps the drawable's shape and replaces its color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        return new FooterViewHolder(v);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        return contentViewType == NEWS_ITEM_TOP ? new FirstNewsItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_list_top, parent, false)) : new NewsListingHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_ne, parent, false));
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {

    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        FooterViewHolder holder = (FooterViewHolder) footerViewHolder;

        // The footer row stays in place either way; only the spinner's visibility changes, so the
        // list does not shift.
        if (mIsSetEmptyFooter) {
            holder.getProgressBar().setVisibility(View.GONE);
        } else {
            holder.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        NewsItem newsItem = mNewsList.get(position);

        // Rows are filled only while the position lies inside the list.
        if (mNewsList != null && mNewsList.size() > position) {
            if (position == 0) {
                final FirstNewsItemHolder itemHolder = ((FirstNewsItemHolder) contentViewHolder);
                // Requests the featured image for this item's msid, sized with dpWidth and 400;
                // the view's own size is fixed once in the holder.
                itemHolder.getmFirstItemImageView().loadDetailUrlNews(Utils.getFeaturedNewsPhotoImageUrl(mContext, 0, newsItem.getMsid(), dpWidth, 400));
                itemHolder.getmFirstItemTextView().setText(newsItem.getTitle());

            } else {
                NewsListingHolder newsListingHolder = (NewsListingHolder) contentViewHolder;

                // A recycled row may still show the badge from an earlier item, so the other
                // branch has to hide it explicitly.
                if (newsItem.isPhotoStory()) {
                    // Pins the badge to the bottom-right corner of its RelativeLayout parent.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    newsListingHolder.ivPhotostoryIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_photostory));
                    newsListingHolder.ivPhotostoryIcon.setLayoutParams(params);
                    newsListingHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
                } else {
                    newsListingHolder.ivPhotostoryIcon.setVisibility(View.GONE);
                }

                // Any exception thrown while starting the image load is caught and ignored, so the
                // time and title below are still set.
                try {
                    Glide.with(mContext)
                            .load(Utils.getNewsPhotoImageUrl(0, newsItem.getMsid(), 300))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(newsListingHolder.ivImage);
                } catch (Exception e) {

                }
                // Shows how long ago the item's effective date was, as formatted by DateUtils,
                // passing the activity's simple class name and false along with the date.
                newsListingHolder.tvTime.setText(DateUtils.getDurationInDaysHrsMin(NewsListingActivity.class.getSimpleName(), newsItem.getEffectivedate(), false).getFormattedDate());

                String title = newsItem.getTitle();
                newsListingHolder.tvTitle.setText(title);
            }

        }
    }

    /**
     * Holder for the top row; its image size is fixed from dpWidth when the holder is created, so
     * a later width does not resize holders that already exist.
     */
    class FirstNewsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mFirstItemTextView;
        private GlideImageView mFirstItemImageView;

        public TextView getmFirstItemTextView() {
            return mFirstItemTextView;
        }

        public GlideImageView getmFirstItemImageView() {
            return mFirstItemImageView;
        }

        FirstNewsItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mFirstItemTextView = (TextView) itemView.findViewById(R.id.tv_top_news_item);
            mFirstItemImageView = (GlideImageView) itemView.findViewById(R.id.iv_top_news_item);

            // 16:9 image spanning the full item width
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(Utils.dpToPx(dpWidth, mContext), Utils.dpToPx(dpWidth * 9 / 16, mContext));
            // With dpWidth 360 the height is 360 * 9 / 16 = 202 dp after integer division, and
            // both sides then go through dpToPx.
            mFirstItemImageView.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchors the title to the bottom edge of the item.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mFirstItemTextView.setLayoutParams(lp);
        }

        @Override
        public void onClick(View v) {
            // The click listener has to be set before the first tap, since it is called without a
            // null check.
            onRecycleViewItemListener.onItemClick(v, getLayoutPosition());
        }
    }

    public class NewsListingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llNewsLayout;
        TextView tvTitle;
        TextView tvTime;
        ImageView ivImage;
        ImageView ivPhotostoryIcon;

        public NewsListingHolder(View itemView) {
            super(itemView);
            llNewsLayout = (LinearLayout) itemView.findViewById(R.id.ll_news_layout);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivPhotostoryIcon = (ImageView) itemView.findViewById(R.id.iv_photostory_icon);

            // The inner layout gets a selector built from the dark color, while the row itself
            // gets the lighter color.
            llNewsLayout.setBackgroundDrawable(Utils.generateSelectorFromDrawables(mContext, R.color.black_bg_dark));
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_light));

            // Keeps the layout's bottom padding and clears the other three sides.
            int pad = itemView.getPaddingBottom();
            itemView.setPadding(0, 0, 0, pad);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onRecycleViewItemListener.onItemClick(v, getLayoutPosition());
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    /**
     * Empties the shared list, removes the footer if present, redraws everything and then reports
     * the empty list to the ListDataChangeListener, which must already be set.
     */
    public void clearAll() {

        mNewsList.clear();
        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
        notifyDataSetChanged();
        mListDataChangeListener.changeNewsDetailList(mNewsList);
    }

    public void addAll(List<NewsItem> pNewsList) {
        // The old size is the first inserted index: with 10 items and 5 new ones, content
        // positions 10 to 14 are reported as inserted.
        int oldRangeStart = mNewsList.size();
        mNewsList.addAll(pNewsList);
        // The footer is removed before the insert notice, so the spinner goes away when a page
        // arrives; updateFooter has to be called again to bring it back.
        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
        notifyContentItemRangeInserted(oldRangeStart, pNewsList.size());
        mListDataChangeListener.changeNewsDetailList(mNewsList);
    }

    /**
     * Inserts at a content index, such as 0 to put new items on top; the index must lie within
     * 0..size or ArrayList throws.
     */
    public void addAll(int position, List<NewsItem> pNewsList) {
        mNewsList.addAll(position, pNewsList);
        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
        notifyContentItemRangeInserted(position, pNewsList.size());
        mListDataChangeListener.changeNewsDetailList(mNewsList);
    }

    public void isSetEmptyFooter(boolean isSetEmptyFooter) {
        mIsSetEmptyFooter = isSetEmptyFooter;
    }

    /**
     * Sends no change notice itself, so the footer row appears once the adapter next refreshes.
     */
    public void updateFooter() {
        footerCount = 1;
    }


}
