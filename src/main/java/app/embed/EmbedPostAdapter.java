/*
 * Binds one embedded social post row and opens the post when the row is tapped. bindItem sets the
 * headline, then either loads a photo url built from the item's image id and the screen width, or
 * hides the image when there is no id. The bound item is stored as the row view's tag. A single
 * click listener, the adapter itself, is shared by every row and reads that tag back to find which
 * post was tapped. Subclasses only pass the context through.
 */
package app.embed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.showpage.core.parser.NewsDetailBaseTagItem;
import com.sybezo.imageloader.imageview.TOIImageView;

import app.config.AppConfig;
import app.home.section.PlaceholderUtils;

/**
 * A social post embedded in an article: its image and headline. A tap opens the post's link.
 */
abstract class EmbedPostAdapter extends BaseItemAdapter<EmbedPostAdapter.EmbedViewHolder, NewsDetailBaseTagItem> implements View.OnClickListener {

    EmbedPostAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(EmbedViewHolder holder, NewsDetailBaseTagItem item, boolean hasSamePrefix) {
        // The superclass binding runs first; the row's own fields are filled after it.
        super.bindItem(holder, item, hasSamePrefix);
        holder.headline.setText(item.getHeadline());
        // A null or empty image id sets the image to GONE, so the row collapses to just its
        // headline.
        if (!TextUtils.isEmpty(item.getImageid())) {
            holder.image.setVisibility(View.VISIBLE);
            // The url replaces "<photoid>" in the template with the id, then appends the screen
            // width in pixels, the resize mode and quality 100. On a 1080-pixel-wide screen the
            // width part reads "&width=1080".
            holder.image.loadWithoutCache(PlaceholderUtils.replaceUrlParam(TaltaTecUrls.PHOTO_URL_TEMPLATE, "<photoid>", item.getImageid())
                    + "&width=" + CommonUtils.getScreenWidth(context) + "&resizemode=" + AppConfig.secondaryTabId + "&quality=100");
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // The tag must be set on every bind because holders are recycled; a stale tag would make a
        // tap open the post that was bound earlier.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public EmbedViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new EmbedViewHolder(inflater.inflate(R.layout.item_newsdetail_embed, parent, false));
    }

    @Override
    public void onClick(View v) {
        NewsDetailBaseTagItem item = (NewsDetailBaseTagItem) v.getTag();
        // A missing tag or an empty url makes the tap do nothing.
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            CommonUtils.openUrlInBrowser(context, item.getUrl(), item.getHeadline());
        }
    }

    /**
     * The two child views are looked up once, when the row is inflated, and reused on each bind.
     */
    static class EmbedViewHolder extends RecyclerView.ViewHolder {
        final TOIImageView image;
        final TextView headline;

        EmbedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.embed_image);
            headline = itemView.findViewById(R.id.embed_headline);
        }
    }
}
