package home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.section.ListNavigator;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.imageview.TOIImageView;

import viewholder.BaseViewHolder;

/**
 * A row of a section's list drawn from one item: its headline, and its image when the row's layout
 * has one. A tap opens the item's screen by its template (ListNavigator.openByTemplate), or hands
 * it to the item click listener as PhotoItemView does. The section
 * views of SectionViewFactory differ only in the layout they use (text only, a thumbnail, or a large
 * picture).
 */
public class ItemRowView extends BaseItemAdapter<ItemRowView.RowHolder, ListItem> {

    private final int layoutId;
    private final int imageWidth;
    private final int imageHeight;

    protected ItemRowView(Context context, int layoutId, int imageWidth, int imageHeight) {
        super(context);
        this.layoutId = layoutId;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public RowHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void bindItem(RowHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        if (item == null) {
            return;
        }
        holder.itemView.setTag(item);
        holder.headlineView.setText(TextUtils.isEmpty(item.getHeadline()) ? item.getTitle() : item.getHeadline());
        if (holder.imageView != null) {
            ImageLoadUtil.loadListItemImage(item, holder.imageView, imageHeight, imageWidth);
        }
    }

    class RowHolder extends BaseViewHolder {
        final TextView headlineView;
        final TOIImageView imageView;

        RowHolder(View itemView) {
            super(itemView);
            headlineView = itemView.findViewById(R.id.row_headline);
            imageView = itemView.findViewById(R.id.row_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            ListItem item = (ListItem) view.getTag();
            if (item == null) {
                return;
            }
            // as PhotoItemView: an item without pages (a slider's hsPhoto cell) goes to the click
            // listener when one is set, a photo opens the gallery of its pages' photos
            if (item.getPages() == null && itemClickListener != null) {
                itemClickListener.onItemClick(view, item);
            } else if ("photo".equals(item.getTemplateName())) {
                ListNavigator.openPhotoGallery(context, item, false);
            } else {
                ListNavigator.openByTemplate(context, null, item, false);
            }
        }
    }
}
