/*
 * Lays out a list item's photo and video counters as up to two equal-size thumbnail tiles with
 * count labels, and turns taps on them into item clicks that carry the chosen counter's uid. The
 * constructor sizes the tiles once from the screen width. bindItem resets both slots, fills them
 * by which counters exist, and stores the item under R.id.action_tag. The holder's onClick reads
 * that tag back, so an item must be bound before a tap can be reported, and a shared outline
 * provider rounds each thumbnail's top corners.
 */
package com.ixvevel.etimes.feature.movieshow.views;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.imageview.TOIImageView;

import viewholder.BaseViewHolder;

/**
 * Shows a list item's photo and video counters as two rounded thumbnails with their counts.
 */
public class MovieShowAdapter2 extends BaseItemAdapter<MovieShowAdapter2.MovieShowViewHolder, ListItem> {

    /**
     * Tile width in pixels is half of what is left of the screen width after 56dp is taken off.
     * For example, on a 1080px screen where 56dp is 168px, (1080 - 168) / 2 = 456.
     */
    private int itemWidth;
    /**
     * Tile height in pixels keeps height/width equal to the ratio of the two density-scaled sizes
     * computed in the constructor, truncated to int.
     */
    private int itemHeight;

    public MovieShowAdapter2(Context context) {
        super(context);

        float aspectRatioWidth = CommonUtils.scaleByDensity(156f, context);
        float aspectRatioHeight = CommonUtils.scaleByDensity(86.7f, context);

        itemWidth = (CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(56, context)) / 2;
        // The division runs in float because aspectRatioWidth is a float. If both sizes scale by
        // the same factor, a 456px width gives 456 / 156 * 86.7 ≈ 253.4, which is stored as 253.
        itemHeight = (int) ((itemWidth / aspectRatioWidth) * aspectRatioHeight);
    }

    @Override
    public void bindItem(MovieShowViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        if (item != null) {
            // The item is stored under R.id.action_tag so onClick can read it back and report it.
            holder.itemView.setTag(R.id.action_tag, item);

            MovieShowViewHolder.getTitleView(holder).setText(item.getTitle());

            // Holders are reused, so each bind first restores the defaults: photo slot visible and
            // video slot gone. The branches below only switch parts on or off from there.
            MovieShowViewHolder.getPhotoCountView(holder).setVisibility(View.VISIBLE);
            MovieShowViewHolder.getPhotoIcon(holder).setVisibility(View.VISIBLE);
            MovieShowViewHolder.getPhotoThumb(holder).setVisibility(View.VISIBLE);

            MovieShowViewHolder.getVideoCountView(holder).setVisibility(View.GONE);
            MovieShowViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
            MovieShowViewHolder.getVideoThumb(holder).setVisibility(View.GONE);

            // Both thumbnails get the outline and clipping on every bind, including the hidden
            // video thumbnail, so it is already rounded when a branch below shows it.
            MovieShowViewHolder.getPhotoThumb(holder).setOutlineProvider(outlineProvider);
            MovieShowViewHolder.getPhotoThumb(holder).setClipToOutline(true);
            MovieShowViewHolder.getVideoThumb(holder).setOutlineProvider(outlineProvider);
            MovieShowViewHolder.getVideoThumb(holder).setClipToOutline(true);

            // Three cases follow: a photo counter with an optional video slot, only a video
            // counter shown in the photo slot, or neither, where nothing past the reset above is
            // changed.
            if (item.getPhotoCounter() != null) {
                if (!TextUtils.isEmpty(item.getPhotoCounter().getCount())) {
                    // Only a count of exactly "1" takes the singular label. Any other non-empty
                    // string, such as "12", is shown unparsed as "12 Photos".
                    if (item.getPhotoCounter().getCount().equalsIgnoreCase("1")) {
                        MovieShowViewHolder.getPhotoCountView(holder).setText(item.getPhotoCounter().getCount() + " Photo");
                    } else {
                        MovieShowViewHolder.getPhotoCountView(holder).setText(item.getPhotoCounter().getCount() + " Photos");
                    }
                } else {
                    // An empty or null count hides only the label; the icon and thumbnail stay
                    // visible.
                    MovieShowViewHolder.getPhotoCountView(holder).setVisibility(View.GONE);
                }
                MovieShowViewHolder.getPhotoIcon(holder).setVisibility(View.VISIBLE);
                MovieShowViewHolder.getPhotoIcon(holder).setImageResource(R.drawable.vector_photo_icon);
                MovieShowViewHolder.getPhotoThumb(holder).getLayoutParams().width = itemWidth;
                MovieShowViewHolder.getPhotoThumb(holder).getLayoutParams().height = itemHeight;
                if (item.getPhotoCounter() != null && !TextUtils.isEmpty(item.getPhotoCounter().getImageid())) {
                    // The loader gets the tile size converted from pixels back to dp, along with
                    // the item's resize mode.
                    ImageLoadUtil.loadPhotoImageOrUrl(item.getPhotoCounter().getImageid(),
                            MovieShowViewHolder.getPhotoThumb(holder), CommonUtils.pxToDp(context, itemWidth), CommonUtils.pxToDp(context, itemHeight), null, item.getResizemode());
                } else {
                    // Without an image id the drawable is cleared, so a reused holder does not
                    // keep the previous item's thumbnail.
                    MovieShowViewHolder.getPhotoThumb(holder).setImageDrawable(null);
                }
                // When both counters exist, the video counter gets its own slot beside the photo
                // slot, with the same label rule using "Video"/"Videos".
                if (item.getVideoCounter() != null) {
                    MovieShowViewHolder.getVideoCountView(holder).setVisibility(View.VISIBLE);
                    MovieShowViewHolder.getVideoIcon(holder).setVisibility(View.VISIBLE);
                    MovieShowViewHolder.getVideoThumb(holder).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getVideoCounter().getCount())) {
                        if (item.getVideoCounter().getCount().equalsIgnoreCase("1")) {
                            MovieShowViewHolder.getVideoCountView(holder).setText(item.getVideoCounter().getCount() + " Video");
                        } else {
                            MovieShowViewHolder.getVideoCountView(holder).setText(item.getVideoCounter().getCount() + " Videos");
                        }
                    } else {
                        MovieShowViewHolder.getVideoCountView(holder).setVisibility(View.GONE);
                    }
                    MovieShowViewHolder.getVideoThumb(holder).getLayoutParams().width = itemWidth;
                    MovieShowViewHolder.getVideoThumb(holder).getLayoutParams().height = itemHeight;
                    if (item.getVideoCounter() != null &&!TextUtils.isEmpty(item.getVideoCounter().getImageid())) {
                        ImageLoadUtil.loadPhotoImageOrUrl(item.getVideoCounter().getImageid(),
                                MovieShowViewHolder.getVideoThumb(holder), CommonUtils.pxToDp(context, itemWidth), CommonUtils.pxToDp(context, itemHeight), null, item.getResizemode());
                    }

                }
            } else if (item.getVideoCounter() != null) {
                // Without photos, the video counter is shown in the photo slot
                if (!TextUtils.isEmpty(item.getVideoCounter().getCount())) {
                    if (item.getVideoCounter().getCount().equalsIgnoreCase("1")) {
                        MovieShowViewHolder.getPhotoCountView(holder).setText(item.getVideoCounter().getCount() + " Video");
                    } else {
                        MovieShowViewHolder.getPhotoCountView(holder).setText(item.getVideoCounter().getCount() + " Videos");
                    }
                } else {
                    MovieShowViewHolder.getPhotoCountView(holder).setVisibility(View.GONE);
                }
                MovieShowViewHolder.getPhotoIcon(holder).setVisibility(View.VISIBLE);
                // The photo slot swaps to the video icon so the moved counter reads as video.
                // onClick sends taps on this slot to the video handling.
                MovieShowViewHolder.getPhotoIcon(holder).setImageResource(R.drawable.vector_video_icon);
                MovieShowViewHolder.getPhotoThumb(holder).getLayoutParams().width = itemWidth;
                MovieShowViewHolder.getPhotoThumb(holder).getLayoutParams().height = itemHeight;
                if (item.getVideoCounter() != null &&!TextUtils.isEmpty(item.getVideoCounter().getImageid())) {
                    ImageLoadUtil.loadPhotoImageOrUrl(item.getVideoCounter().getImageid(),
                            MovieShowViewHolder.getPhotoThumb(holder), CommonUtils.pxToDp(context, itemWidth), CommonUtils.pxToDp(context, itemHeight), null, item.getResizemode());
                }
            }
        }
    }

    @Override
    public MovieShowViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // One row layout holds both slots, so viewType is not used.
        return new MovieShowViewHolder(inflater.inflate(R.layout.widget_item_media_tuple, parent, false));
    }

    // Rounds the top corners only; the bottom edge is pushed below the view
    private ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The 5dp radius is converted to pixels from the adapter's context on each getOutline
            // call.
            int curveRadius = CommonUtils.dpToPx(5, context);
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + curveRadius, curveRadius);

        }
    };

    class MovieShowViewHolder extends BaseViewHolder {
        private ImageView badgeView;
        private TextView titleView;
        private ImageView photoIconView;
        private TextView photoCountView;
        private TOIImageView photoThumbView;

        private ImageView videoIconView;
        private TextView videoCountView;
        private TOIImageView videoThumbView;


        public MovieShowViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);

            videoCountView = itemView.findViewById(R.id.video_count);
            photoCountView = itemView.findViewById(R.id.photo_count);

            badgeView = itemView.findViewById(R.id.badge);

            videoThumbView = itemView.findViewById(R.id.video_thumb);
            videoIconView = itemView.findViewById(R.id.video_icon);

            photoIconView = itemView.findViewById(R.id.photo_icon);
            photoThumbView = itemView.findViewById(R.id.photo_thum);

            // The title, icons and badge get no listener here; only these four views report taps
            // through onClick.
            photoCountView.setOnClickListener(this);
            videoCountView.setOnClickListener(this);
            photoThumbView.setOnClickListener(this);
            videoThumbView.setOnClickListener(this);
        }

        /**
         * These static accessors let the adapter reach the holder's private views by taking the
         * holder as an argument.
         */
        static ImageView getPhotoIcon(MovieShowViewHolder holder) {
            return holder.photoIconView;
        }

        static TextView getPhotoCountView(MovieShowViewHolder holder) {
            return holder.photoCountView;
        }

        static TOIImageView getPhotoThumb(MovieShowViewHolder holder) {
            return holder.photoThumbView;
        }

        static TextView getTitleView(MovieShowViewHolder holder) {
            return holder.titleView;
        }

        static TOIImageView getVideoThumb(MovieShowViewHolder holder) {
            return holder.videoThumbView;
        }

        static ImageView getVideoIcon(MovieShowViewHolder holder) {
            return holder.videoIconView;
        }

        static TextView getVideoCountView(MovieShowViewHolder holder) {
            return holder.videoCountView;
        }


        @Override
        public void onClick(View view) {
            super.onClick(view);
            // This reads the item that bindItem stored. The same ListItem object is then changed
            // through setUid, so it keeps the last uid chosen.
            ListItem item = (ListItem) itemView.getTag(R.id.action_tag);
            switch (view.getId()) {
                case R.id.photo_count:
                case R.id.photo_thum:
                    // A photo-slot tap reports the photo counter's uid. When the slot shows the
                    // video counter instead, the tap is replayed on videoCountView so the video
                    // case runs.
                    if (item.getPhotoCounter() != null) {
                        item.setUid(item.getPhotoCounter().getUid());
                    } else if (item.getVideoCounter() != null) {
                        // The photo slot is showing the video counter
                        videoCountView.performClick();
                        // Returning here prevents a second report, because the replayed click has
                        // already reached the listener, with videoCountView as the view.
                        return;
                    }
                    break;
                case R.id.video_count:
                case R.id.video_thumb:
                    item.setUid(item.getVideoCounter().getUid());
                    break;
            }
            // The listener is optional; with none set, the uid change still happens.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, item);
            }
        }
    }


}
