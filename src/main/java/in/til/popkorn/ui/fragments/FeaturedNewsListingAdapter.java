/*
 * Flattens one featured-news list and several per-category news lists into a single RecyclerView
 * sequence with four row kinds: a large image row, a compact story row, a category title row and a
 * "See All" row. setData stores the sources and calls calculateItemTypeByPosition. That method
 * fills mDataList and the parallel mItemViewTypeList, and onBindViewHolder later casts entries
 * from both by position. Story and image rows report clicks to the OnRecycleViewItemListener with
 * their layout position. See All rows map their position back to a category through
 * mListSwitchIndexes and report it to the OnCategoryClickListener.
 */
package in.til.popkorn.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.carousel.NEObj;
import in.til.popkorn.model.newslisting.NewsItem;
import in.til.popkorn.ui.activities.NewsListingActivity;
import in.til.popkorn.ui.enuminterface.OnCategoryClickListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;

public class FeaturedNewsListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel to mDataList: entry k holds the row-kind constant for mDataList entry k. It stays
     * null until setData runs.
     */
    ArrayList<Integer> mItemViewTypeList;
    private ArrayList<NEObj> mFeaturedNewsList;
    private ArrayList<ArrayList<NewsItem>> mCategoryNewsList;
    private ArrayList<String> mCategoryNamesList;
    /**
     * Holds one entry per category: the position just after that category's title row. Entries are
     * in ascending order, so a See All click can count how many are at or below its own position.
     */
    private ArrayList<Integer> mListSwitchIndexes = new ArrayList<>();
    /**
     * calculateItemTypeByPosition uses this as its running position cursor and assigns it before
     * reading it. The value onBindViewHolder writes here is therefore never read.
     */
    private int mCurrentPosition = 0;
    /**
     * calculateItemTypeByPosition resets this to 0 and uses it to pick category names in order.
     */
    private int mCurrentCategoryIndex = 0;
    /**
     * Holds the flattened row data: NEObj for featured rows, String for title and See All rows,
     * and NewsItem for category stories.
     */
    private ArrayList<Object> mDataList = new ArrayList<>();
    private OnRecycleViewItemListener mRecycleViewItemListener;
    private OnCategoryClickListener mCategoryClickListener;
    private Context mContext;
    /**
     * Screen width in dp. It sizes the image rows and is passed as the requested width for
     * featured image URLs.
     */
    private int width;
    /**
     * Stores the sources but builds no row lists, so setData must run before the adapter is bound.
     */
    FeaturedNewsListingAdapter(Context context, ArrayList<NEObj> featuredNewsList,
                               ArrayList<ArrayList<NewsItem>> categoryNewsList,
                               ArrayList<String> categoryNamesList,
                               int dpWidth){

        mContext = context;
        mFeaturedNewsList = featuredNewsList;
        mCategoryNewsList = categoryNewsList;
        mCategoryNamesList = categoryNamesList;
        width = dpWidth;
    }
    /**
     * Row-kind values stored in mItemViewTypeList. Bind code also compares against the literal 0,
     * which is NEWS_TOP_IMAGE.
     */
    private static final int NEWS_TOP_IMAGE = 0;
    private static final int NEWS_CONTENT = 1;
    private static final int NEWS_SEE_ALL = 2;
    private static final int NEWS_TITLE_CATEGORY = 3;

    public ArrayList<Object> getDataList() {
        return mDataList;
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener listener) {
        mRecycleViewItemListener = listener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        mCategoryClickListener = onCategoryClickListener;
    }

    /**
     * Replaces all three sources and rebuilds the flattened lists. It does not notify the
     * RecyclerView, so the caller has to do that.
     */
    public void setData(ArrayList<NEObj> featuredNewsList, ArrayList<ArrayList<NewsItem>> categoryNewsList, ArrayList<String> categoryNamesList){
        Log.v("newsdebug","Featured list size: "+featuredNewsList.size()+" Category list size: "+categoryNewsList.size()+" Category names size: "+categoryNamesList.size());
        mFeaturedNewsList = featuredNewsList;
        mCategoryNewsList = categoryNewsList;
        mCategoryNamesList = categoryNamesList;
        calculateItemTypeByPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type not matched below, NEWS_CONTENT included, falls through to the compact story
        // layout.
        if (viewType == NEWS_TOP_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list_top, parent, false);
            viewHolder = new ImageViewHolder(view);
        } else if(viewType == NEWS_TITLE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_menu_list_item, parent, false);
            viewHolder = new NewsTitleViewHolder(view);
        }
        else if(viewType == NEWS_SEE_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_see_all, parent, false);
            viewHolder = new SeeAllViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_ne, parent, false);
            viewHolder = new NewsItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Featured rows fill positions 0 to featured size minus 1, so the entries there are NEObj.
        if (position < mFeaturedNewsList.size()) {
            NEObj obj = (NEObj) mDataList.get(position);
            if (mItemViewTypeList.get(position) == 0) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.getImageView().loadDetailUrlNews(
                        Utils.getFeaturedNewsPhotoImageUrl(mContext, 0f, obj.getNeObjStory().getMsidImage(),width, 300));
                imageViewHolder.getCaptionTextView().setText(obj.getNeObjStory().getOriginaltitle());
            } else {
                NewsItemViewHolder itemViewHolder = (NewsItemViewHolder) holder;
                // Holders are recycled, so a holder last styled as a category's final row would
                // otherwise keep its flat background and zero padding.
                resetNewsItemStyle(itemViewHolder);
                // Image load failures are swallowed, so the row still shows its title and time.
                try{
                Glide.with(mContext)
                        .load(Utils.getNewsPhotoImageUrl(0f, obj.getNeObjStory().getMsidImage(), 300))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(itemViewHolder.ivImage);
                } catch (Exception ignored) {}

                if (obj.getNeObjStory().isPhotoStory()){
                    itemViewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.ivPhotostoryIcon.setVisibility(View.GONE);
                }
                itemViewHolder.tvTitle.setText(obj.getNeObjStory().getOriginaltitle());
                itemViewHolder.tvTime.setText(DateUtils.convertNewsCarouselDate(obj.getNeObjStory().getFormattedTime()));
            }
            mCurrentPosition = position;
        } else {
            // Positions past the featured block hold category rows, so the entry type depends on
            // the row kind.
            if (mItemViewTypeList.get(position) == NEWS_TITLE_CATEGORY) {
                NewsTitleViewHolder titleViewHolder = (NewsTitleViewHolder) holder;
                titleViewHolder.getTitleTextView().setText(((String)mDataList.get(position)).toUpperCase());
            }
            else if(mItemViewTypeList.get(position) == 0) {
                NewsItem newsItem = (NewsItem)mDataList.get(position);
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.getImageView().loadDetailUrlNews(
                        Utils.getFeaturedNewsPhotoImageUrl(mContext, 0f, newsItem.getMsid(),width, 400));
                imageViewHolder.getCaptionTextView().setText(newsItem.getTitle());
            }
            else if(mItemViewTypeList.get(position) == NEWS_SEE_ALL) {
                // See All rows bind no data, since their look is fixed in the holder. This counter
                // is only read after calculateItemTypeByPosition resets it, so it has no effect on
                // the list.
                mCurrentCategoryIndex++;
            }
            else{
                NewsItem newsItem = (NewsItem)mDataList.get(position);
                final NewsItemViewHolder itemViewHolder = (NewsItemViewHolder) holder;
                if (newsItem.isPhotoStory()){
                    itemViewHolder.ivPhotostoryIcon.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.ivPhotostoryIcon.setVisibility(View.GONE);
                }
                try{
                Glide.with(mContext).load(Utils.getNewsPhotoImageUrl(0f, newsItem.getMsid(), 300))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(itemViewHolder.ivImage);
                } catch (Exception ignored){}

                itemViewHolder.tvTitle.setText(newsItem.getTitle());
                itemViewHolder.tvTime.setText(DateUtils.getDurationInDaysHrsMin(NewsListingActivity.class.getSimpleName(),newsItem.getEffectivedate(),false).getFormattedDate());
                // The row directly before a See All row is the category's last story. It gets a
                // flat dark background and no bottom padding, while every other story row is reset
                // to the default style.
                if(mItemViewTypeList.size() > position+1 && mItemViewTypeList.get(position+1) == NEWS_SEE_ALL) {
                    itemViewHolder.llNewsLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_dark));
                    itemViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_light));
                    int pad = itemViewHolder.itemView.getPaddingBottom();
                    itemViewHolder.itemView.setPadding(0, 0, 0, 0);
                } else {
                    resetNewsItemStyle(itemViewHolder);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.v("newsdebug", "Featured news list size: " + mFeaturedNewsList.size());

        Log.v("newsdebug", "News count: " + getTotalNewsCount());
        Log.v("newsdebug","Category names count: "+((mCategoryNamesList.size()-1)*2));
        // The count matches the flattened list only when mCategoryNamesList has one more entry
        // than mCategoryNewsList. Example: 3 featured items, categories of 2 and 1 stories and 3
        // names give 3 + 3 + (3-1)*2 = 10. That is one title and one See All row per category.
        return (mFeaturedNewsList!=null?mFeaturedNewsList.size():0) + (getTotalNewsCount()) + (mCategoryNamesList!=null && mCategoryNamesList.size()>0?(mCategoryNamesList.size()-1)*2:0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the built list fall back to the large image row.
        return mItemViewTypeList.size() > position ? mItemViewTypeList.get(position) : NEWS_TOP_IMAGE;
    }

    /**
     * Rebuilds the rows from scratch. Example: 3 featured items and categories of 2 and 1 stories
     * give TOP, CONTENT, CONTENT, TITLE, TOP, CONTENT, SEE_ALL, TITLE, TOP, SEE_ALL, with
     * mListSwitchIndexes set to [4, 8].
     */
    private void calculateItemTypeByPosition() {
        mItemViewTypeList = new ArrayList<>();
        mDataList.clear();
        mCurrentCategoryIndex = 0;
        mListSwitchIndexes.clear();

        int i;
        for ( i = 0; i < mFeaturedNewsList.size(); i++) {
            if (i == 0) {
                mDataList.add(mFeaturedNewsList.get(i));
                mItemViewTypeList.add(NEWS_TOP_IMAGE);
            } else {
                mItemViewTypeList.add(NEWS_CONTENT);
                mDataList.add(mFeaturedNewsList.get(i));
            }
        }
        // After the loop, i equals the featured count, which is the position of the first title
        // row.
        mCurrentPosition = i;

        for (i = 0; i < mCategoryNewsList.size(); i++) {
            mItemViewTypeList.add(NEWS_TITLE_CATEGORY);
            // Names are read from index 1 onward, so category i takes name i+1 and index 0 is
            // never shown as a title.
            mDataList.add(mCategoryNamesList.get((mCurrentCategoryIndex+1)));
            mCurrentCategoryIndex++;
            // Records the position one past this title row. With 3 featured items the first title
            // sits at 3, so 4 is stored.
            mListSwitchIndexes.add(mCurrentPosition+1);
            int j;
            for (j = 0; j< mCategoryNewsList.get(i).size(); j++){
                if (j==0){
                    mDataList.add(mCategoryNewsList.get(i).get(j));
                    mItemViewTypeList.add(NEWS_TOP_IMAGE);
                }
                else{
                    mDataList.add(mCategoryNewsList.get(i).get(j));
                    mItemViewTypeList.add(NEWS_CONTENT);
                }
            }
            mDataList.add("See All");
            mItemViewTypeList.add(NEWS_SEE_ALL);

            // Advances past the title, the j stories and the See All row. In the example, 3 plus 2
            // stories plus 2 gives 7, the next title's position.
            mCurrentPosition += (j+2);
        }
    }

    /**
     * Restores what the holder constructor set up: the selector background, the light outer
     * background and the bottom padding captured from the inflated layout.
     */
    private void resetNewsItemStyle(NewsItemViewHolder holder) {
        holder.llNewsLayout.setBackground(Utils.generateSelectorFromDrawables(mContext, R.color.black_bg_dark));
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_light));
        holder.itemView.setPadding(0, 0, 0, holder.mDefaultPaddingBottom);
    }

    /**
     * Sums story counts across all categories and skips featured items. It is used by
     * getItemCount.
     */
    private int getTotalNewsCount(){
        int count = 0;
        for(int i=0; i<mCategoryNewsList.size();i++){
            count += mCategoryNewsList.get(i).size();
        }
        return count;
    }

    /**
     * Compact story row used for both featured and category stories. Styling is applied at
     * construction and adjusted per bind.
     */
    class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llNewsLayout;
        TextView tvTitle;
        TextView tvTime;
        ImageView ivImage;
        ImageView ivPhotostoryIcon;
        int mDefaultPaddingBottom;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            llNewsLayout = (LinearLayout)itemView.findViewById(R.id.ll_news_layout);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = (ImageView)itemView.findViewById(R.id.iv_image);
            ivPhotostoryIcon = (ImageView)itemView.findViewById(R.id.iv_photostory_icon);

            llNewsLayout.setBackground(Utils.generateSelectorFromDrawables(mContext, R.color.black_bg_dark));
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.black_bg_light));
            // Captures the layout's bottom padding before any bind can zero it, so
            // resetNewsItemStyle can restore it later.
            int pad = itemView.getPaddingBottom();
            itemView.setPadding(0,0,0, pad);
            mDefaultPaddingBottom = pad;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener has no null check, so setOnRecycleViewItemListener must be called
            // before rows can be clicked.
            mRecycleViewItemListener.onItemClick(v , getLayoutPosition());
        }
    }

    class SeeAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mSeeAllLayout;

        public LinearLayout getSeeAllLayout() {
            return mSeeAllLayout;
        }
        public SeeAllViewHolder(View itemView) {
            super(itemView);
            mSeeAllLayout = (LinearLayout)itemView;
            mSeeAllLayout.setOnClickListener(this);
            mSeeAllLayout.setGravity(Gravity.CENTER);
            // The height is 50dp converted to pixels. The margins below are raw pixels.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(50, mContext));
            params.setMargins(20, 10, 20, 10);
            mSeeAllLayout.setLayoutParams(params);
            TextView tvSeeAll = (TextView) mSeeAllLayout.findViewById(R.id.tv_see_all);
            tvSeeAll.setTextSize(15);
            mSeeAllLayout.setBackgroundResource(R.drawable.border_featured_see_all);
        }

        @Override
        public void onClick(View v) {
            // categoryPos ends up as the number of switch indexes at or below pos. With [4, 8], a
            // click at 6 yields 1 and a click at 9 yields 2. These match the name indexes that
            // calculateItemTypeByPosition used for those categories' titles.
            int pos = getLayoutPosition();

            int i=0;
            for(i=0; i<mListSwitchIndexes.size(); i++){
                if(pos >= mListSwitchIndexes.get(i))
                    continue;
                else
                    break;
            }

            int categoryPos = i;
            // Passes the same names-list offset as the title rows, so the reported name matches
            // the title above this See All row.
            mCategoryClickListener.onCategoryClick(categoryPos, true, mCategoryNamesList.get(categoryPos));
        }
    }
    class NewsTitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTextView;
        public TextView getTitleTextView() {
            return mTitleTextView;
        }

        public NewsTitleViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView)itemView.findViewById(R.id.tv_news_menu);
            mTitleTextView.setTextColor(Color.WHITE);
            mTitleTextView.setTextSize(16);
            mTitleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Fixes the title height at 50dp, with margins given in raw pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(50, mContext));
            params.setMargins(20, 5, 20, 5);
            mTitleTextView.setLayoutParams(params);
        }
    }

    /**
     * Large image row with an overlaid caption, used as the first row of the featured block and of
     * each category.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GlideImageView mImageView;
        private TextView mCaptionTextView;

        public TextView getCaptionTextView() {
            return mCaptionTextView;
        }

        public GlideImageView getImageView() {
            return mImageView;
        }

        ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mCaptionTextView = (TextView) itemView.findViewById(R.id.tv_top_news_item);
            mImageView = (GlideImageView) itemView.findViewById(R.id.iv_top_news_item);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    Utils.dpToPx(width, mContext), Utils.dpToPx(width*9/16, mContext));
            mImageView.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the caption to the bottom edge of the parent, over the image.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mCaptionTextView.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v) {
            // Needs setOnRecycleViewItemListener to have been called, since no null check is made.
            mRecycleViewItemListener.onItemClick(v ,getLayoutPosition());
        }
    }
}
