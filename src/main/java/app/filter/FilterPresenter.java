/*
 * Shows a listing's filter groups in a dialog when its button is tapped. Each group becomes a
 * synthetic header row followed by its options, all in one flat list. On opening, each option's
 * committed checked state is copied into its temporary state, so that edits made in the dialog
 * touch only the temporary flag. Apply copies the temporary flags back into the committed ones and
 * reports each group's checked options to the listener, then calls the listener's apply once.
 * Cancel leaves the committed state as it was.
 */
package app.filter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filterui.FilterSelectionListener;
import app.filterui.ResultCallback;
import filter.FilterAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.Filters;

import java.util.ArrayList;

/**
 * The filters of a listing behind its filter button: a tap opens them as one list, each group under
 * its title; applying keeps the choices and tells the listener, group by group, which options are
 * checked.
 */
public class FilterPresenter {

    private final Context context;
    private final FilterSelectionListener listener;

    public FilterPresenter(Context context, FilterSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The click handler captures this filters list, so every tap rebuilds the dialog rows from the
     * same group and option objects.
     */
    public void bindFilters(final ArrayList<Filters> filters, FloatingActionButton filterButton, String url) {
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilters(filters);
            }
        });
    }

    private void showFilters(final ArrayList<Filters> filters) {
        final ArrayList<FilterData> rows = new ArrayList<>();
        // Counts the checked options across all groups, not per group, and hands the total to the
        // adapter.
        int checkedCount = 0;
        for (Filters group : filters) {
            FilterData header = new FilterData();
            // The header is a new FilterData that carries only the "header" template and the
            // group's title.
            header.setTemplateName("header");
            header.setTitle(group.getTitle());
            rows.add(header);
            // A group with null items still shows its header, and apply still reports it, with an
            // empty list.
            if (group.getItems() == null) {
                continue;
            }
            for (FilterData option : group.getItems()) {
                // An option without a template takes its group's template, or "" when the group
                // has none, so no option row reaches the adapter with a null template name.
                if (option.getTemplateName() == null) {
                    option.setTemplateName(group.getTemplateName() == null ? "" : group.getTemplateName());
                }
                // The temporary state is reset on every opening. For example, if the user ticks an
                // option and then cancels, it shows unticked again the next time the dialog opens.
                option.setTempChecked(option.isChecked());
                if (option.isChecked()) {
                    checkedCount++;
                }
                rows.add(option);
            }
        }
        FilterAdapter adapter = new FilterAdapter(context, new ResultCallback() {
            @Override
            public void onResult(Object result) {
            }
        }, rows);
        adapter.setCheckedCount(checkedCount);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The dialog's only content is the list. The cancel button has no listener and just
        // dismisses the dialog.
        new AlertDialog.Builder(context)
                .setView(list)
                .setPositiveButton(R.string.filter_apply, (dialog, which) -> apply(filters))
                .setNegativeButton(R.string.filter_cancel, null)
                .show();
    }

    private void apply(ArrayList<Filters> filters) {
        // Every group is reported, including those with nothing checked, which pass an empty list
        // under their key.
        for (Filters group : filters) {
            ArrayList<FilterData> checked = new ArrayList<>();
            if (group.getItems() != null) {
                for (FilterData option : group.getItems()) {
                    option.setChecked(option.isTempChecked());
                    if (option.isChecked()) {
                        checked.add(option);
                    }
                }
            }
            listener.onFilterDataChanged(group.getKey(), checked);
        }
        // Called once, after all groups have been reported.
        listener.apply();
    }
}
