/*
 * Backs a RecyclerView with a list of Video items passed to the constructor, inflating the YouTube
 * thumbnail layout for each row and exposing its NetworkImageView through the view holder. The row
 * count is the list size, so the list must be non-null.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.til.popkorn.R;
import in.til.popkorn.model.movie.Video;

import java.util.List;

import com.android.volley.toolbox.NetworkImageView;

public class YouTubeThumbnailAdapter extends RecyclerView.Adapter<YouTubeThumbnailAdapter.ViewHolder> {
    /**
     * The constructor overwrites the initial 1 with the screen's densityDpi.
     */
    int density = 1;
    List<Video> videoList;
     Context mContext;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final NetworkImageView networkImageView;


        public ViewHolder(View v) {
            super(v);

            // The cast requires the view with this id in the inflated item layout to be a
            // NetworkImageView.
            networkImageView = (NetworkImageView) v.findViewById(R.id.im_youtube_thumb);

        }

        public NetworkImageView getNetworkImageView() {
            return networkImageView;
        }
    }

    public YouTubeThumbnailAdapter(List<Video> videoList, Context pContext) {
        this.videoList = videoList;

        mContext = pContext;

        density = mContext.getResources().getDisplayMetrics()
                .densityDpi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_youtube_thumbnail, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Video video = videoList.get(position);


    }

    @Override
    public int getItemCount() {

        return videoList.size();
    }
}
