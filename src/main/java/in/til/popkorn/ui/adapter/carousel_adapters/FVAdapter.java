/*
 * Feeds a horizontal RecyclerView with video items followed by one extra "see all" tile.
 * getItemCount reports one more than the list size, and onBindViewHolder treats the position equal
 * to the list size as that tile. Tapping a video or the tile calls back into the host context,
 * which must be a HomePageActivity for the cast in either click listener to succeed.
 */
package in.til.popkorn.ui.adapter.carousel_adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.popkorn.R;
import in.til.popkorn.model.carousel.FVObj;
import in.til.popkorn.ui.activities.HomePageActivity;

import java.util.ArrayList;

public class FVAdapter extends RecyclerView.Adapter<FVAdapter.ViewHolder> {

    private final Context mContext;

    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up here
     * once the adapter is notified.
     */
    private ArrayList<FVObj> mVideosTrailersObjArrayList = new ArrayList<>();

    public FVAdapter(Context context, ArrayList<FVObj> mVideosTrailersObjArrayList) {
        mContext = context;
        this.mVideosTrailersObjArrayList = mVideosTrailersObjArrayList;
    }

    @Override
    public FVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_fv, parent, false);
        return new ViewHolder(v, FVAdapter.this);
    }

    @Override
    public void onBindViewHolder(final FVAdapter.ViewHolder viewHolder, final int position) {
        // The extra last item is the "see all" tile
        if (position == mVideosTrailersObjArrayList.size()) {
            // Clears the title so a recycled view that last showed a video does not carry its text
            // onto the tile.
            viewHolder.tvTitle.setText("");
            viewHolder.rlSeeAll.setVisibility(View.VISIBLE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomePageActivity) mContext).seeAllVideosTrailersClicked();
                }
            });

        } else {
            // Hides the overlay in case this holder was last bound as the see-all tile.
            viewHolder.rlSeeAll.setVisibility(View.GONE);
            // The listener captures the bound position, so the item sent is whatever sits at that
            // index when the tap happens.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomePageActivity) mContext).sendVideoDetailIntent(mVideosTrailersObjArrayList.get(position));
                }
            });
            FVObj videosTrailersObj = mVideosTrailersObjArrayList.get(position);
            viewHolder.tvTitle.setText(videosTrailersObj.getDescription());


            // Image loading errors are swallowed; the title is already set, so the row still shows
            // its text.
            try {
                Glide.with(mContext).load(videosTrailersObj.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(viewHolder.ivBg);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return mVideosTrailersObjArrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        // With 5 videos this returns 6, and position 5 binds as the see-all tile.
        return mVideosTrailersObjArrayList.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBg;
        TextView tvTitle;
        RelativeLayout rlSeeAll;

        /**
         * The adapter argument is not used; the three views are looked up once here so each bind
         * can reuse them.
         */
        public ViewHolder(View itemView, FVAdapter fvAdapter) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            rlSeeAll = (RelativeLayout) itemView.findViewById(R.id.rl_see_all);
        }

    }
}
