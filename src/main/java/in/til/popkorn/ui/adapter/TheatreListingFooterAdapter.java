/*
 * Backs a RecyclerView of theatres with a settable number of header rows, one content row per
 * theatre and one optional footer that is either a white spinner or an empty 80dp spacer. Each
 * addAll merges a page into the held list and sorts it, by distance when fine location is not
 * denied or by first letter when it is. It then moves favourites to the top through
 * setFavoritesAtTop and refreshes every row. clearAll empties the list and sets isDataWasClear,
 * which makes the next addAll skip its batch. notifyAdapterContentItemChanged records a pending
 * favourite state that the next bind copies onto the theatre.
 */
package in.til.popkorn.ui.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.model.theater.Theatre;
import in.til.popkorn.ui.enuminterface.OnRecycleViewFavItemListener;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.fragments.TheatreLandingFragment;
import in.til.popkorn.util.utils.GPSTracker;
import in.til.popkorn.util.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TheatreListingFooterAdapter extends HeaderFooterBaseRecyclerAdapter {

    private String[] mPermissionsRequired = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Starts as the constructor's list but is replaced by a new ArrayList in setFavoritesAtTop, so
     * after the first addAll the caller's list no longer follows this adapter's rows.
     */
    ArrayList<Theatre> mTheatreList;
    Context mContext;
    TheatreLandingFragment.SpeedAndPaginationListener speedAndPaginationListener;
    boolean isLocationEnabled;
    /**
     * Header row count set from outside; onClick subtracts it to turn a layout position into a
     * list index.
     */
    int headerCount;
    int footerCount;
    int textColor;
    /**
     * Click Listener
     */
    OnRecycleViewItemListener onRecycleViewItemListener;
    OnRecycleViewFavItemListener onRecycleViewFavItemListener;
    LinearLayout.LayoutParams params;
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * When true, the footer renders as a blank spacer instead of a spinner.
     */
    private boolean mIsSetEmptyFooter;
    GPSTracker gpsTracker;
    /**
     * Set by clearAll and cleared by the next call to either addAll overload.
     */
    boolean isDataWasClear;

    public TheatreListingFooterAdapter(ArrayList<Theatre> pTheatreList, TheatreLandingFragment.SpeedAndPaginationListener onScrollListener, Context context) {
        mTheatreList = pTheatreList;
        speedAndPaginationListener = onScrollListener;
        mContext = context;
        textColor = context.getResources().getColor(R.color.gray_subheading);
        gpsTracker = new GPSTracker(context);
        // Location state is read once here, so later changes to location services do not change
        // distance display in this adapter.
        isLocationEnabled = gpsTracker.isLocationEnable();

    }


    public void setOnRecycleViewItemListener(OnRecycleViewItemListener pOnRecycleViewItemListener) {
        onRecycleViewItemListener = pOnRecycleViewItemListener;
    }

    public void setOnRecycleViewFavItemListener(OnRecycleViewFavItemListener pOnRecycleViewFavItemListener) {
        onRecycleViewFavItemListener = pOnRecycleViewFavItemListener;
    }

    @Override
    protected int getHeaderItemCount() {
        return headerCount;
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    public int getContentItemCount() {
        return mTheatreList.size();
    }


    /**
     * Only stores the count and notifies nothing; the RecyclerView sees the new value on its next
     * refresh.
     */
    public void setHeaderItemCount(int headerItemCount) {
        headerCount = headerItemCount;
    }

    public void clearData() {
        mTheatreList.clear();
        notifyDataSetChanged();
    }

    public void isSetEmptyFooter(boolean isSetEmptyFooter) {
         mIsSetEmptyFooter = isSetEmptyFooter;
    }

    /**
     * Sorts in place without notifying. Only the exact key "showtimes_sort_alphabetic_filter"
     * sorts by name; every other value sorts by ascending distance.
     */
    public void sortBy(String filterType) {

        if (mTheatreList != null) {
            if (filterType.equals("showtimes_sort_alphabetic_filter")) {
                Collections.sort(mTheatreList, new Comparator<Theatre>() {
                    @Override
                    public int compare(Theatre lhs, Theatre rhs) {
                        // Compares only the lowercased first character, so "Apex" and "anchor"
                        // tie. Collections.sort is stable, so tied theatres keep their earlier
                        // order. Names must be non-empty or substring throws.
                        return lhs.getTheatre_name().substring(0, 1).toLowerCase().compareTo(rhs.getTheatre_name().substring(0, 1).toLowerCase());
                    }
                });

            } else {
                Collections.sort(mTheatreList, new Comparator<Theatre>() {
                    @Override
                    public int compare(Theatre lhs, Theatre rhs) {
                        // Ascending order, nearest first: 1.2 km comes before 4.0 km.
                        return Double.compare(lhs.getDistance(), rhs.getDistance());
                    }
                });

            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pagination_progress, parent, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        // An empty footer keeps an 80dp gap, converted to pixels for the screen density, at the
        // end of the list and hides the spinner; otherwise the spinner shows.
        if (mIsSetEmptyFooter) {
            holder.itemView.setMinimumHeight(Utils.dpToPx(80, mContext));
            viewHolder.getProgressBar().setVisibility(View.GONE);

        } else {
            viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theater_layout, parent, false);
        return new ContentViewHolder(v);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;

        Theatre theatre = mTheatreList.get(position);
        // Rounds to two decimals: 7.456 becomes 745.6, rounds to 746 and divides back to 7.46.
        // Above 100 km the int cast drops the decimals, so 150.25 shows as "150km".
        double distance = (double) Math.round(theatre.getDistance() * 100) / 100;
        String dist = String.valueOf(distance);
        if (distance > 100) {
            dist = String.valueOf((int) distance);
        }

        // Distance shows when fine location is not denied and either location services were on
        // when the adapter was built or the theatre has a positive distance.
        if ((ContextCompat.checkSelfPermission(mContext, mPermissionsRequired[0]) != PackageManager.PERMISSION_DENIED) && (isLocationEnabled || distance > 0)) {
            viewHolder.theaterDistance.setVisibility(View.VISIBLE);
            viewHolder.theaterDistance.setText(dist + "km");
        } else {
            viewHolder.theaterDistance.setVisibility(View.GONE);
        }
        // A non-null pending value from notifyAdapterContentItemChanged becomes the theatre's real
        // favourite flag before the icon is chosen. The pending value is left in place, so each
        // later bind applies it again.
        if (theatre.getShowingAnimationToFav() != null) {
            boolean toFavAfterAnimation = theatre.getShowingAnimationToFav();
            theatre.setIsFavorite(toFavAfterAnimation);

        }
        if (theatre.isFavoriteTheatre()) {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_filled));
        } else {
            viewHolder.yourFavorite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fav_showtimes_empty));
        }

        viewHolder.theaterName.setText(theatre.getTheatre_name());
        // The show-time area of the shared row layout is hidden on every bind in this list.
        viewHolder.showTimeContainer.setVisibility(View.GONE);
        viewHolder.tvAddress.setVisibility(View.VISIBLE);
        viewHolder.tvAddress.setText(theatre.getAddress().getAddress() + ", " + theatre.getAddress().getLandmark() + ", " + theatre.getAddress().getLocality_name() + ", " + theatre.getAddress().getCity_name());

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_header, parent, false);
        return new HeaderViewHolder(v);
    }

    /**
     * Header rows carry no data, so the inflated fake_header layout is left as it is.
     */
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }


    /**
     * Rebuilds the list with favourites first. Each favourite is inserted at index 0, so
     * favourites land in reverse order, while the rest are appended and keep their order: [A fav,
     * B, C fav] becomes [C, A, B] with favTheatreCount 2. A bubble sort then orders only the first
     * favTheatreCount rows.
     */
    private void setFavoritesAtTop() {
        ArrayList<Theatre> mModifiedList = new ArrayList<>();
        int favTheatreCount = 0;
        if (mTheatreList != null) {
            for (int i = 0; i < mTheatreList.size(); i++) {
                Theatre theatre = mTheatreList.get(i);
                if (theatre.isFavoriteTheatre()) {
                    favTheatreCount++;
                    mModifiedList.add(0, theatre);
                } else {
                    mModifiedList.add(theatre);
                }
            }
            mTheatreList = mModifiedList;
        }

        // With fine location granted, favourites go nearest first; otherwise they go by first
        // character, compared case-sensitively, so uppercase letters come before lowercase ones.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Each outer pass moves the largest remaining favourite to the end of the favourite
            // block. j + 1 stays below favTheatreCount, so non-favourite rows are never moved.
            for (int i = 0; i < favTheatreCount - 1; i++) {
                for (int j = 0; j < favTheatreCount - i - 1; j++) {
                    if (mTheatreList.get(j).getDistance() > mTheatreList.get(j + 1).getDistance()) {
                        Theatre tempSchedule = mTheatreList.get(j);
                        mTheatreList.set(j, mTheatreList.get(j + 1));
                        mTheatreList.set(j + 1, tempSchedule);
                    }
                }
            }
        } else {
            for (int i = 0; i < favTheatreCount - 1; i++) {
                for (int j = 0; j < favTheatreCount - i - 1; j++) {
                    if (mTheatreList.get(j).getTheatre_name().substring(0, 1).compareTo(mTheatreList.get(j + 1).getTheatre_name().substring(0, 1)) > 0) {
                        Theatre tempSchedule = mTheatreList.get(j);
                        mTheatreList.set(j, mTheatreList.get(j + 1));
                        mTheatreList.set(j + 1, tempSchedule);
                    }
                }
            }
        }

    }

    /**
     * Inserts theatres at the given position, then re-sorts the list and moves favourites to the top.
     *
     * @param position        place where the new items are inserted
     * @param pTheatreListNew theatres to insert
     */
    public void addAll(int position, List<Theatre> pTheatreListNew) {
        // Right after clearAll this call does not add pTheatreListNew. It only drops the footer
        // and clears the flag, so the call after it adds rows normally.
        if (isDataWasClear) {
            if (footerCount != 0) {
                footerCount = 0;
                notifyFooterItemRemoved(0);
            }
            isDataWasClear = false;
        } else {
            mTheatreList.size();
            // position must lie between 0 and the current size or ArrayList.addAll throws. Sorting
            // moves the rows anyway, so position only sets the order of rows that compare equal.
            mTheatreList.addAll(position, pTheatreListNew);

            if (footerCount != 0) {
                footerCount = 0;
                notifyFooterItemRemoved(0);
            }
            // Permission picks the sort key: denied means by name, otherwise by distance.
            // Favourites are then moved ahead of all other rows.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                sortBy("showtimes_sort_alphabetic_filter");
            } else {
                sortBy("showtimes_sort_distance_filter");
            }
            setFavoritesAtTop();
            // A full refresh is used because sorting and the favourite pass can move any row.
            notifyDataSetChanged();

        }
    }

    /**
     * Empties the list, hides any footer and sets isDataWasClear so the next addAll skips its
     * batch.
     */
    public void clearAll() {

        mTheatreList.clear();

        if (footerCount != 0) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
        notifyDataSetChanged();
        isDataWasClear = true;
    }

    public void addAll(List<Theatre> pTheatreList) {
        if (isDataWasClear) {
            if (footerCount != 0) {
                footerCount = 0;
                notifyFooterItemRemoved(0);
            }
            isDataWasClear = false;
        } else {
            mTheatreList.size();
            // Appends the page at the end, then runs the same sort and favourite pass as the
            // positional overload.
            mTheatreList.addAll(pTheatreList);

            if (footerCount != 0) {
                footerCount = 0;
                notifyFooterItemRemoved(0);
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                sortBy("showtimes_sort_alphabetic_filter");
            } else {
                sortBy("showtimes_sort_distance_filter");
            }
            setFavoritesAtTop();
            notifyDataSetChanged();

        }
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


    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView theaterName, theaterDistance, tvAddress;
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

            if (v.getId() == R.id.iv_favorite) {
                if (onRecycleViewFavItemListener != null) {
                    // Subtracting the header count turns the layout position into an index for
                    // mTheatreList and getTheatre; the third argument is always true.
                    onRecycleViewFavItemListener.onItemClick(v, getLayoutPosition() - getHeaderItemCount(), true);
                }
            } else {
                if (onRecycleViewItemListener != null) {
                    // Stores this string value through BBApplication before the listener runs, so
                    // it is already set when the listener reacts.
                    BBApplication.putStringValue("RUN_THEATRE_ACTIVITY_ONCE", "1");
                    onRecycleViewItemListener.onItemClick(v, getLayoutPosition() - getHeaderItemCount());
                }
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Tinted white once, when the holder is created, so recycled footers keep the tint.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

    }


    public Theatre getTheatre(int position) {
        return mTheatreList.get(position);
    }

    /**
     * Records what the icon should change to. When isFavorite matches the current flag, nothing is
     * pending and the value is set to null; otherwise isFavorite is stored and then applied by the
     * rebind that notifyContentItemChanged triggers. A non-favourite theatre with isFavorite true
     * stores true, and the next bind makes it a favourite with the filled icon.
     */
    public void notifyAdapterContentItemChanged(int position, boolean isFavorite) {

        Theatre theatre = mTheatreList.get(position);
        //checking actual value of fav first
        if (theatre.isFavoriteTheatre() && isFavorite) {
            theatre.setShowingAnimationToFav(null);
        }
        // no pending favourite change when the state stays the same
        else if (!theatre.isFavoriteTheatre() && !isFavorite) {
            theatre.setShowingAnimationToFav(null);
        }

        else {
            theatre.setShowingAnimationToFav(isFavorite);
        }


        notifyContentItemChanged(position);
    }

    public void updateFooter() {
        // Only sets the count and announces no insert, so the RecyclerView learns of the footer on
        // its next refresh.
        footerCount = 1;
    }
}
