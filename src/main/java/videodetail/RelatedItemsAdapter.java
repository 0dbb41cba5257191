/*
 * Binds related video items into rows of the video summary layout: a headline, a thumbnail built
 * from the item id, and an optional date and duration. Rows are dimmed to 30% opacity unless the
 * hosting VideoDetailActivity reports that touch is enabled. A tap on a row goes to that
 * activity's onRelatedItemClick with the row view, whose tag holds the bound item.
 */
package videodetail;

import app.home.section.PlaceholderUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageUrlUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.feature.videoview.VideoDetailActivity;
import com.sybezo.imageloader.imageview.TOIImageView;

import viewholder.BaseViewHolder;

public class RelatedItemsAdapter extends BaseItemAdapter<RelatedItemsAdapter.RelatedViewHolder, ListItem> {

    public RelatedItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public RelatedViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_video_summary, parent, false);
        return new RelatedViewHolder(v);
    }

    /**
     * Registers itself as the click listener for the whole row, not for single child views.
     */
    class RelatedViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView headlineText;
        TextView durationText;
        TextView dateText;
        TOIImageView thumbnail;
        ImageView playIcon;

        RelatedViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.related_thumbnail);
            headlineText = itemView.findViewById(R.id.related_headline_text);
            durationText = itemView.findViewById(R.id.duration_text);
            playIcon = itemView.findViewById(R.id.icon_video_item);
            dateText = itemView.findViewById(R.id.related_date_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Only a VideoDetailActivity host gets the callback; any other context gets just the
            // base class handling.
            if (context != null && context instanceof VideoDetailActivity) {
                ((VideoDetailActivity) context).onRelatedItemClick(view);
            }
        }

    }

    @Override
    public void bindItem(RelatedViewHolder holder, ListItem item, boolean selected) {
        super.bindItem(holder, item, selected);
        updateAlpha(holder.itemView);
        holder.headlineText.setText(item.getHeadline());
        // The "<photoid>" placeholder in the thumbnail URL template is replaced by the item id,
        // then scaled for screen density at a 134 by 74 size.
        String url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.thumbUrl, "<photoid>", item.getId());
        holder.thumbnail.loadUrl(ImageUrlUtils.buildScaledUrl(ETimesApplication.getInstance().getDensity(), 134, 74, url, item.getResizemode()));

        // Visibility is set in both branches because rows are recycled; GONE also collapses the
        // space an empty field would take.
        if (!TextUtils.isEmpty(item.getDate())) {
            holder.dateText.setText(item.getDate());
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getDu())) {
            holder.durationText.setText(item.getDu());
            holder.durationText.setVisibility(View.VISIBLE);
        } else {
            holder.durationText.setVisibility(View.GONE);
        }

        // The item is stored as the tag so the click handler can tell which entry was tapped.
        holder.itemView.setTag(item);
    }

    /**
     * Uses 1.0 only for a VideoDetailActivity host with touch enabled, and 0.3 for any other host
     * or state.
     */
    private void updateAlpha(View itemView) {
        if (context != null && context instanceof VideoDetailActivity && ((VideoDetailActivity) context).isTouchEnabled()) {
            itemView.setAlpha(1.0f);
        } else {
            itemView.setAlpha(0.3f);
        }
    }

}
