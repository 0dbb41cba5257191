/*
 * Callback for a filter UI reporting section choice, per-section FilterData changes, apply and the
 * show-all toggle.
 */
package app.filterui;

import com.ixvevel.etimes.common.model.FilterData;

import java.util.ArrayList;

public interface FilterSelectionListener {
    void onSectionSelected(String sectionName);
    void apply();
    void onFilterDataChanged(String sectionName, ArrayList<FilterData> results);
    void setShowAllEnabled(boolean isEnabled);
}
