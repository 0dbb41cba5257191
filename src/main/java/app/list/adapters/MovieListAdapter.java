/*
 * Binds ListItem movie rows with a title, cast, a genre and certificate line, a date and duration
 * line, critic and user ratings, and a poster. Each bind resets visibility, because holders are
 * reused. A rating block shows only when its text parses to a non-zero number. A tap goes to the
 * listener for rows without a view type when one is set, and otherwise opens the page through
 * ListNavigator.
 */
package app.list.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppConfig;
import app.item.ItemActionListener;
import app.home.section.ListNavigator;
import com.google.android.flexbox.FlexboxLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.ImageLoadUtil;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.sybezo.imageloader.glide.RoundedCornersImageView;
import viewholder.BaseViewHolder;

public class MovieListAdapter extends BaseItemAdapter<MovieListAdapter.MovieViewHolder, ListItem> {

    /** Told of a tap on a row without a view type; none is set by default. */
    private ItemActionListener<ListItem> listener;

    public MovieListAdapter(Context context) {
        super(context);
    }

    /**
     * Returns true only for text that parses to a non-zero float. "3.5" gives true, while null,
     * "", "0", "0.0" and non-numeric text such as "N/A" give false; the last gives false because
     * the parse exception is caught.
     */
    private boolean isNonZeroRating(String rating) {
        boolean isNonZero = false;
        try {
            if (!TextUtils.isEmpty(rating) && (Float.parseFloat(rating)) != 0) {
                isNonZero = true;
            }
        } catch (Exception e) {
        }
        return isNonZero;
    }

    private void bindMovieDetails(MovieViewHolder holder, ListItem item) {
        holder.titleView.setText(item.getHeadline());
        holder.castView.setText(item.getCast());
        // The genre line is made visible first, since a reused holder may have hidden it in an
        // earlier bind.
        holder.genreView.setVisibility(View.VISIBLE);
        // Genre "Drama " and certificate " UA" give "Drama | UA", with both trimmed. A genre alone
        // is shown untrimmed, while a certificate without a genre, or neither, hides the line.
        if (!TextUtils.isEmpty(item.getGenere()) && !TextUtils.isEmpty(item.getCeritificate())) {
            String genereText = item.getGenere().trim() + " | " + item.getCeritificate().trim();
            holder.genreView.setText(genereText);
        } else if (!TextUtils.isEmpty(item.getGenere()) && TextUtils.isEmpty(item.getCeritificate())) {
            holder.genreView.setText(item.getGenere());
        } else {
            holder.genreView.setVisibility(View.GONE);
        }

        // Starting from "" clears text left in a reused holder. A duration shows only together
        // with a date, as "date | duration"; a duration alone gives an empty line.
        String date = "";
        if (!TextUtils.isEmpty(item.getDate())) {
            date = item.getDate();
            if (!TextUtils.isEmpty(item.getDu())) {
                date = date + " | " + item.getDu();
            }
        }
        holder.dateView.setText(date);
        if (isNonZeroRating(item.getCritic_rating())) {
            holder.criticRatingLayout.setVisibility(View.VISIBLE);
            // The rating string is shown as received, for example "3.5", and the same string
            // drives the icon.
            holder.criticRatingText.setText(item.getCritic_rating());
            CommonUtils.setRatingValue(holder.criticRatingIcon, item.getCritic_rating());
        } else {
            holder.criticRatingLayout.setVisibility(View.GONE);
        }
        if (isNonZeroRating(item.getUser_rating())) {
            holder.userRatingLayout.setVisibility(View.VISIBLE);
            holder.userRatingText.setText(item.getUser_rating());
            CommonUtils.setRatingValue(holder.userRatingIcon, item.getUser_rating());
        } else {
            holder.userRatingLayout.setVisibility(View.GONE);
        }
        // Rows with the "moviefeatured" view type, matched case-insensitively, load the poster
        // with a different pair of config sizes from other rows.
        if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equalsIgnoreCase("moviefeatured")) {
            ImageLoadUtil.loadListItemImage(item, holder.posterView, AppConfig.carouselItemHeight, AppConfig.swipeThreshold);
        } else {
            ImageLoadUtil.loadListItemImage(item, holder.posterView, AppConfig.listPageSize, AppConfig.gridColumnWidth);
        }

        // Raises the poster above its siblings in the parent's drawing order, so overlapping views
        // do not cover it.
        holder.posterView.bringToFront();

    }

    @Override
    public void bindItem(MovieViewHolder holder, ListItem item, boolean isSelected) {
        super.bindItem(holder, item, isSelected);
        if (item != null) {

            holder.itemView.setTag(item);
            bindMovieDetails(holder, item);

        }
    }

    @Override
    public MovieViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new MovieViewHolder(inflater.inflate(R.layout.tile_movie_item_new, viewGroup, false));
    }

    public class MovieViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView userRatingText;
        TextView criticRatingText;
        RoundedCornersImageView posterView;
        FlexboxLayout criticRatingLayout;
        TextView castView;
        TextView genreView;
        TextView dateView;
        FlexboxLayout userRatingLayout;
        public View detailsContainer;
        View criticRatingIcon, userRatingIcon;

        public MovieViewHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.iv_story);
            titleView = itemView.findViewById(R.id.tv_movie_name);
            criticRatingLayout = itemView.findViewById(R.id.ll_critic_container);
            userRatingLayout = itemView.findViewById(R.id.ll_user_container);
            criticRatingIcon = itemView.findViewById(R.id.ic_critic_rating);
            userRatingIcon = itemView.findViewById(R.id.ic_user_rating);
            castView = itemView.findViewById(R.id.tv_cast);
            criticRatingText = itemView.findViewById(R.id.tv_critic_rating);
            userRatingText = itemView.findViewById(R.id.tv_user_rating);
            genreView = itemView.findViewById(R.id.tv_genre);
            dateView = itemView.findViewById(R.id.tv_date);
            detailsContainer = itemView.findViewById(R.id.image_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);

            ListItem item = (ListItem) view.getTag();
            // The listener handles only rows with an empty view type. Rows with any view type, and
            // every row when no listener is set, open through ListNavigator.
            if (listener != null && TextUtils.isEmpty(item.getViewType())) {
                listener.onItemClick(view, item);
            } else {
                ListNavigator.openPage(context, item, null);
            }
        }
    }
}
