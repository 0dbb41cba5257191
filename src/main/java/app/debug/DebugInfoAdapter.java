/*
 * Shows a list of DebugInfo entries in a RecyclerView with two row kinds, chosen by each entry's
 * type. Type 0 becomes a group header with only a label. Every other type becomes a detail row
 * with label, value, optional version and a divider. getItemViewType passes the type to
 * onCreateViewHolder, which picks the layout, and onBindViewHolder then dispatches on the holder's
 * class. The adapter keeps the caller's list itself, so counts and bindings follow that list's
 * current contents. Long-pressing a detail row copies its shown value to the clipboard.
 */
package app.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.ixvevel.etimes.feature.settings.info.DebugInfo;

import java.util.ArrayList;

public class DebugInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DebugInfo> debugInfos;
    private Context context;

    public DebugInfoAdapter(Context context, ArrayList<DebugInfo> debugInfos) {
        this.context = context;
        this.debugInfos = debugInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only 0 selects the header layout; any other type value, including unexpected ones, falls
        // through to the detail layout.
        if (viewType == 0) {
            viewHolder = new DebugInfoAdapter.ValueViewHolder(inflater.inflate(R.layout.debug_row_group, null, false));
        } else {
            viewHolder = new DebugInfoAdapter.InfoViewHolder(inflater.inflate(R.layout.debug_row, null, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DebugInfo debugInfo = debugInfos.get(position);
        if (viewHolder instanceof DebugInfoAdapter.InfoViewHolder) {
            DebugInfoAdapter.InfoViewHolder holder = (DebugInfoAdapter.InfoViewHolder) viewHolder;
            // TextUtils.isEmpty treats null and "" alike, so either one shows the fallback text.
            holder.labelView.setText(!TextUtils.isEmpty(debugInfo.label) ? debugInfo.label : "Unknown");
            holder.valueView.setText(!TextUtils.isEmpty(debugInfo.value) ? debugInfo.value : "NA");

            // Visibility is set in both branches because a recycled holder keeps whatever state a
            // previous item left; GONE removes the version view from the layout entirely.
            if(!TextUtils.isEmpty(debugInfos.get(position).version)) {
                holder.versionView.setVisibility(View.VISIBLE);
                holder.versionView.setText(debugInfos.get(position).version);
            } else {
                holder.versionView.setVisibility(View.GONE);
            }

            // A divider appears only when a following item exists and shares this item's type, and
            // INVISIBLE keeps its space so row heights stay equal. For types [0, 1, 1, 0], the row
            // at position 1 shows a divider, while position 2 does not because the next type is 0.
            if(debugInfos.size() - 1 > position && debugInfo.type == debugInfos.get(position+1).type)
                holder.dividerView.setVisibility(View.VISIBLE);
            else
                holder.dividerView.setVisibility(View.INVISIBLE);
        } else if (viewHolder instanceof DebugInfoAdapter.ValueViewHolder) {
            DebugInfoAdapter.ValueViewHolder holder = (DebugInfoAdapter.ValueViewHolder) viewHolder;
            holder.labelView.setText(debugInfo.label);
            // The cast requires the header label's parent to be a LinearLayout; the label is then
            // stretched to the width CommonUtils.getScreenWidth reports.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.labelView.getLayoutParams();
            layoutParams.width = CommonUtils.getScreenWidth(context);
            holder.labelView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return debugInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return debugInfos.get(position).type;
    }

    class ValueViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public ValueViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_debug_info_row_label);
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView labelView;
        public TextView valueView;
        public TextView versionView;
        public View dividerView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_debug_info_label);
            valueView = (TextView) itemView.findViewById(R.id.tv_debug_info_value);
            versionView = (TextView) itemView.findViewById(R.id.tv_debug_info_version);
            dividerView = itemView.findViewById(R.id.view_divider);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            copyToClipboard(valueView);
            // Returning true marks the long press as handled.
            return true;
        }
    }

    private void copyToClipboard(TextView tv) {
        // Nothing is copied when the view's text is empty; since binding shows "NA" for an empty
        // value, that placeholder is what a long press copies in that case.
        if(!TextUtils.isEmpty(tv.getText().toString())) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Content", tv.getText().toString());
            clipboard.setPrimaryClip(clip);
            StatusViewUtils.showSnackbar(tv,"Copied to clipboard");
        }
    }
}
