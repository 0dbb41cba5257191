/*
 * RecyclerView adapter for the drawer's section rows. It tracks a single selected position,
 * starting at 0. The selected row gets a visible indicator and a red theme title colour. The
 * separator is hidden on the row just above the selection and on the last row. A row click sends
 * an analytics event. Tapping the already selected row closes the drawer. Otherwise the click
 * records the current section and then either opens a browser, opens briefs through
 * app.ui.section.SectionNavigator, or swaps in a fragment through this package's SectionNavigator
 * and moves the selection. The Context must be a NavigationFragmentActivity for closeMenu and a
 * FragmentActivity for SectionNavigator.
 */
package navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import analytics2.AnalyticsManager;


import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.NavigationFragmentActivity;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.utils.CommonUtils;
import com.ixvevel.etimes.common.utils.DisplayUtils;

import java.util.ArrayList;

public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.SectionViewHolder> {
    private Context context;
    private ArrayList<ListSectionItem> items;
    /**
     * Index into items. 0 is both the initial and the cleared value, so the first row always shows
     * as selected by default.
     */
    private int selectedPosition;

    class SectionViewHolder extends BaseViewHolder {
        View indicator;
        TextView titleView;
        /**
         * Field initialisers run after super(itemView) and before the constructor body, so
         * itemView is already set when these lookups run.
         */
        View separator = this.itemView.findViewById(R.id.section_item_borders);
        TextView impView = this.itemView.findViewById(R.id.section_item_imp_text);

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.titleView = this.itemView.findViewById(R.id.section_item_title_textview);
            this.indicator = this.itemView.findViewById(R.id.left_menu_section_item_selection_indicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The row index comes from the tag that onBindViewHolder stores on the title view, so
            // it is the index of the last bind.
            int adapterPosition = ((Integer) v.findViewById(R.id.section_item_title_textview).getTag()).intValue();
            ListSectionItem item = SectionListAdapter.this.items.get(adapterPosition);
            AnalyticsManager.sendEvent("Nav/" + item.getName(), "click", "");
            // Tapping the row that is already selected only closes the drawer, without reopening
            // the section.
            if (SectionListAdapter.this.selectedPosition == adapterPosition) {
                SectionListAdapter.this.closeMenu();
                return;
            }
            // The current section is recorded for every non-repeat click, including ones that only
            // open a browser.
            ETimesApplication.getInstance().setCurrentSection(item);
            // Browser-type templates change neither the selection nor the drawer. getTemplateName
            // must be non-null here.
            if (item.getTemplateName().equalsIgnoreCase("chrometabview") || item.getTemplateName().equalsIgnoreCase("htmlview")) {
                CommonUtils.openUrlInBrowser(SectionListAdapter.this.context, item.getDefaultUrl(), item.getTitle());
            } else if ("Briefs-01".equals(item.getSectionId())) {
                app.ui.section.SectionNavigator.openSectionWithSource(SectionListAdapter.this.context, item, "Brief");
                SectionListAdapter.this.closeMenu();
            } else {
                SectionListAdapter.this.openSectionItem(item);
                SectionListAdapter.this.selectedPosition = adapterPosition;
                // The whole list is rebound because the old row, the new row and the separators
                // above both of them all change.
                SectionListAdapter.this.notifyDataSetChanged();
            }
        }
    }

    private void openSectionItem(ListSectionItem pageListItem) {
        new SectionNavigator(this.context).openSection(pageListItem);
    }

    public SectionListAdapter(Context context, ArrayList<ListSectionItem> items) {
        this.selectedPosition = 0;
        this.context = context;
        this.items = items;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.left_menu_section_item_view, viewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder sectionViewHolder, int i) {
        ListSectionItem listItem = this.items.get(i);
        sectionViewHolder.titleView.setText(listItem.getName());
        sectionViewHolder.titleView.setTag(Integer.valueOf(i));
        // The badge appears only when the item has imp text.
        if (!TextUtils.isEmpty(listItem.getImp())) {
            sectionViewHolder.impView.setVisibility(View.VISIBLE);
        } else {
            sectionViewHolder.impView.setVisibility(View.GONE);
        }
        // Separator rule, traced with selectedPosition 3: row 2 hides its separator and rows 0, 1,
        // 3 and 4 show theirs. The last row always hides it. When selectedPosition is 0 there is
        // no row above it, so every row except the last shows a separator.
        if (i != this.items.size() - 1) {
            if (this.selectedPosition == 0 || this.selectedPosition - 1 != i) {
                sectionViewHolder.separator.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.separator.setVisibility(View.GONE);
            }
        } else {
            sectionViewHolder.separator.setVisibility(View.GONE);
        }
        if (this.selectedPosition == i) {
            sectionViewHolder.indicator.setVisibility(View.VISIBLE);
            // The default of 0 means the attribute did not resolve, and in that case the title
            // colour is left unchanged.
            int color = DisplayUtils.getThemeColor(R.attr.color_new_red, this.context, 0);
            if (color != 0) {
                sectionViewHolder.titleView.setTextColor(color);
            }
        } else {
            sectionViewHolder.indicator.setVisibility(View.GONE);
            int color = DisplayUtils.getThemeColor(R.attr.color_title_item, this.context, 0);
            if (color != 0) {
                sectionViewHolder.titleView.setTextColor(color);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, the adapter's hashCode, so all rows share one
        // view type.
        return hashCode();
    }

    public void clearSelection() {
        // Clearing means selecting row 0, the same as the initial state.
        setSelectedPosition(0);
    }

    /**
     * Example: moving the selection from 3 to 5 notifies rows 3, 2, 5 and 4. A row before index 0
     * is never notified.
     */
    public void setSelectedPosition(int position) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        // The rows above the old and new selections are refreshed too, since their separators
        // depend on the selection.
        notifyItemChanged(oldSelectedPosition);
        if (oldSelectedPosition > 0) {
            notifyItemChanged(oldSelectedPosition - 1);
        }
        notifyItemChanged(this.selectedPosition);
        if (this.selectedPosition > 0) {
            notifyItemChanged(this.selectedPosition - 1);
        }
    }

    /**
     * ClassCastException if the context is not a NavigationFragmentActivity.
     */
    private void closeMenu() {
        ((NavigationFragmentActivity) this.context).closeDrawer();
    }
}
