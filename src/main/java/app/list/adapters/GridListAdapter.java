/*
 * Binds ListItem tiles into a three-column grid. The constructor fixes each tile's pixel size from
 * the screen width, and bindItem sizes the image to it and fills the title, optional rating and
 * optional date bar. A tap reads the item back from the row's tag and opens its page through
 * ListNavigator.
 */
package app.list.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.section.ListNavigator;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.glide.RoundedCornersImageView;
import viewholder.BaseViewHolder;

public class GridListAdapter extends BaseItemAdapter<GridListAdapter.GridViewHolder, ListItem> {

    /**
     * Pixel width of one of three columns, fixed at construction from the screen width.
     */
    private int columnWidth;
    /**
     * Pixel tile height that keeps the 102.7 by 144.7 shape at columnWidth.
     */
    private int itemHeight;

    /**
     * Example: on a 1080 px screen where dpToPx(51) gives 153, columnWidth is (1080 - 153) / 3 =
     * 309 by integer division. If scaleByDensity scales both targets by one factor, itemHeight is
     * 309 × 144.7 / 102.7, about 435.37, truncated to 435.
     */
    public GridListAdapter(Context context) {
        super(context);
        float targetWidth = CommonUtils.scaleByDensity(102.7f, context);
        float targetHeight = CommonUtils.scaleByDensity(144.7f, context);
        columnWidth = (CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(51, context)) / 3;
        itemHeight = (int) ((columnWidth / targetWidth) * targetHeight);
    }

    @Override
    public void bindItem(GridViewHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        if (item != null) {
            // The template name goes under its own tag key, so it does not displace the plain tag
            // holding the item, which onClick reads back.
            holder.itemView.setTag(2132017438, item.getTemplateName());
            holder.itemView.setTag(item);
            holder.titleView.setText(item.getHeadline());
            // An empty value or "0" hides the rating. Any other value goes through Float.valueOf,
            // so "4" shows as "4.0" and non-numeric text throws NumberFormatException.
            if (TextUtils.isEmpty(item.getStarRating()) || item.getStarRating().equalsIgnoreCase("0")) {
                holder.ratingLayout.setVisibility(View.GONE);

            } else {
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.ratingText.setText(Float.valueOf(item.getStarRating()).toString());
            }
            if (TextUtils.isEmpty(item.getDate())) {
                holder.dateLayout.setVisibility(View.GONE);
            } else {
                holder.dateLayout.setVisibility(View.VISIBLE);
                // The date bar is a fifth of the tile height, for example 87 px for a 435 px tile.
                holder.dateLayout.getLayoutParams().height = (int) (itemHeight * 0.20);
                holder.dateText.setText(item.getDate());
            }
            // Sizes are set on every bind because holders are reused. The loader gets the same
            // size converted back to dp.
            holder.imageView.getLayoutParams().width = columnWidth;
            holder.imageView.getLayoutParams().height = itemHeight;
            ImageLoadUtil.loadListItemImage(item, holder.imageView, CommonUtils.pxToDp(context, columnWidth), CommonUtils.pxToDp(context, itemHeight));
        }
    }

    @Override
    public GridViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new GridViewHolder(inflater.inflate(R.layout.tile_grid_item, viewGroup, false));
    }

    class GridViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView ratingText;
        RoundedCornersImageView imageView;
        RelativeLayout ratingLayout;
        View overlayView;
        RelativeLayout dateLayout;
        TextView dateText;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            ratingText = (TextView) itemView.findViewById(R.id.tv_rating);
            imageView = (RoundedCornersImageView) itemView.findViewById(R.id.iv_logo);
            ratingLayout = (RelativeLayout) itemView.findViewById(R.id.ratingBar);
            overlayView = itemView.findViewById(R.id.buttonAction);
            dateLayout = (RelativeLayout) itemView.findViewById(R.id.dateLayout);
            dateText = itemView.findViewById(R.id.gridTitleDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            ListItem item = (ListItem) view.getTag();

            // A row bound with a null item has no tag and ignores the tap.
            if (item != null) {
                ListNavigator.openPage(context, item, null);
            }
        }
    }

}
