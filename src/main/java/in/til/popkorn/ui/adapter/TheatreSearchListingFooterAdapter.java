/*
 * Shows a list of theatres with name, address, an optional distance and a favourite icon, plus one
 * pagination spinner footer. updateFooter shows the spinner, and addAll removes it while appending
 * the next page in place into the caller's list. Favourite state is read from favTheatreIds, a
 * list shared with the caller. A favourite toggle is requested through
 * notifyAdapterContentItemChanged and takes effect only when that row is rebound. There is no
 * header, so content positions equal adapter positions and list indices. Row clicks and icon
 * clicks go to two separate listeners.
 */
package in.til.popkorn.ui.adapter;

import android.Manifest;
import android.content.Context;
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

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.fragments.TheatreSearchFragment;
import in.til.popkorn.util.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

public class TheatreSearchListingFooterAdapter extends HeaderFooterBaseRecyclerAdapter {
    private String[] mPermissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The caller's list itself, not a copy; addAll appends to it in place, so the caller sees the
     * new items too.
     */
    ArrayList<Theatre> mTheatreList;
    private ArrayList<Theatre> mOrigList;

    private String sortBy;
    OnRecycleViewItemListener onRecycleViewItemListener;
    OnRecycleViewFavItemListener onRecycleViewFavItemListener;
    TheatreSearchFragment.SpeedAndPaginationListener speedAndPaginationListener;
    /**
     * The same list object the caller passed in, so favourite changes made while binding are
     * visible to the caller.
     */
    List<String> favTheatreIds;
    int textColor;
    /**
     * Read once in the constructor; a later change to location services is not seen by this
     * adapter.
     */
    boolean isLocationEnabled;
    /**
     * Either 0 or 1: updateFooter sets it to 1 and addAll resets it to 0.
     */
    int footerCount;
    GPSTracker gpsTracker;
    Context mContext;

    public TheatreSearchListingFooterAdapter(ArrayList<Theatre> theatres, List<String> favTheatreIds, TheatreSearchFragment.SpeedAndPaginationListener pSpeedAndPaginationListener,
                                             Context context) {
        mTheatreList = theatres;
        speedAndPaginationListener = pSpeedAndPaginationListener;
        mContext = context;
        textColor = context.getResources().getColor(R.color.text_white);
        gpsTracker = new GPSTracker(context);
        isLocationEnabled = gpsTracker.isLocationEnable();
        this.favTheatreIds = favTheatreIds;
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener pOnRecycleViewItemListener) {
        this.onRecycleViewItemListener = pOnRecycleViewItemListener;
    }

    public void setOnRecycleViewFavItemListener(OnRecycleViewFavItemListener pOnRecycleViewFavItemListener) {
        this.onRecycleViewFavItemListener = pOnRecycleViewFavItemListener;
    }


    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        return mTheatreList == null ? 0 : mTheatreList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int footerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pagination_progress, viewGroup, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder footerViewHolder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) footerViewHolder;
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        // The spinner's indeterminate drawable is tinted white with SRC_ATOP, which keeps the
        // drawable's shape and replaces its colour.
        viewHolder.getProgressBar().getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int contentViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theater_layout, viewGroup, false);
        return new ContentViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        Theatre theatre = mTheatreList.get(position);
        // Rounds to two decimals: 3.14159 becomes round(314.159) = 314, then 3.14, shown as
        // "3.14km".
        double distance = Math.round(theatre.getDistance() * 100.0) / 100.0;

        String distanceString = String.valueOf(distance);
        // Above 100 the decimals are dropped, so 123.456 rounds to 123.46 and is shown as "123km".
        if (distance > 100)
            distanceString = String.valueOf((int) distance);

        // A result of -1 is PackageManager.PERMISSION_DENIED. Without fine-location permission the
        // distance is always hidden. With location services off it is hidden only when the rounded
        // distance is zero or less, so a positive distance still shows.
        if (ContextCompat.checkSelfPermission(mContext, mPermissionsRequired[0]) == -1 ||
                (!isLocationEnabled && distance <= 0)) {
            viewHolder.theaterDistance.setVisibility(View.GONE);
        } else {
            viewHolder.theaterDistance.setVisibility(View.VISIBLE);
            viewHolder.theaterDistance.setText(distanceString + "km");
        }
        viewHolder.theaterName.setText(theatre.getTheatre_name());
        viewHolder.showTimeContainer.setVisibility(View.GONE);
        viewHolder.tvAddress.setVisibility(View.VISIBLE);
        // Builds "address, landmark, locality, city" from the four address parts, joined by ", ".
        viewHolder.tvAddress.setText(theatre.getAddress().getAddress()+", "+theatre.getAddress().getLandmark()+", "+theatre.getAddress().getLocality_name()+", "+theatre.getAddress().getCity_name());

        // A pending favourite toggle set by notifyAdapterContentItemChanged is applied while
        // binding. It updates both the theatre flag and favTheatreIds, the same list object the
        // caller passed to the constructor. The pending value is cleared once applied, so later
        // binds of this row leave the list alone.
        if (theatre.getShowingAnimationToFav() != null) {
            boolean isChecked = theatre.getShowingAnimationToFav();
            theatre.setShowingAnimationToFav(null);
            theatre.setIsFavorite(isChecked);
            if (isChecked)
                favTheatreIds.add(theatre.getTheatre_id());
            else
                favTheatreIds.remove(theatre.getTheatre_id());
        }
        // The icon reflects list membership rather than the theatre's own favourite flag, and it
        // reads the list after any pending toggle above has been applied.
        if (favTheatreIds != null && favTheatreIds.contains(theatre.getTheatre_id())) {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_filled));
        } else {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_empty));
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int headerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fakeheader_trailer, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        HeaderViewHolder fakeViewHolder = (HeaderViewHolder) headerViewHolder;
        fakeViewHolder.getFakeHeader().setBackgroundColor(Color.TRANSPARENT);
    }

    public void addAll(List<Theatre> pTheatreList) {
        // The old size is taken before appending, so the inserted range starts there. With 20
        // existing and 10 new items, positions 20 to 29 are reported.
        int fromIndex = mTheatreList.size();
        mTheatreList.addAll(pTheatreList);
        // The spinner footer is removed before the insert is reported, so the new rows take the
        // place where the spinner was.
        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
        sortBy = sortBy;
        notifyContentItemRangeInserted(fromIndex, pTheatreList.size());
    }

    public Theatre getTheatre(int position) {
        return mTheatreList.get(position);
    }

    public void updateFooter() {
        // Shows the loading spinner below the last theatre while the next page is fetched.
        footerCount = 1;
        notifyFooterItemInserted(0);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView theaterName;
        private TextView tvAddress;
        private TextView theaterDistance;
        private LinearLayout showTimeContainer;
        private ImageView yourFavorite;

        public ContentViewHolder(View view) {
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
            if (v.getId() == R.id.iv_favorite) {
                if (onRecycleViewFavItemListener != null) {
                    // The boolean passed is whether the theatre is a favourite before this click,
                    // taken from favTheatreIds. The position is the layout position minus the
                    // header count, which is zero here.
                    onRecycleViewFavItemListener.onItemClick(v, getLayoutPosition() - getHeaderItemCount(), favTheatreIds.contains(mTheatreList.get(getLayoutPosition() - getHeaderItemCount()).getTheatre_id()));
                }
            } else {
                if (onRecycleViewItemListener != null) {
                    // Stores "1" under "RUN_THEATRE_ACTIVITY_ONCE" before the row-click listener
                    // runs, and only when a listener is set.
                    BBApplication.putStringValue("RUN_THEATRE_ACTIVITY_ONCE", "1");
                    onRecycleViewItemListener.onItemClick(v, getLayoutPosition() - getHeaderItemCount());
                }
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View fakeHeader;

        public HeaderViewHolder(View view) {
            super(view);
            fakeHeader = view;
        }

        public View getFakeHeader() {
            return fakeHeader;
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

    public void notifyAdapterContentItemChanged(int position, boolean isChecked) {
        Theatre theatre = mTheatreList.get(position);
        // If the requested state already matches list membership, any pending toggle is cleared
        // and the rebind changes nothing. Example: the id is in the list and isChecked is true.
        if (favTheatreIds.contains(theatre.getTheatre_id()) && isChecked) {
            theatre.setShowingAnimationToFav(null);
        } else if (!favTheatreIds.contains(theatre.getTheatre_id()) && !isChecked) {
            theatre.setShowingAnimationToFav(null);
        } else {
            // Otherwise the requested state is stored as pending and applied by the rebind below.
            // Example: the id is in the list and isChecked is false, so the bind removes it and
            // shows the empty icon.
            theatre.setShowingAnimationToFav(isChecked);
        }
        notifyContentItemChanged(position);
    }
}
