/*
 * Shows a list of Video items in a RecyclerView under a single header row, so every adapter
 * position is one more than its list index. The list and the click listener are supplied through
 * setters after construction, and getItemCount reads the list size directly, so setVideoList must
 * be called before the adapter is attached. Item rows show the description, a formatted creation
 * date and a thumbnail sized by screen density. The header row is handed to the hosting
 * FVDetailActivity to fill in, and tapping an item row passes the matching Video to the listener.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Video;
import in.til.popkorn.ui.activities.FVDetailActivity;
import in.til.popkorn.ui.enuminterface.OnVideoClickListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;
import in.til.popkorn.util.utils.DateUtils;
import in.til.popkorn.util.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VideoListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter and the item holders' click handler both read this list, and sortByTime may
     * reorder it in place.
     */
    List<Video> mVideoList;
    Context mContext;
    OnVideoClickListener mListener;


        /**
         * Must be set before any item row is tapped, because the row click handler calls it
         * directly.
         */
        public void setVideoItemClickListener(OnVideoClickListener listener){
        mListener = listener;
    }

    public VideoListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so sortByTime also reorders the
     * caller's list. Nothing is notified here, so the caller must refresh the RecyclerView after
     * changing the list.
     */
    public void setVideoList(List<Video> videoList) {
        this.mVideoList = videoList;

    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, which picks the header layout for position 0 and
        // the item layout for every other position.
        switch (viewType) {
            case TYPE_HEADER:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_videos_header, parent, false);
                viewHolder = new VideoViewHeaderHolder(v1);
                break;
            case TYPE_ITEM:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_videos_item, parent, false);
                viewHolder = new VideoViewItemHolder(v1);
                break;

        }

        return viewHolder;
    }
    /**
     * Sorts newest first by subtracting o1's parsed createdOn from o2's. For example, comparing
     * "100" with "200" gives 200 - 100 = 100, so "200" sorts ahead. Entries with a null createdOn
     * go last. No refresh is triggered.
     */
    public void sortByTime(){
        Collections.sort(mVideoList, new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                if (o1.getCreatedOn() != null && o2.getCreatedOn() != null)
                    return (int)(Long.valueOf(o2.getCreatedOn()).longValue()-Long.valueOf(o1.getCreatedOn()).longValue());
                else if (o1.getCreatedOn() == null && o2.getCreatedOn() == null)
                    return 0;
                else
                    return o1.getCreatedOn() == null ? 1 : -1;
            }});
    }


    @Override
    public int getItemCount() {
        // one extra row for the header
        return mVideoList.size() + 1;
    }

    /**
     * Skips the header when turning an adapter position into a list index, so position 3 maps to
     * mVideoList index 2.
     */
    private int getListPosition(int position) {
        return position - 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewItemHolder) {
            VideoViewItemHolder videoViewHolder = (VideoViewItemHolder) holder;
            // The header occupies position 0, so the item index is shifted down by one.
            Video video = mVideoList.get(getListPosition(position));

            videoViewHolder.getmVideoTitle().setText(video.getDescription());
            // createdOn is taken as seconds and multiplied by 1000 to get Date milliseconds, so
            // "1000" becomes 1,000,000 ms. A null value clears the text so that a recycled row
            // does not keep an earlier date.
            if(video.getCreatedOn() !=null){
            videoViewHolder.getmVideoCreatedOn().setText(DateUtils.getDateFormatted(new Date(Long.valueOf(video.getCreatedOn())*1000L)));}
            else {
            videoViewHolder.getmVideoCreatedOn().setText("");}

            GlideImageView imageView = videoViewHolder.getmVideoImage();


                int size = getImageSize();
                // The image width is the density size plus 30 dp and its height is the size, both
                // converted to pixels, so DENSITY_HIGH gives 150 x 120 dp. The margins are raw
                // pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dpToPx(size + 30, mContext), Utils.dpToPx(size, mContext));
                layoutParams.setMargins(0, 10, 0, 20);

                imageView.setLayoutParams(layoutParams);


            // Builds the thumbnail URL from the display's density scale factor and the video's
            // filename.
            imageView.loadUrlNews(Utils.getYoutubeUrl(mContext.getResources().getDisplayMetrics().density, video.getFilename()));

        } else if (holder instanceof VideoViewHeaderHolder) {
            // The hosting activity fills in the header, and this cast requires the adapter's
            // Context to be an FVDetailActivity.
            VideoViewHeaderHolder videoViewHeaderHolder = (VideoViewHeaderHolder) holder;
            ((FVDetailActivity) mContext).setAdapterHeader(videoViewHeaderHolder);
        }


    }
    /**
     * Maps the screen's densityDpi to a thumbnail height in dp, stepping from 100 at low density
     * up to 150 at xxxhigh. Any density not listed falls back to the initial 100.
     */
    private int getImageSize() {
        int density = mContext.getResources().getDisplayMetrics().densityDpi;
        int size = 100;
        switch (density) {
            case DisplayMetrics.DENSITY_MEDIUM:
                size = 110;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = 120;
                break;
            case DisplayMetrics.DENSITY_LOW:
                size = 100;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = 130;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                size = 140;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                size = 150;
                break;

        }
        return size;
    }

    /**
     * Public so that FVDetailActivity can reach the header views through these getters.
     */
    public class VideoViewHeaderHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_go_to_movie;
        TextView tv_go_to_movie;

        public LinearLayout getLl_go_to_movie() {
            return ll_go_to_movie;
        }

        public TextView getTv_go_to_movie() {
            return tv_go_to_movie;
        }

        public TextView getTv_more_videos() {
            return tv_more_videos;
        }

        TextView tv_more_videos;

        private VideoViewHeaderHolder(View itemView) {
            super(itemView);

             ll_go_to_movie = (LinearLayout) itemView.findViewById(R.id.ll_go_to_movie);
            tv_go_to_movie = (TextView) itemView.findViewById(R.id.tv_go_to_movie);
            tv_more_videos =(TextView) itemView.findViewById(R.id.tv_more_videos);

        }}

    private class VideoViewItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mVideoTitle;
        GlideImageView mVideoImage;

        public TextView getmVideoCreatedOn() {
            return mVideoCreatedOn;
        }

        TextView mVideoCreatedOn;

        private VideoViewItemHolder(View itemView) {
            super(itemView);
            mVideoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
            mVideoCreatedOn = (TextView) itemView.findViewById(R.id.tv_video_created_on);
            mVideoImage = (GlideImageView) itemView.findViewById(R.id.iv_video);
            // The whole row is clickable and is handled by onClick below.
            itemView.setOnClickListener(this);
        }

        public TextView getmVideoTitle() {
            return mVideoTitle;
        }

        public GlideImageView getmVideoImage() {
            return mVideoImage;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition counts the header, so it is shifted by one before indexing the
            // list.
            mListener.OnVideoItemClicked(mVideoList.get(getListPosition(getLayoutPosition())));
        }
    }
}
