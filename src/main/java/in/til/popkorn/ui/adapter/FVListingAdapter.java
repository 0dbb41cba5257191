/*
 * Shows a list of FVListingObj entries in a RecyclerView, followed by one extra footer row that
 * holds a progress spinner. The list returned by getmFvListingObjArrayList is the only way to
 * change what is shown, and nothing in this adapter calls a notify method. setFooterShown only
 * changes what the footer shows when it is next bound. Each item row shows a description, a
 * formatted creation time and a Glide thumbnail. A tap goes from the row's holder back to the
 * adapter, which opens FVDetailActivity for "trailers" entries and NewsLinkDetailActivity for any
 * other type.
 */
package in.til.popkorn.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.fv_listing.FVListingObj;
import in.til.popkorn.ui.activities.FVDetailActivity;
import in.til.popkorn.ui.activities.NewsLinkDetailActivity;
import in.til.popkorn.ui.adapter.carousel_adapters.OnClickListener;
import in.til.popkorn.util.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class FVListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {
    private final Context mContext;
    /**
     * View type for data rows; they fill positions 0 to size()-1.
     */
    private static final int TYPE_ITEM = 0;
    /**
     * View type for the single trailing row at position size(); see getItemViewType.
     */
    private static final int TYPE_FOOTER = 1;

    /**
     * Static, so every adapter instance shares it. The first ItemViewHolder computes it, and every
     * later holder reuses the same object without recomputing it.
     */
    private static LinearLayout.LayoutParams layoutParams = null;
    private ArrayList<FVListingObj> mFvListingObjArrayList = new ArrayList<>();

    /**
     * Only read in onBindViewHolder, so a change shows once the footer row is rebound.
     */
    private boolean isFooterShown;

    public FVListingAdapter(Context context) {
        this.mContext = context;
    }

    public void setFooterShown(boolean footerShown) {
        isFooterShown = footerShown;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
        case TYPE_ITEM:
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_listing_fv, parent, false);
            holder = new ItemViewHolder(view, this);
            break;

        case TYPE_FOOTER:
            final View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pagination_progress, parent, false);
            holder = new FooterViewHolder(footerView);
            break;
        default:
            // Not reached through getItemViewType, which only returns TYPE_ITEM or TYPE_FOOTER.
            holder = null;
        }
        return holder;

    }

    @Override
    public int getItemViewType(final int position) {
        // The slot just past the data is the footer. For example, with 10 items, positions 0–9 are
        // items and position 10 is the footer.
        return position == mFvListingObjArrayList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (isFooterShown) {
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the footer keeps its height while the spinner is
                // hidden.
                footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        }
        if (holder instanceof ItemViewHolder) {
            final FVListingObj fvListingObj = mFvListingObjArrayList.get(position);
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tvTitle.setText(fvListingObj.getDescription());
            // createdOn is parsed as whole seconds since the epoch and scaled to the milliseconds
            // Date expects, for example "1500000000" becomes 1500000000000L. The multiplication is
            // done in long, so it does not overflow int. A non-numeric value makes Long.parseLong
            // throw.
            itemViewHolder.tvTime.setText(DateUtils.getDateFormatted(new Date(Long.parseLong(fvListingObj.getCreatedOn()) * 1000)));
            final String image = fvListingObj.getThumbImage(mContext);
            if (!TextUtils.isEmpty(image)) {
                try {
                    Glide.with(mContext).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.ivBg);
                } catch (Exception e) {

                }
            } else {
                // Clearing the target cancels any load still pending for a recycled holder, so an
                // earlier row's image cannot arrive here later. The null drawable then blanks the
                // view.
                Glide.with(mContext).clear(itemViewHolder.ivBg);
                itemViewHolder.ivBg.setImageDrawable(null);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode. RecyclerView only consults it when stable ids are
        // enabled.
        return mFvListingObjArrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        // One more than the data size to make room for the footer, so an empty list still reports
        // 1 row: the footer alone.
        return mFvListingObjArrayList.size() + 1;
    }

    /**
     * Holds one data row's views and forwards taps to the adapter through the OnClickListener
     * interface, as a position.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvTime;
        ImageView ivBg;
        private OnClickListener onClickListener;

        public ItemViewHolder(final View itemView, final FVListingAdapter fvAdapter) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            onClickListener = fvAdapter;
            if (layoutParams == null) {
                // Height is a 16:9 box sized to half the screen width less the left padding, plus
                // padding on both sides. For example, with a width of 1080 and padding of 10: (540
                // - 10) * 9 / 16 = 298 after integer division, and 298 + 20 = 318 px.
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (((BBApplication.displayMetrics.widthPixels / 2) - (itemView.getPaddingLeft())) * 9 / 16) + itemView.getPaddingLeft() * 2);
            }
            // Every item view gets this same LayoutParams instance.
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            final int position = getPosition();
            // NO_POSITION (-1) means the holder has no current adapter position, for example while
            // it is being removed. The guard keeps -1 from reaching the list lookup in the
            // adapter's onClick.
            if (position != RecyclerView.NO_POSITION) {
                onClickListener.onClick(position);
            }
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            // Tints the indeterminate spinner drawable white. SRC_ATOP keeps the drawable's own
            // alpha shape.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onClick(final int position) {
        // The position indexes the backing list directly, so it must name a data row, never the
        // footer.
        final FVListingObj obj = mFvListingObjArrayList.get(position);
        // Only the exact type string "trailers" takes the video-detail path; any other type opens
        // the news-detail screen.
        if (obj.getType().equals("trailers")) {
            final Intent videoTrailerIntent = new Intent();
            videoTrailerIntent.setComponent(new ComponentName(mContext, FVDetailActivity.class));
            videoTrailerIntent.putExtra("video_title", obj.getDescription());
            videoTrailerIntent.putExtra("is_kaltura_video", false);
            videoTrailerIntent.putExtra("movie_id", obj.getMovie_id());
            videoTrailerIntent.putExtra("video_url", obj.getFilename());
            mContext.startActivity(videoTrailerIntent);
        } else {
            final Intent newsDetailIntent = new Intent();
            newsDetailIntent.setComponent(new ComponentName(mContext, NewsLinkDetailActivity.class));
            // The news path always sends these two flags with fixed values; only news_id varies
            // per item.
            newsDetailIntent.putExtra("is_video_news", true);
            newsDetailIntent.putExtra("from_deep_link", false);
            newsDetailIntent.putExtra("news_id", obj.getMsid());
            mContext.startActivity(newsDetailIntent);
        }
    }

    /**
     * Returns the live backing list, not a copy. Edits to it reach the screen only once the caller
     * notifies the adapter.
     */
    public ArrayList<FVListingObj> getmFvListingObjArrayList() {
        return mFvListingObjArrayList;
    }
}
