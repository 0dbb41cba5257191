/*
 * Lists theatre schedules, each with a distance, a favourite marker and its showtimes laid out
 * three per horizontal row. When there is nothing to show, showFooter clears the list and leaves a
 * single "no showtimes" footer row. The constructor converts the fixed sizes to pixels once: 2dp
 * padding per row and a 75dp width shared by every showtime label. Location services are checked
 * again on every bind. Row clicks go to one listener, with the adapter position as the index.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.ui.enuminterface.OnRecycleViewItemListener;
import in.til.popkorn.ui.widget.RegularTextView;
import in.til.popkorn.util.utils.GPSTracker;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TheatreShowtimeHeaderAdapter extends HeaderFooterBaseRecyclerAdapter {
    ArrayList<TheatreSchedule> msortedSchedule;
    OnRecycleViewItemListener onRecycleViewItemListener;
    int footerCount = 0;
    Context mContext;
    int paddingDP;
    int paddingDP75;
    LinearLayout.LayoutParams params;
    int textColor;
    int height;
    GPSTracker gpsTracker;

    public TheatreShowtimeHeaderAdapter(ArrayList<TheatreSchedule> pSortedSchedule, Context pContext, int pHeight) {
        this.msortedSchedule = pSortedSchedule;
        mContext = pContext;
        // 2dp converted to pixels for the current screen density, used as padding around each
        // showtime row.
        paddingDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, mContext.getResources().getDisplayMetrics());
        paddingDP75 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                75, mContext.getResources().getDisplayMetrics());
        // One LayoutParams instance, 75dp wide and wrap-content high, is shared by every showtime
        // label, so all labels have the same width and line up in columns.
        params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(paddingDP75, LinearLayout.LayoutParams.WRAP_CONTENT));
        textColor = mContext.getResources().getColor(R.color.textTheater);

        // The header's minimum height is the passed height plus 10 pixels.
        height = pHeight+10;
        gpsTracker = new GPSTracker(mContext);
    }




    /**
     * Replaces the list with an empty one and reports every previous content row as removed,
     * leaving the passed-in list untouched. If the footer already exists it is rebound rather than inserted
     * again, which keeps footerCount at most 1.
     */
    public void showFooter() {
        // The count is read before the list is replaced, because getContentItemCount reads the
        // new, empty list afterwards.
        int removedCount = getContentItemCount();
        msortedSchedule = new ArrayList<TheatreSchedule>();
        if (removedCount > 0)
            notifyContentItemRangeRemoved(0, removedCount);
        if (footerCount > 0) {
            notifyFooterItemChanged(0);
        } else {
            footerCount = 1;
            notifyFooterItemInserted(0);
        }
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
        return msortedSchedule != null ? msortedSchedule.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_header, parent, false);
        v.setMinimumHeight(height);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        HeaderViewHolder fakeViewHolder = (HeaderViewHolder) headerViewHolder;
        fakeViewHolder.getFakeHeader().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int contentViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theater_layout, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder contentViewHolder, int position) {
        TheatreSchedule schedule = msortedSchedule.get(position);
        ContentViewHolder viewHolder = (ContentViewHolder) contentViewHolder;
        // The text is set before visibility is decided. A distance of 2.5 shows as "2.5 KM".
        viewHolder.getTheaterDistance().setText(Math.round(schedule.getTheatre().getDistance() * 100.0) / 100.0 + " KM");

        // Checked on every bind, unlike in the search adapter, so turning location services off
        // hides distances on the next rebind.
        boolean isLocationEnabled = gpsTracker.isLocationEnable();
        // A distance of 0.004 rounds to 0.0 and is hidden, together with the location icon.
        if (Math.round(schedule.getTheatre().getDistance() * 100.0) / 100.0 <= 0 || !isLocationEnabled) {
            viewHolder.getTheaterDistance().setVisibility(View.GONE);
            viewHolder.getLocationIcon().setVisibility(View.GONE);
        } else {
            viewHolder.getTheaterDistance().setVisibility(View.VISIBLE);
            viewHolder.getLocationIcon().setVisibility(View.VISIBLE);
        }

        // The favourite marker is shown only when the schedule's favourite value is above zero.
        if (schedule.getIs_favorite() > 0) viewHolder.getYourFavorite().setVisibility(View.VISIBLE);
        else viewHolder.getYourFavorite().setVisibility(View.GONE);
        viewHolder.getTheaterName().setText(schedule.getTheatre().getTheatre_name());
        // Recycled holders still hold the rows built for an earlier schedule, so these are removed
        // before the new rows are built.
        viewHolder.getShowTimeContainer().removeAllViews();
        // The count cycles 0, 1, 2 and a new row starts at 0. Four showtimes give one row of three
        // and a second row of one.
        int modCounter = 3;
        StringTokenizer st2 = new StringTokenizer(schedule.getShow_time(), ",");
        int count = 0;
        LinearLayout layoutLL = null;
        while (st2.hasMoreTokens()) {
            // The first token always takes this branch, so layoutLL is created before it is used.
            if (count == 0) {
                layoutLL = new LinearLayout(mContext);
                layoutLL.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
                layoutLL.setOrientation(LinearLayout.HORIZONTAL);
                viewHolder.getShowTimeContainer().addView(layoutLL);
            }
            RegularTextView showTimeText = new RegularTextView(mContext);
            showTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
            // Tokens are trimmed after splitting on commas, so "8:30 AM, 11:00 AM" gives "8:30 AM"
            // (7 characters, padded to "08:30 AM") and "11:00 AM" (8 characters, unchanged).
            String time = st2.nextToken().trim();
            if (time.length() <= 7) // If time has only single digit eg, 8:30AM.  Add 0 as first
                time = "0" + time;
            showTimeText.setText(time);
            showTimeText.setTextColor(textColor);
            layoutLL.addView(showTimeText, params);
            count++;
            if (count == modCounter) count = 0;
        }

    }

    public TheatreSchedule getTheatre(int position) {
        return msortedSchedule.get(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int footerViewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_theatre, viewGroup, false);
        return new FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // The footer shows only this fixed message, whatever position it is bound at.
        footerViewHolder.getShowTime().setText("Hey, currently there are no showtimes available for this dayHeading. Please check back later.");
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView theaterName;
        private final TextView theaterDistance;
        private final LinearLayout showTimeContainer;
        ImageView locationIcon;
        private LinearLayout yourFavorite;

        public ContentViewHolder(View view) {
            super(view);
            theaterName = (TextView) view.findViewById(R.id.tv_theaterName);
            theaterDistance = (TextView) view.findViewById(R.id.tv_distance);
            showTimeContainer = (LinearLayout) view.findViewById(R.id.showtimeLL);
            locationIcon = (ImageView) view.findViewById(R.id.im_location);
            yourFavorite = (LinearLayout) view.findViewById(R.id.your_favorite);

            view.setOnClickListener(this);
        }

        public LinearLayout getShowTimeContainer() {
            return showTimeContainer;
        }

        public ImageView getLocationIcon() {
            return locationIcon;
        }

        public TextView getTheaterDistance() {
            return theaterDistance;
        }

        public LinearLayout getYourFavorite() {
            return yourFavorite;
        }

        public TextView getTheaterName() {
            return theaterName;
        }

        @Override
        public void onClick(View v) {
            if (onRecycleViewItemListener != null) {
                // getPosition gives the adapter position. It matches the list index only because
                // this adapter has no header rows.
                onRecycleViewItemListener.onItemClick(v, getPosition());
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

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView showTime;

        public FooterViewHolder(View view) {
            super(view);
            showTime = (TextView) view.findViewById(R.id.tv_no_showtime);
        }

        public TextView getShowTime() {
            return showTime;
        }
    }

    public void setOnRecycleViewItemListener(OnRecycleViewItemListener pOnRecycleViewItemListener) {
        this.onRecycleViewItemListener = pOnRecycleViewItemListener;
    }

}
