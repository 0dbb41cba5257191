/*
 * Fills a RecyclerView with city rows and section headers from a list and search query handed in
 * through setData. getItemViewType returns each item's own type. onCreateViewHolder inflates a
 * city row for type 0 and a header for any other type, and onBindViewHolder fills whichever holder
 * it gets. City rows highlight each case-insensitive match of the query, mark the current city,
 * and on click send an analytics event and pass the item to the ResultCallback. setData must run
 * before the list is laid out, since the list and the query start as null.
 */
package app.ui.city;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics2.AnalyticsManager;
import app.filterui.ResultCallback;
import viewholder.BaseViewHolder;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.CityListItem;
import com.ixvevel.etimes.common.utils.CommonUtils;

import java.util.ArrayList;

public class CityListAdapter  extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Null until setData, so getItemCount throws a NullPointerException if the RecyclerView asks
     * before then.
     */
    private ArrayList<CityListItem> cities;
    private Context context;
    private ResultCallback clickListener;
    /**
     * Must be non-null whenever a city row binds, because isEmpty is called on it without a check.
     */
    private String query;

    public CityListAdapter(Context context, ResultCallback listener) {
        this.context=context;
        this.clickListener = listener;

    }
    /**
     * An item gets a lower divider unless the next item has type 2. For example, if item 4 has
     * type 2, item 3 shows no divider. The last item is never updated here, so it keeps whatever
     * divider flag it already had.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder1, int position) {
        final CityListItem item = cities.get(position);
        int next = position + 1;

        // Runs only when a next item exists: with 5 items, position 4 gives next = 5, and 4 >= 5
        // fails.
        if (cities.size() - 1 >= next) {
            if (cities.get(next).getType() == 2)
                item.setLowerDivider(false);
            else
                item.setLowerDivider(true);
        }
        if (holder1 instanceof CityViewHolder) {
            City city = item.getCity();

            CityViewHolder holder = (CityViewHolder) holder1;
            String text = city.getCity_name();
            SpannableString spannable = new SpannableString(text);
            if (!query.isEmpty()){
                String houseNumberStr = text.toLowerCase();
                String match = query.toLowerCase();
                // Highlight every occurrence of the query in the city name
                for (int start = 0; start >= 0 && start <= houseNumberStr.length() - match.length(); start++) {
                    // indexOf moves start to the next match at or after it, and the loop's start++
                    // then resumes one past that match, so overlapping matches are found too. For
                    // "delhi" and query "l", indexOf returns 2 and the span covers 2..3. The
                    // search then resumes at 3 and gets -1.
                    start = houseNumberStr.indexOf(match, start);
                    if (start < 0) {
                        break;
                    }

                    spannable.setSpan(new ForegroundColorSpan(CommonUtils.getColorCompat(context, R.color.highlight_text)), start, start + match.length(), 0);

                }
            }

            holder.cityName.setText(spannable);
            // Both branches set the colour and the icon visibility because holders are recycled
            // and would otherwise keep the last city's look.
            if (city.isCurrentCity()) {
                holder.cityName.setTextColor(CommonUtils.getColorCompat(context, R.color.city_current_text));
                holder.currentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cityName.setTextColor(CommonUtils.getColorCompat(context, R.color.city_name_text));
                holder.currentIcon.setVisibility(View.GONE);

            }
            // INVISIBLE keeps the divider's space, so row height does not change with the flag.
            if(item.getLowerDivider()) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            else {
                holder.divider.setVisibility(View.INVISIBLE);
            }

            // Replaces any listener left on a recycled holder. Analytics fires only when the item
            // has a city, but the callback always receives the item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getCity()!=null)
                        AnalyticsManager.sendEvent("location-popup","manual",item.getCity().getCity_name());
                    clickListener.onResult(item);
                }
            });
            // Stops a city row from also reaching the header branch.
            return;
        }
        if(holder1 instanceof HeaderViewHolder){
            HeaderViewHolder holder = (HeaderViewHolder) holder1;
            // Type 1 shows only a plain white title. Other header types show the header block,
            // divider and tinted background. Concatenating with "" turns getCityHeader's value
            // into text whatever its type.
            if(item.getType()== 1)
            {
                holder.divider.setVisibility(View.INVISIBLE);
                holder.header.setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.title.setText(item.getTitle());
            }
            else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.header.setVisibility(View.VISIBLE);

                holder.itemView.setBackgroundColor(CommonUtils.getColorCompat(context, R.color.city_header_background));
                holder.title.setText("" + item.getCityHeader());
            }
        }

    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Type 0 gets a city row; every other type, including 1 and 2, gets the header layout.
        // With a null parent, the root layout params from the XML are not applied.
        if(viewType==0)
            return new CityViewHolder(inflater.inflate(R.layout.city_list_row, null, false));
        return new HeaderViewHolder(inflater.inflate(R.layout.city_list_header, null, false));
    }

    public void setData(ArrayList<CityListItem> cities,String query) {
        this.cities =cities;
        this.query = query;
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public int getItemViewType(int position){
        return cities.get(position).getType();
    }


    class CityViewHolder extends BaseViewHolder {
        public TextView cityName;
        public ImageView currentIcon;
        public View divider;

        public CityViewHolder(View v) {
            super(v);
            cityName = (TextView)v.findViewById(R.id.city_item);
            currentIcon = (ImageView)v.findViewById(R.id.city_selected);
            divider = v.findViewById(R.id.city_diveder);
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        public View header;
        public View divider;
        public TextView title;

        public HeaderViewHolder(View v) {
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            header = v.findViewById(R.id.layout_down);
            divider = v.findViewById(R.id.city_diveder);
        }
    }
}
