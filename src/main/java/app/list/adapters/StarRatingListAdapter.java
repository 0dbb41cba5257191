/*
 * Binds ListItem logo tiles that show a headline, an optional star rating, an image of fixed size
 * and a movie status container. The status container is visible only when the item has a status. A
 * tap on a bound tile sends an analytics click first.
 */
package app.list.adapters;

import app.item.ItemActionListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics2.AnalyticsManager;
import app.config.AppConfig;
import app.home.section.ListNavigator;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.glide.RoundedCornersImageView;
import viewholder.BaseViewHolder;

public class StarRatingListAdapter extends BaseItemAdapter<StarRatingListAdapter.StarRatingViewHolder, ListItem> {

    /** Told of a tap on a tile; none is set by default, and a tap then opens the tile's page. */
    private ItemActionListener<Object> listener;

    public StarRatingListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(StarRatingViewHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        if (item != null) {

            holder.itemView.setTag(item);

            holder.titleView.setText(item.getHeadline());
            // An empty value or "0" hides the rating. Otherwise Float.valueOf normalizes the text,
            // so "4" shows as "4.0" and non-numeric text throws NumberFormatException.
            if (TextUtils.isEmpty(item.getStarRating()) || item.getStarRating().equalsIgnoreCase("0")) {
                holder.ratingLayout.setVisibility(View.GONE);
            } else {
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.ratingText.setText(Float.valueOf(item.getStarRating()).toString());
            }

            // The image's width and height are config values converted from dp to pixels, while
            // the loader receives the same config values unconverted.
            holder.imageView.getLayoutParams().width = CommonUtils.dpToPx(AppConfig.previewSpacing, context);
            holder.imageView.getLayoutParams().height = CommonUtils.dpToPx(AppConfig.carouselItemWidth, context);
            ImageLoadUtil.loadListItemImage(item, holder.imageView, AppConfig.previewSpacing, AppConfig.carouselItemWidth);


            // Any non-empty status shows the container. This adapter does not fill its contents.
            if (TextUtils.isEmpty(item.getMovieStatus())) {
                holder.movieStatusView.setVisibility(View.GONE);
            } else holder.movieStatusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public StarRatingViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new StarRatingViewHolder(inflater.inflate(R.layout.tile_logo, viewGroup, false));
    }

    class StarRatingViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView ratingText;
        RoundedCornersImageView imageView;
        RelativeLayout ratingLayout;
        View actionView;
        ViewGroup movieStatusView;

        public StarRatingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            ratingText = itemView.findViewById(R.id.tv_rating);
            imageView = itemView.findViewById(R.id.iv_logo);
            ratingLayout = itemView.findViewById(R.id.ratingBar);
            movieStatusView = itemView.findViewById(R.id.cardMovieContainer);
            actionView = itemView.findViewById(R.id.buttonAction);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            ListItem item = (ListItem) view.getTag();

            if (item == null) {
                return;
            }

            // After analytics, the item is handed to the listener. With no listener, the click
            // opens the item's page.
            AnalyticsManager.sendEvent(AnalyticsManager.buildPath(item.getmParent()), "click", "" + getAdapterPosition());
            if(listener!=null){
                // view.getTag() is the same ListItem checked above, passed as an Object to match
                // the listener's type.
                listener.onItemClick(view, view.getTag());
            } else {
                ListNavigator.openPage(context, item, null);
            }
        }
    }
}
