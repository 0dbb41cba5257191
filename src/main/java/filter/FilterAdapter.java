/*
 * RecyclerView adapter that shows a list of filter rows, each either a header or an item rendered
 * as a checkbox, a radio button or plain text according to its template name. Clicking an item row
 * toggles that row's temporary checked flag, unchecks the previously selected radio row, updates
 * checkedCount and reports to the ResultCallback whether anything is now selected. Each row's
 * adapter position is stored in its view tag during binding, and the click handler reads it back.
 */
package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.common.R;
import com.ixvevel.etimes.common.model.FilterData;

import java.util.ArrayList;

import app.filterui.ResultCallback;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FilterData> filterList;
    private Context context;
    /**
     * Position of the selected radio row, or -1 when none; it is set by clicks and by binding a
     * radio row that is already checked.
     */
    private int radioPosition = -1;
    private int previousRadioPosition = -1;
    private ResultCallback listener;
    /**
     * Count of checked rows kept up to date by clicks; callers may seed it with setCheckedCount.
     */
    private int checkedCount;

    public FilterAdapter(Context context, ResultCallback listener, ArrayList<FilterData> list) {
        this.filterList = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears only the radio selection; item flags and checkedCount are left as they are.
     */
    public void resetSelection() {
        radioPosition = -1;
        previousRadioPosition = -1;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }


    @Override
    public int getItemCount() {
        return filterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header row and 1 an item row; onCreateViewHolder must handle exactly these
        // values.
        if (isHeader(position)) {
            return 0;
        }
        return 1;
    }

    private boolean isHeader(int position) {
        return filterList.get(position).getTemplateName().equalsIgnoreCase("header");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the position for FilterViewHolder.onClick, which reads it back with an int cast.
        holder.itemView.setTag(position);
        if (holder instanceof FilterViewHolder) {
            bindItem(holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerTitle.setText(filterList.get(position).getTitle());
        }
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        FilterData filterData = filterList.get(position);
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.title.setText(filterData.getTitle());
        if (filterData.getTemplateName().equalsIgnoreCase("checkboxFilter")) {
            viewHolder.checkBox.setChecked(filterData.isTempChecked());
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.radioButton.setVisibility(View.GONE);
            viewHolder.checkBox.setEnabled(filterData.isEnable());
            // Disabled checkbox rows stay visible at half opacity, and onClick ignores them.
            if (filterData.isEnable()) {
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.itemView.setAlpha(0.5f);
            }
        } else if (filterData.getTemplateName().equalsIgnoreCase("radioFilter")) {
            if (filterData.isTempChecked()) {
                // Re-syncs radioPosition from the data whenever a checked radio row is bound.
                radioPosition = position;
            }
            viewHolder.radioButton.setChecked(filterData.isTempChecked());
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.radioButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.radioButton.setVisibility(View.GONE);
        }
        // The last row hides its divider; every other row shows one.
        if (position == filterList.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(com.ixvevel.etimes.common.R.layout.filter_header_layout, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = layoutInflater.inflate(com.ixvevel.etimes.common.R.layout.filter_item_layout, parent, false);
                holder = new FilterViewHolder(view);
                break;
            default:
                // Reached only if getItemViewType returns a value other than 0 or 1.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        View divider;
        RadioButton radioButton;
        CheckBox checkBox;

        public FilterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_item_title);
            divider = itemView.findViewById(R.id.filter_divider);
            radioButton = itemView.findViewById(R.id.filter_item_radio);
            checkBox = itemView.findViewById(R.id.filter_item_checkbox);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            FilterData filterData;
            int pos = (int) view.getTag();
            // Guards a stale or out-of-range tag before indexing into the list.
            if (filterList == null || filterList.isEmpty() || pos < 0 || pos >= filterList.size()) {
                return;
            }
            filterData  = filterList.get(pos);
            if (filterData == null) {
                return;
            }
            if (filterData.getTemplateName().equalsIgnoreCase("checkboxFilter")) {
                if (!filterData.isEnable()) {
                    return;
                }
                // Toggle first, then adjust checkedCount by the new state: checking adds one and
                // unchecking subtracts one.
                filterData.setTempChecked(!filterData.isTempChecked());
                if (!filterData.isTempChecked()) {
                    checkedCount--;
                } else {
                    checkedCount++;
                }

            }

            if (filterData.getTemplateName().equalsIgnoreCase("radioFilter")) {
                // Example: with row 2 selected, clicking row 5 sets previous to 2 and
                // radioPosition to 5, unchecks and refreshes row 2, then checks row 5; clicking
                // row 5 again unchecks and rechecks it, so it stays selected.
                previousRadioPosition = radioPosition;
                // checkedCount rises only when the first radio selection is made.
                if (radioPosition == -1) {
                    checkedCount++;
                }
                radioPosition = pos;
                if (previousRadioPosition > -1) {
                    filterList.get(previousRadioPosition).setTempChecked(false);
                    notifyItemChanged(previousRadioPosition);
                }
                filterData.setTempChecked(true);
            }

            notifyItemChanged(pos);
            // count adds one more when a radio is selected; the listener gets a new Object when
            // count is above zero and null otherwise, so unchecking the only checked checkbox with
            // no radio selected gives 0 and null.
            int count = checkedCount;
            if (radioPosition > -1) {
                count ++;
            }
            if (listener != null) {
                listener.onResult(count > 0 ? new Object() : null);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerTitle;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.filter_header_title);
        }
    }
}
