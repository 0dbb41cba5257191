/*
 * Binds inline article videos as thumbnails and routes taps to a player. getThumbnailUrl picks the
 * image by the item's type, and bindItem loads it and tags the row with the item. onClick reads
 * that item back and chooses the YouTube opener, the video screen for items with an id, or
 * VideoPlayActivity for kaltura and slike items without one.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.ixvevel.etimes.feature.videoview.VideoPlayActivity;
import com.sybezo.imageloader.imageview.TOIImageView;

import analytics2.AnalyticsManager;
import app.home.section.ListNavigator;
import app.home.section.PlaceholderUtils;

public class VideoAdapter extends BaseItemAdapter<VideoAdapter.VideoViewHolder, NewsDetailBaseTagItem> {

    public VideoAdapter(Context context) {
        super(context);
    }


    /**
     * youtube items use their own thumb URL. kaltura and slike items fill the photo template with
     * the image id, switch to the alternate template when that yields null, and build a portrait
     * URL from it. Empty or other types return null.
     */
    private String getThumbnailUrl(NewsDetailBaseTagItem item) {
        String imageUrl = null;
        if (!TextUtils.isEmpty(item.getType())) {
            if (item.getType().equalsIgnoreCase("youtube")) {
                imageUrl = item.getThumburl();
            } else {
                if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("kaltura")||item.getType().equalsIgnoreCase("slike"))) {
                    String imgUrlFormat = TaltaTecUrls.PHOTO_URL_TEMPLATE;
                    imgUrlFormat = PlaceholderUtils.replaceUrlParam(imgUrlFormat, "<photoid>", item.getImageid());
                    if (imgUrlFormat == null) {
                        imgUrlFormat = TaltaTecUrls.ALT_PHOTO_URL_TEMPLATE;
                        imgUrlFormat = PlaceholderUtils.replaceUrlParam(imgUrlFormat, "<photoid>", item.getImageid());
                    }
                    imageUrl = ImageUrlUtils.buildPortraitUrl(context, imgUrlFormat, item.getResizemode());
                }
            }
        }
        return imageUrl;
    }

    @Override
    public void bindItem(VideoViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);
        // The URL is null for types with no thumbnail rule.
        holder.thumbnail.loadUrl(getThumbnailUrl(item));
        holder.thumbnail.setVisibility(View.VISIBLE);
        // onClick reads this item back from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public VideoViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_video, parent, false);
        return new VideoViewHolder(view);
    }


    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TOIImageView thumbnail;


        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (TOIImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NewsDetailBaseTagItem item = (NewsDetailBaseTagItem) v.getTag();
            // Sent on every tap, before any route is chosen.
            AnalyticsManager.sendEvent("inline_media", "articleshow/video", "");
            // The youtube check comes first, so a youtube item opens the YouTube player even when
            // it has an id.
            if (!TextUtils.isEmpty(item.getType()) && item.getType().equalsIgnoreCase("youtube")) {
                ListNavigator.openYouTube(context, item.getId(), item.getThumburl());
            } else {
                // Any other item with an id opens the video screen with that id and its domain.
                if (!TextUtils.isEmpty(item.getId())) {
                    ListItem listItem = new ListItem();
                    listItem.setId(item.getId());
                    listItem.setDomain(item.getDm());
                    ListNavigator.openVideo(context, listItem);
                } else {
                    // Without an id, only kaltura and slike items play, handing src and share URL
                    // to VideoPlayActivity. Other types stop after the analytics event.
                    if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("kaltura")||item.getType().equalsIgnoreCase("slike"))) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("video_url", item.getSrc());
                        intent.putExtra("share_url", item.getSu());
                        intent.putExtra("title", "Video");
                        intent.putExtra("screen_name", "Detail");
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
