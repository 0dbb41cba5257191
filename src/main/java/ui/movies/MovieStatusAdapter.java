/*
 * Supplies sticky section headers for a list of ListItem objects, grouped by each item's movie
 * status. getHeaderId gives neighbouring positions with equal status strings the same id, so they
 * share one header. onCreateViewHolder inflates the header layout, and onBindViewHolder either
 * shows the status with its divider or hides both. Both methods label position 0 "Now Showing"
 * when it has no status, so the first header always has text.
 */
package ui.movies;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

import viewholder.BaseViewHolder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

/**
 * This adapter is used for displaying movie status headers such as Now Showing
 * in a list.
 */

public class MovieStatusAdapter implements StickyHeadersAdapter<MovieStatusAdapter.MovieStatusViewHolder> {

    /**
     * Held by reference, not copied, so header positions index the same list the main adapter
     * shows and must stay in step with it.
     */
    private ArrayList<ListItem> items;

    public MovieStatusAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    @Override
    public long getHeaderId(int position) {
        String movieStatus = items.get(position).getMovieStatus();
        // After position 0, every item with an empty status maps to the same empty string and so
        // to one shared header id.
        if (TextUtils.isEmpty(movieStatus)) {
            if (position == 0) {
                movieStatus = "Now Showing";
            } else {
                movieStatus = "";
            }
        }

        // Equal status strings yield equal ids, which is how consecutive items end up grouped
        // under a single header.
        return movieStatus.hashCode();
    }

    @Override
    public void onBindViewHolder(MovieStatusViewHolder holder, int position) {
        // As in getHeaderId, position 0 without a status shows the "Now Showing" default.
        String movieStatus = items.get(position).getMovieStatus();
        if (position == 0 && TextUtils.isEmpty(movieStatus)) {
            movieStatus = "Now Showing";
        }
        if (!TextUtils.isEmpty(movieStatus)) {
            holder.statusText.setText(movieStatus);
            holder.divider.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            // An empty status removes the text from layout entirely but keeps the divider's space,
            // so the header still takes room without drawing anything.
            holder.statusText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public MovieStatusViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_movie_status, parent, false);
        return new MovieStatusViewHolder(view);
    }

    class MovieStatusViewHolder extends BaseViewHolder {
        TextView statusText;
        View divider;
        public MovieStatusViewHolder(View itemView) {
            super(itemView);

            statusText = (TextView) itemView.findViewById(R.id.txtMessage);
            // The divider is whatever view carries the id rel_item_layout in the header layout.
            divider = itemView.findViewById(R.id.rel_item_layout);
        }
    }
}
