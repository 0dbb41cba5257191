/*
 * Binds movie rows for a theatre's showtimes: headline, language text with a dubbed label,
 * distance, favourite state drawn as the poster's selected state, and a four-column grid of show
 * times. Each time is enabled when DateUtil.compareShowTime returns a positive value. Tapping the
 * poster flips it at once and starts a FavoriteController. That controller is registered as an
 * activity result callback and kept in selectionHandlers until it reports a result. The first row
 * shows a favourite coach mark until a poster or close tap stores "hide_favorite_cue". The context
 * must be a CallbackActivity, or the casts throw.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics2.AnalyticsManager;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.CallbackActivity;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.utils.DateUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import com.ixvevel.etimes.common.views.CustomRatingBar;
import app.favorite.FavoriteController;
import app.home.section.ListNavigator;
import app.config.AppConfig;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieShowtimesAdapter extends BaseItemAdapter<MovieShowtimesAdapter.MovieViewHolder, ListItem> {

    /**
     * Built once, in the constructor, and reused for every first-row cue.
     */
    private SpannableString favoriteCueMessage;
    /**
     * Pending controllers, keyed by the item id parsed as an int. A newer toggle for the same id
     * replaces the entry.
     */
    private SparseArray<FavoriteController> selectionHandlers = new SparseArray<>(8);

    public MovieShowtimesAdapter(Context context) {
        super(context);
        ImageSpan favoriteMarker = new ImageSpan(this.context, R.drawable.ic_sm_favorites);
        String queueMessage = this.context.getString(R.string.favorite_cue_message);
        // SpannableString.setSpan throws when the range is out of bounds, so the cue string must
        // have at least seven characters.
        favoriteCueMessage = new SpannableString(queueMessage);
        // the character at index 6 of the cue text is drawn as the favourite icon
        favoriteCueMessage.setSpan(favoriteMarker, 6, 7, 0);
    }

    /**
     * Lets the holder redraw the cue. Passing a null item is fine because bindFavoriteCue never
     * reads it.
     */
    static void refreshFavoriteCue(MovieShowtimesAdapter adapter, MovieViewHolder holder, ListItem item) {
        adapter.bindFavoriteCue(holder, item);
    }

    /**
     * Unregisters the finished controller. The map entry is removed only if it still points to
     * this controller, so a newer toggle for the same id keeps its entry. The poster is updated
     * only while the holder still shows this exact item, since recycled holders carry another tag.
     */
    private void onFavoriteToggled(int postId, FavoriteController removed, MovieViewHolder holder, ListItem item, boolean isFavorite) {
        ((CallbackActivity) context).removeActivityResultCallback(removed);
        if (selectionHandlers.get(postId) == removed) selectionHandlers.remove(postId);
        if (holder.posterImage.getTag() == item) holder.posterImage.setSelected(isFavorite);
        item.setIsfavourite(isFavorite);

    }

    @Override
    public void bindItem(MovieViewHolder holder, ListItem item, boolean isselected) {
        super.bindItem(holder, item, isselected);
        // Both views carry the item, so onClick can read it back from whichever view was tapped.
        holder.itemView.setTag(item);
        holder.posterImage.setTag(item);
        if (item != null) {
            holder.itemView.setTag(item);
            bindMovieDetails(holder, item);
        }
    }

    @Override
    public MovieViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(inflater.inflate(R.layout.list_movie_theatre_showtime_section, parent, false));
    }

    /**
     * Holds one movie row's views. Several fields are public so the critic-rating subclass can
     * reach them.
     */
    class MovieViewHolder extends BaseViewHolder {
        public ImageView posterImage;
        private View favoriteCueHint;
        private View favoriteCueLayout;
        private TextView favoriteCueText;
        private TextView closeButton;
        private RecyclerView showTimesList;
        private TextView distanceText;
        private TextView headlineText;
        public TextView filterText;
        public TextView criticRatingText;
        public TextView genreText;
        public CustomRatingBar criticRatingBar;

        public MovieViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            showTimesList = itemView.findViewById(R.id.movieTimingsList);
            distanceText = itemView.findViewById(R.id.txtDistance);
            headlineText = itemView.findViewById(R.id.txtHeadline);
            filterText = itemView.findViewById(R.id.filter);
            genreText = itemView.findViewById(R.id.txtgenreList);
            criticRatingText = itemView.findViewById(R.id.txtcritic_rating);
            criticRatingBar = itemView.findViewById(R.id.ratingMovie);
            favoriteCueLayout = itemView.findViewById(R.id.favoriteCueHolder);
            favoriteCueHint = itemView.findViewById(R.id.favorite_hint);
            favoriteCueText = itemView.findViewById(R.id.favoriteCueMessage);
            closeButton = itemView.findViewById(R.id.closeButton);
            itemView.setOnClickListener(this);
            posterImage.setOnClickListener(this);
            showTimesList.setLayoutManager(new GridLayoutManager(context, 4));
            // The close button may be missing from the layout, hence the null check.
            if (closeButton != null)
                closeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            ListItem item = (ListItem) v.getTag();
            if (v.getId() == R.id.poster_image) {
                // A poster tap also turns off the cue for good. On the first row, the cue is
                // hidden at once.
                PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
                if (getAdapterPosition() == 0) refreshFavoriteCue(MovieShowtimesAdapter.this, this, null);
                toggleShowTimes(this, item);
            } else if (v.getId() == R.id.closeButton) {
                AnalyticsManager.sendEvent("coachmark", "cross", "");
                PreferenceUtil.putBooleanSync(context, "hide_favorite_cue", true);
                refreshFavoriteCue(MovieShowtimesAdapter.this, this, null);
            } else if (item != null) {
                // Any other tap on a tagged row opens that item's page.
                ListNavigator.openPage(context, item, null);
            }
        }
    }

    /**
     * The item id must be numeric or Integer.parseInt throws. The controller is given the state
     * from before the flip.
     */
    public void toggleShowTimes(MovieViewHolder viewHolder, ListItem item) {
        final int key = Integer.parseInt(item.getId());
        boolean isFavorite = viewHolder.posterImage.isSelected();
        viewHolder.posterImage.setSelected(!isFavorite);
        // A lambda can't refer to a variable it is still initializing, so the controller reaches
        // itself through this one-element array.
        FavoriteController[] self = new FavoriteController[1];
        // This local shadows the field, which is why the next put qualifies the field with
        // MovieShowtimesAdapter.this.
        FavoriteController selectionHandlers = new FavoriteController(context, selected -> onFavoriteToggled(key, self[0], viewHolder, item, selected));
        self[0] = selectionHandlers;
        MovieShowtimesAdapter.this.selectionHandlers.put(key, selectionHandlers);
        ((CallbackActivity) context).addActivityResultCallback(selectionHandlers);
        selectionHandlers.onFavoriteClicked(isFavorite, item, item, "movie_showtimes");
    }

    private void bindMovieDetails(MovieViewHolder viewHolder, ListItem item) {
        bindFavoriteCue(viewHolder, item);
        viewHolder.headlineText.setText(item.getHeadline());
        if (!TextUtils.isEmpty(item.getFilter())) {
            // For filter "Tamil" on a dubbed item, the text becomes "Tamil (" plus
            // AppConfig.dubbedLabel plus ")".
            viewHolder.filterText.setText(item.getFilter() + (item.isDubbed() ? " (" + AppConfig.dubbedLabel + ")" : ""));
            viewHolder.filterText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.filterText.setVisibility(View.GONE);
        }
        viewHolder.posterImage.setSelected(item.isfavourite());
        viewHolder.distanceText.setText(item.getDistance());
        String showTimes = item.getShowTime();

        if (!TextUtils.isEmpty(showTimes)) {
            // Times are split on commas and trimmed later, at bind time. The request date falls
            // back to the start date only in this branch; the empty-list branch passes it as it
            // is.
            bindShowTimes(viewHolder.showTimesList, new ArrayList<>(Arrays.asList(showTimes.split(","))), item.getCurrentTime(), item.getMovieTodayDate(), item.getMovieRequestDate() != null ? item.getMovieRequestDate() : item.getMovieStartDate());
        } else {
            bindShowTimes(viewHolder.showTimesList, new ArrayList<>(), item.getCurrentTime(), item.getMovieTodayDate(), item.getMovieRequestDate());
        }
    }

    /**
     * Only the row at adapter position 0 can show the cue. It needs the preference unset and a
     * visible poster.
     */
    private void bindFavoriteCue(MovieViewHolder holder, ListItem item) {

        if (holder.getAdapterPosition() != 0) {
            holder.favoriteCueLayout.setVisibility(View.GONE);
            holder.favoriteCueHint.setVisibility(View.GONE);
            return;
        }

        if (!PreferenceUtil.getBoolean(context, "hide_favorite_cue", false) && holder.posterImage.getVisibility() == View.VISIBLE) {
            holder.favoriteCueLayout.setVisibility(View.VISIBLE);
            holder.favoriteCueHint.setVisibility(View.VISIBLE);
            holder.favoriteCueText.setText(favoriteCueMessage);
        } else {
            holder.favoriteCueLayout.setVisibility(View.GONE);
            holder.favoriteCueHint.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the grid's existing inner adapter when there is one, and refreshes it after swapping
     * its data.
     */
    private void bindShowTimes(RecyclerView showTimesList, List<String> showTimes, String currTime, String today_date, String requestDate) {
        ShowTimesAdapter showTimesAdapter = (ShowTimesAdapter) showTimesList.getAdapter();

        if (showTimesAdapter == null) {
            showTimesAdapter = new ShowTimesAdapter();
            showTimesAdapter.setData(requestDate, today_date, currTime, showTimes);
            showTimesList.setAdapter(showTimesAdapter);
        } else {
            showTimesAdapter.setData(requestDate, today_date, currTime, showTimes);
            showTimesAdapter.notifyDataSetChanged();
        }
    }

    private class ShowTimesAdapter extends RecyclerView.Adapter<ShowTimeViewHolder> {

        private String requestDate;
        private String todayDate;
        private String currentTime;
        private List<String> showTimes;

        @Override
        public void onBindViewHolder(@NonNull ShowTimeViewHolder holder, int position) {

            String showTime = showTimes.get(position).trim();
            holder.timeText.setText(showTime);
            // A time stays tappable only when the comparison is positive; zero or less disables
            // it.
            if (DateUtil.compareShowTime(requestDate, todayDate, showTime, currentTime) > 0) {
                holder.timeText.setEnabled(true);
            } else {
                holder.timeText.setEnabled(false);
            }
        }

        @NonNull
        @Override
        public ShowTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShowTimeViewHolder(inflater.inflate(R.layout.item_movie_showtime_name, parent, false));
        }

        /**
         * The first argument becomes requestDate, matching the order used in bindShowTimes.
         */
        void setData(String currentDate, String todayDate, String currentTime, List<String> showTimes) {
            this.requestDate = currentDate;
            this.todayDate = todayDate;
            this.currentTime = currentTime;
            this.showTimes = showTimes;
        }

        @Override
        public int getItemCount() {
            // Callers always pass a list, possibly empty, so this never reads null.
            return showTimes.size();
        }
    }

    private class ShowTimeViewHolder extends BaseViewHolder {
        private TextView timeText;

        public ShowTimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txtShowTime);
        }
    }
}
