/*
 * Builds and shows a filter dialog for a screen and applies the user's choices to the filter
 * model. setFilters makes the filter button open the dialog. showFilters flattens the groups into
 * one row list: a header row per group, then its options. The adapter and the positive button both
 * work on that same list. Every option has two flags: checked is the applied choice and
 * tempChecked is the choice still being edited. The dialog seeds tempChecked from checked;
 * applyFilters copies tempChecked back into checked.
 */
package filtering;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.Filters;

import java.util.ArrayList;

import app.filterui.FilterSelectionListener;
import app.filterui.ResultCallback;
import filter.FilterAdapter;

/**
 * Opens a screen's filter groups from its filter button as one list, each group under a header
 * row. Choices are made on the options' temp-checked flags; applying tells the listener, then hands
 * it every row (headers included, each carrying its group's key) under this manager's key.
 */
public class FilterManager {

    /**
     * Used to build the adapter, the list view and the dialog.
     */
    private final Context context;
    private final FilterSelectionListener listener;
    /**
     * Every row list handed to listener.onFilterDataChanged is tagged with this key, so one
     * listener can serve several managers.
     */
    private final String key;
    /**
     * Adapter position the list scrolls to when the dialog opens; it counts header rows as well as
     * options.
     */
    private final int startPosition;

    public FilterManager(Context context, FilterSelectionListener listener, String key, int startPosition) {
        this.context = context;
        this.listener = listener;
        this.key = key;
        this.startPosition = startPosition;
    }

    public void setFilters(final ArrayList<Filters> filters, View filterButton) {
        // The dialog reads filters when the button is clicked, so changes made to the list after
        // this call still show.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilters(filters);
            }
        });
    }

    /**
     * Keeps the temp choices of every option as its checked state; callback, when given, then gets
     * the filters.
     */
    public void applyFilters(ArrayList<Filters> filters, String sectionName, ResultCallback callback) {
        // Groups with no item list are skipped, so a group with no items is valid input here.
        for (Filters group : filters) {
            if (group.getItems() != null) {
                for (FilterData option : group.getItems()) {
                    option.setChecked(option.isTempChecked());
                }
            }
        }
        if (callback != null) {
            callback.onResult(filters);
        }
    }

    /**
     * Every option is reset from checked on each opening, so temp choices from a cancelled dialog
     * are dropped.
     */
    private void showFilters(ArrayList<Filters> filters) {
        final ArrayList<FilterData> rows = new ArrayList<>();
        int checkedCount = 0;
        for (Filters group : filters) {
            FilterData header = new FilterData();
            header.setTemplateName("header");
            // Each header carries its group's key, so every row in the flat list can be traced
            // back to its group.
            header.setKey(group.getKey());
            header.setTitle(group.getTitle());
            rows.add(header);
            // A group with no items still gets a header row, just with nothing under it.
            if (group.getItems() == null) {
                continue;
            }
            for (FilterData option : group.getItems()) {
                // The option's own key and template are overwritten with its group's, so the
                // adapter can lay it out and sort it by group.
                option.setKey(group.getKey());
                option.setTemplateName(group.getTemplateName());
                option.setTempChecked(option.isChecked());
                if (option.isChecked()) {
                    // Counts applied choices, for example 2 options in one group and 1 in another
                    // give 3, which seeds the adapter's counter.
                    checkedCount++;
                }
                rows.add(option);
            }
        }
        // The adapter edits the same FilterData objects, so its toggles show up in rows and in the
        // caller's filters.
        FilterAdapter adapter = new FilterAdapter(context, null, rows);
        adapter.setCheckedCount(checkedCount);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.scrollToPosition(startPosition);
        new AlertDialog.Builder(context)
                .setView(list)
                .setPositiveButton(R.string.filter_apply, (dialog, which) -> {
                    // apply runs before the rows are handed over; cancel just closes the dialog
                    // and leaves every checked flag as it was.
                    listener.apply();
                    listener.onFilterDataChanged(key, rows);
                })
                .setNegativeButton(R.string.filter_cancel, null)
                .show();
    }
}
