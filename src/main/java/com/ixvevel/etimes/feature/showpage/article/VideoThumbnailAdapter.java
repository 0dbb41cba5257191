/*
 * Shows a thumbnail image for a video item and tags the row with the item. bindItem derives the
 * image URL from the src when it names the YouTube host; otherwise it builds one from the item's
 * id with a fixed 400 by 300 size.
 */
package com.ixvevel.etimes.feature.showpage.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.sybezo.imageloader.imageview.TOIImageView;

public class VideoThumbnailAdapter extends BaseItemAdapter<VideoThumbnailAdapter.ThumbnailViewHolder, NewsDetailBaseTagItem> implements View.OnClickListener {

    public VideoThumbnailAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ThumbnailViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        super.bindItem(holder, item, hasSamePrefix);
        String url;
        // src must be non-null, since contains is called on it directly.
        if (item.getSrc().contains("www.youtube.com")) {
            url = item.getSrc();
            // Removing every "//" and then the embed prefix leaves just the video id for a
            // protocol-relative embed src. A path ending in /embed/abc123 reduces to abc123, which
            // is then placed into the thumbnail image path.
            if (url.contains("//"))
                url = url.replace("//", "");
            if (url.contains("www.youtube.com/embed/")) {
                url = url.replace("www.youtube.com/embed/", "");
            }
            url = "http://img.youtube.com/vi/" + url + "/0.jpg";
        } else {
            url = "http://cdn.kaltura.com/p/YOUR_PARTNER_ID/thumbnail/entry_id/" + item.getId() + "/width/400/height/300/type/1/quality/100";
        }
        holder.thumbnail.loadWithoutCache(url);
        // Keeps the bound item readable from the row view.
        holder.itemView.setTag(item);
    }

    @Override
    public ThumbnailViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_newsdetail_thumbnail, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        NewsDetailBaseTagItem item = (NewsDetailBaseTagItem) v.getTag();
    }


    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        TOIImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (TOIImageView) itemView.findViewById(R.id.imageView1);
        }
    }
}
