/*
 * Binds a list of movie images into a RecyclerView of clickable tiles, each loaded from its URL
 * through Glide with a placeholder. Every holder shares one static LayoutParams built on first
 * use, so all tiles get the same height. Clicks go to the listener set through setListener, with
 * the tile's layout position. setMoviePhotosList only swaps the list, so the view changes only
 * once the caller notifies the adapter.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.movie.Images;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.dialogs.GlideImageView;

import java.util.ArrayList;

/**
 * This class is used to to showSectionData photos for selected movie.
 */
public class MoviePhotosAdapter extends RecyclerView.Adapter<MoviePhotosAdapter.MoviePhotosHolder> {
    private Context mContext;
    OnRecycleViewItemListener listener;
    /**
     * Static, so one instance is shared by every holder of every adapter instance; it is built
     * once from the display width, when the first holder is created, and never recomputed.
     */
    private static LinearLayout.LayoutParams layoutParams = null;

    ArrayList<Images> moviePhotosList;

    public MoviePhotosAdapter(Context context, ArrayList<Images> mImagesList) {
        mContext = context;
        moviePhotosList = mImagesList;
    }

    public void setListener(OnRecycleViewItemListener listener) {
        this.listener = listener;
    }

    public void setMoviePhotosList(ArrayList<Images> moviePhotosList) {
        this.moviePhotosList = moviePhotosList;
    }

    @Override
    public MoviePhotosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_movie_photo, parent, false);
        return new MoviePhotosHolder(view);
    }

    @Override
    public void onBindViewHolder(final MoviePhotosHolder holder, int position) {
        // Returns early for a null list or a position past its end, which can happen after
        // setMoviePhotosList replaces the list without a notify; the holder then keeps whatever it
        // showed last.
        if (moviePhotosList == null || moviePhotosList.size() <= position) {
            return;
        }
        final Images image = moviePhotosList.get(position);
        final String imageUrl = image.getUrl();
        // A null or empty URL skips loading, so the holder keeps the image it showed before.
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                // DiskCacheStrategy.ALL caches both the fetched and the transformed image on disk;
                // any exception from building the request is only logged.
                Glide.with(mContext)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.placeholdernew)
                        .into(holder.mImageView);
            } catch (Exception e) {
                Log.v("photo_adapter", "Exc: " + e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return moviePhotosList == null ? 0 : moviePhotosList.size();
    }

    class MoviePhotosHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        GlideImageView mImageView;

        public MoviePhotosHolder(View itemView) {
            super(itemView);

            mImageView = (GlideImageView) itemView.findViewById(R.id.iv_image);
            // Shared item size: a third of the screen width at a 4:3 ratio
            if (layoutParams == null) {
                // Integer division throughout: a 1080-pixel-wide display gives (1080 / 3) * 3 / 4
                // = 360 * 3 / 4 = 270 pixels of height, while the width matches the parent.
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((BBApplication.displayMetrics.widthPixels / 3) * 3) / 4);
            }
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the tile's position as currently laid out, which matches its
            // index in moviePhotosList when no changes are pending.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
