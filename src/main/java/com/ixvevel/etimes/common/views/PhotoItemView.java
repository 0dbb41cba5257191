/*
 * Binds one thumbnail tile showing a ListItem's headline, an optional duration and an image sized
 * by template name. Video templates use the video size with a play icon, the photo and photostory
 * templates use the photo size with a gallery icon, and hsPhotoHtmlView uses the photo size with
 * no icon. A click sends an analytics event, then either goes to the item click listener when the
 * item has no pages or opens a screen chosen by template.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.sybezo.imageloader.glide.RoundedCornersImageView;

import analytics2.AnalyticsManager;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import viewholder.BaseViewHolder;

public class PhotoItemView extends BaseItemAdapter<PhotoItemView.PhotoItemViewHolder, ListItem> {

    /**
     * Pixel sizes converted once from AppConfig dp values; the raw dp values go to the image
     * loader.
     */
    private int videoWidth;
    private int videoHeight;

    private int photoWidth;
    private int photoHeight;


    public PhotoItemView(Context context) {
        super(context);
        videoWidth = CommonUtils.dpToPx(AppConfig.titleMaxLength, context);
        videoHeight = CommonUtils.dpToPx(AppConfig.subtitleMaxLength, context);
        photoWidth = CommonUtils.dpToPx(AppConfig.maxRetryCount, context);
        photoHeight = CommonUtils.dpToPx(AppConfig.rateAppShowAgainDelay, context);

    }

    private void bindItem(PhotoItemViewHolder holder, ListItem item) {
        String templateName = item.getTemplateName();
        String headline = item.getHeadline();

        // An empty headline clears the view's current text, so a recycled tile does not keep its
        // previous headline.
        if (!TextUtils.isEmpty(headline)) {
            holder.headlineView.setText(headline);
        } else {
            holder.headlineView.setText("");
        }

        // The duration view is shown only when the item has a non-empty duration.
        if(!TextUtils.isEmpty(item.getDu())){
            holder.durationView.setText(item.getDu());
            holder.durationView.setVisibility(View.VISIBLE);
        }else{
            holder.durationView.setVisibility(View.GONE);
        }

        // For unrecognised templates these stay 0 and the thumbnail's layout params are not
        // touched, so a recycled tile keeps its previous size.
        int width = 0;
        int height = 0;
        if ("hsVideo".equalsIgnoreCase(templateName) || "video".equalsIgnoreCase(templateName)) {

            width = AppConfig.titleMaxLength;
            height = AppConfig.subtitleMaxLength;

            holder.thumbnailView.getLayoutParams().width = videoWidth;
            holder.thumbnailView.getLayoutParams().height = videoHeight;

            holder.playIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_video_play));
            holder.playIcon.setVisibility(View.VISIBLE);

        } else if ("hsPhoto".equalsIgnoreCase(templateName) ||
                "photo".equalsIgnoreCase(templateName) ||
                "hsPhotostory".equalsIgnoreCase(templateName)) {
            width = AppConfig.maxRetryCount;
            height = AppConfig.rateAppShowAgainDelay;

            holder.thumbnailView.getLayoutParams().width = photoWidth;
            holder.thumbnailView.getLayoutParams().height = photoHeight;

            holder.playIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_item_photo_gallery));
            holder.playIcon.setVisibility(View.VISIBLE);
        } else if ("hsPhotoHtmlView".equalsIgnoreCase(templateName)) {

            width = AppConfig.maxRetryCount;
            height = AppConfig.rateAppShowAgainDelay;

            holder.thumbnailView.getLayoutParams().width = photoWidth;
            holder.thumbnailView.getLayoutParams().height = photoHeight;

            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        // Gets the dp numbers from AppConfig, not the converted pixel sizes.
        ImageLoadUtil.loadListItemImage(item, holder.thumbnailView, width, height);

    }


    @Override
    public void bindItem(PhotoItemViewHolder holder, ListItem item, boolean isViewRecycled) {
        super.bindItem(holder, item, isViewRecycled);

        // A null item leaves the recycled view as it was, including its old tag.
        if (item != null) {
            holder.itemView.setTag(item);
            bindItem(holder, item);
        }

    }


    @Override
    public PhotoItemViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoItemViewHolder(inflater.inflate(R.layout.widget_video_item_view, viewGroup, false));
    }


    public class PhotoItemViewHolder extends BaseViewHolder {

        public ImageView playIcon;
        public RoundedCornersImageView thumbnailView;
        public TextView headlineView;
        public TextView subtitleView;
        ProgressBar loadingBar;
        TextView durationView;


        public PhotoItemViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.video_play_icon);
            thumbnailView = (RoundedCornersImageView) itemView.findViewById(R.id.video_thumbnail);
            headlineView = (TextView) itemView.findViewById(R.id.video_title);
            subtitleView = (TextView) itemView.findViewById(R.id.video_numb);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            super.onClick(v);

            // The tag was set by bindItem; an untagged view does nothing.
            ListItem item = (ListItem) v.getTag();
            if (item == null) {
                return;
            }

            // The event label is the tile's adapter position as a string.
            AnalyticsManager.sendEvent(AnalyticsManager.buildPath(item.getmParent()), "click", "" + getAdapterPosition());

            // Items without pages go to the listener. These include hsPhoto children from
            // HorizontalSectionView and items whose pages were cleared on detach.
            if (item.getPages() == null && itemClickListener != null) {
                itemClickListener.onItemClick(v, item);
                return;
            }

            // Matching here is case-sensitive except for hsPhotoHtmlView, and a template that
            // matches no branch does nothing.
            if ("hsVideo".equals(item.getTemplateName()) || ("searchVideos".equals(item.getTemplateName()) || ("video".equals(item.getTemplateName())))) {
                ListNavigator.openVideo(PhotoItemView.this.context, item);

            } else if ("hsPhoto".equals(item.getTemplateName()) || "searchPhotos".equals(item.getTemplateName()) || "photo".equals(item.getTemplateName())) {
                ListNavigator.openPhotoGallery(PhotoItemView.this.context, item, false);
            } else if ("hsPhotostory".equals(item.getTemplateName())) {
                ListNavigator.openByTemplate(PhotoItemView.this.context, null, item, true);
            } else if ("hsPhotoHtmlView".equalsIgnoreCase(item.getTemplateName()) && !TextUtils.isEmpty(item.getWu())) {
                CommonUtils.openUrlInBrowser(PhotoItemView.this.context, item.getWu(), item.getHeadline());

            }

        }
    }
}
