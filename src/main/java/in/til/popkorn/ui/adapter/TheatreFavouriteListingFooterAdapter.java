/*
 * Backs a RecyclerView of favourite theatres. Each content row shows a theatre's name, full
 * address, optional distance and a filled or empty favourite icon, and one optional footer row
 * shows a white loading spinner. The list passed to the constructor is changed in place by addAll,
 * clearData and both removeItem methods, and each of them sends the matching notify call.
 * footerCount alone switches the footer: updateFooter turns it on, and addAll or clearData turn it
 * off. Taps on a row or on its favourite icon go to whichever listener has been set.
 */
package in.til.popkorn.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.favourite.FavouriteTheatreData;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.fragments.TheatreFavouriteFragment;
import in.til.popkorn.util.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

public class TheatreFavouriteListingFooterAdapter extends HeaderFooterBaseRecyclerAdapter {

    /**
     * Only index 0 is read; its checkSelfPermission result decides whether distances may be shown.
     */
    private String[] mPermissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    ArrayList<FavouriteTheatreData> mTheatreList;
    Context mContext;
    TheatreFavouriteFragment.SpeedAndPaginationListener speedAndPaginationListener;
    boolean isLocationEnabled;
    /**
     * Set only to 0 or 1 by this class, and returned as the footer size.
     */
    int footerCount;
    int textColor;
    /**
     * Click Listener
     */
    OnRecycleViewItemListener onRecycleViewItemListener;
    OnRecycleViewFavItemListener onRecycleViewFavItemListener;
    LinearLayout.LayoutParams params;
    GPSTracker gpsTracker;

    /**
     * Keeps a reference to pTheatreList instead of a copy, so the caller's list and this adapter
     * share rows. The GPSTracker made here is asked for location state again on every content
     * bind.
     */
    public TheatreFavouriteListingFooterAdapter(ArrayList<FavouriteTheatreData> pTheatreList, TheatreFavouriteFragment.SpeedAndPaginationListener onScrollListener, Context context) {
        mTheatreList = pTheatreList;
        speedAndPaginationListener = onScrollListener;
        mContext = context;
        textColor = context.getResources().getColor(R.color.textTheater);
        gpsTracker = new GPSTracker(mContext);

    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener pOnRecycleViewItemListener) {
        onRecycleViewItemListener = pOnRecycleViewItemListener;
    }

    public void setOnRecycleViewFavItemListener(OnRecycleViewFavItemListener pOnRecycleViewFavItemListener) {
        onRecycleViewFavItemListener = pOnRecycleViewFavItemListener;
    }

    @Override
    protected int getHeaderItemCount() {
        // Fixed at zero; onClick relies on this when it passes getLayoutPosition() straight
        // through as a list index.
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        return mTheatreList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pagination_progress, parent, false);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // SRC_ATOP keeps the spinner drawable's shape but paints it white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theater_layout, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;

        FavouriteTheatreData favoriteTheatre = mTheatreList.get(position);
        Theatre theatre = favoriteTheatre.getTheatre();
        // Rounds to two decimals: Math.round returns a long, so 3.14159 km becomes 314.159, rounds
        // to 314 and divides back to 3.14.
        double distance = (double) Math.round(theatre.getDistance() * 100) / 100;

        String dist = String.valueOf(distance);
        // Above 100 km the decimals are cut off by the int cast, not rounded: 123.456 becomes
        // 123.46 and then shows as "123km".
        if (distance>100) {
            dist=String.valueOf((int)distance);
        }

        // Read on each bind, so switching location services on or off shows up on the next rebind.
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // Distance shows only when fine location is not denied and either location services are on
        // or the theatre already has a positive distance; a zero distance with location off hides
        // the label.
        if ((ContextCompat.checkSelfPermission(mContext, mPermissionsRequired[0]) != PackageManager.PERMISSION_DENIED) && (isLocationEnabled||distance>0)) {
            viewHolder.theaterDistance.setVisibility(View.VISIBLE);
            viewHolder.theaterDistance.setText(dist + "km");
        } else {
            viewHolder.theaterDistance.setVisibility(View.GONE);
        }

        viewHolder.theaterName.setText(theatre.getTheatre_name());
        // The shared row layout has a show-time area that this list does not fill, so it is hidden
        // on every bind, recycled rows included.
        viewHolder.showTimeContainer.setVisibility(View.GONE);
        viewHolder.tvAddress.setVisibility(View.VISIBLE);
        // Joins the four address parts with ", "; theatre.getAddress() must not be null.
        viewHolder.tvAddress.setText(theatre.getAddress().getAddress() + ", " + theatre.getAddress().getLandmark() + ", " + theatre.getAddress().getLocality_name() + ", " + theatre.getAddress().getCity_name());

        // The icon follows the inner Theatre's favourite flag, not anything on the
        // FavouriteTheatreData wrapper.
        if (theatre.isFavoriteTheatre()) {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_filled));
        } else {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_empty));
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fakeheader_trailer, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder fakeViewHolder = (HeaderViewHolder) viewHolder;
        // A colour value of 0 is fully transparent, so the header shows no background colour of
        // its own.
        fakeViewHolder.getFakeHeader().setBackgroundColor(0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View fakeHeader;

        public HeaderViewHolder(final View view) {
            super(view);
            fakeHeader = view;
        }

        public View getFakeHeader() {
            return fakeHeader;
        }
    }

    /**
     * Add a list of items
     */
    public void addAll(List<FavouriteTheatreData> pTheatreList) {
        // The old size is where the new rows begin: 10 rows plus 5 new ones announce an insert of
        // 5 starting at 10.
        int length = mTheatreList.size();
        mTheatreList.addAll(pTheatreList);

        // A new page ends the loading state, so the spinner row is removed first if one is
        // showing.
        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }

        notifyContentItemRangeInserted(length, pTheatreList.size());
    }

    /**
     * Clear Data
     */
    public void clearData() {
        mTheatreList.clear();
        // The full refresh runs first; the footer removal after it happens only if a footer was
        // showing.
        notifyDataSetChanged();

        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
    }

    /**
     * Remove the theatre with the given entity id from the list
     */
    public void removeItem(String entityId) {
        // -1 means not found. Only the first row whose entity id matches is removed, and nothing
        // is notified when none matches.
        int removedPosition = -1;
        for (int i = 0; i < mTheatreList.size(); i++) {
            if (mTheatreList.get(i).getEntity_id().equals(entityId)) {
                removedPosition = i;
                break;
            }
        }
        if (removedPosition != -1) {
            mTheatreList.remove(removedPosition);
            notifyContentItemRemoved(removedPosition);
        }
    }

    /**
     * Remove the theatre at the given position from the list
     */
    public void removeItem(int position) {
        // -1 is skipped as a not-found value; any other index outside the list makes
        // ArrayList.remove throw IndexOutOfBoundsException.
        if (position != -1) {
            mTheatreList.remove(position);
            notifyContentItemRemoved(position);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView theaterName, tvAddress, theaterDistance;
        private LinearLayout showTimeContainer;
        private ImageView yourFavorite;

        public ContentViewHolder(final View view) {

            super(view);

            itemView.setOnClickListener(this);
            theaterName = (TextView) itemView.findViewById(R.id.tv_theaterName);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);

            theaterDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            showTimeContainer = (LinearLayout) itemView.findViewById(R.id.showtimeLL);
            yourFavorite = (ImageView) itemView.findViewById(R.id.iv_favorite);

            yourFavorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row and its favourite icon share this handler. The icon's id routes to the
            // favourite listener with true as the third argument, any other view goes to the row
            // listener, and a listener left unset makes the tap do nothing.
            if (v.getId() == R.id.iv_favorite) {
                if (onRecycleViewFavItemListener != null) {
                    onRecycleViewFavItemListener.onItemClick(v, getLayoutPosition(), true);
                }
            } else {
                if (onRecycleViewItemListener != null) {
                    onRecycleViewItemListener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    /**
     * position is an index into the content list, the same value the click listeners receive.
     */
    public FavouriteTheatreData getTheatre(int position) {
        return mTheatreList.get(position);
    }

    public void updateFooter() {
        // Shows the spinner row by setting the count to 1 and announcing an insert at footer index
        // 0; addAll and clearData set it back to 0 and announce the removal.
        footerCount = 1;
        notifyFooterItemInserted(0);
    }
}
