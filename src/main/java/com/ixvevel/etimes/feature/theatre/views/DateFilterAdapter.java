/*
 * Binds one header row made of a strip of selectable dates, a search box and a filter panel with
 * sort and language options. Text typed into the search box is trimmed and stored in searchQuery.
 * After a 200 ms pause it is passed to showTimeListener through the holder's debounce handler.
 * Tapping a date moves the highlight through ThemedViewColorizer and reports the date to
 * dateSelectionHandler. The filter definitions are rebuilt on each bind and handed to
 * FilterManager, which calls back into this adapter's FilterSelectionListener methods; the adapter
 * forwards those calls to filterCallback.
 */
package com.ixvevel.etimes.feature.theatre.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.DateRange;
import com.ixvevel.etimes.common.model.DateRecord;
import com.ixvevel.etimes.common.model.FilterData;
import com.ixvevel.etimes.common.model.Filters;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ShowListItem;
import com.ixvevel.etimes.common.model.ShowTimeFilter;
import com.ixvevel.etimes.common.utils.DateUtil;
import com.ixvevel.etimes.common.views.BaseItemAdapter;
import app.favorite.DateRecordListener;
import app.filterui.FilterSelectionListener;
import filtering.FilterManager;
import app.item.ItemActionListener;
import viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * A Theatre adapter and holder for showing and operating Theatre filters
 */
public class DateFilterAdapter extends BaseItemAdapter<DateFilterAdapter.FilterSearchViewHolder, ListItem> implements View.OnClickListener, FilterSelectionListener {
    /**
     * Rebuilt from the item's date range on every bindDates call.
     */
    private ArrayList<DateRecord> dateRecords;
    /**
     * The same list instance is cleared, refilled and handed to filterManager on every bind. It is
     * then reused in onFilterDataChanged.
     */
    private ArrayList<Filters> filters = new ArrayList<>(4);
    /**
     * Remembers the highlighted date view, so the next selection can restore that view's normal
     * colours.
     */
    private ThemedViewColorizer colorizer = new ThemedViewColorizer(context);
    /**
     * The record currently highlighted. Tapping it again does nothing, and each rebind resets it
     * to the first enabled date.
     */
    private DateRecord selectedDate;
    /**
     * Read only once by each holder, in its constructor. A holder built before this is set keeps a
     * null listener and never reports searches.
     */
    private ItemActionListener showTimeListener;
    /**
     * Set only by the five-argument constructor. bindFilters and onFilterDataChanged call it
     * without a null check, so they need that constructor.
     */
    private FilterManager filterManager;
    private FilterSelectionListener filterCallback;
    private DateRecordListener dateSelectionHandler;
    /**
     * The trimmed search text. The holder writes it on every edit, and the debounce handler reads
     * it when its message fires.
     */
    private String searchQuery;


    /**
     * Holder for the single header row. It listens to the search box for clicks, text edits and
     * the keyboard search action.
     */
    public class FilterSearchViewHolder extends BaseViewHolder implements TextWatcher, TextView.OnEditorActionListener {
        /**
         * Captured from the adapter when the holder is built. It receives the debounced query
         * along with the search view.
         */
        private ItemActionListener actionListener;

        private LinearLayout dateContainer;
        private ConstraintLayout filterPanel;
        private EditText searchInput;
        private ImageButton searchIconButton;
        private ImageButton clearButton;
        private Spinner sortSpinner, languageSpinner;
        private TextView applyButton;
        private SearchDebounceHandler searchHandler;

        public FilterSearchViewHolder(View itemView) {
            super(itemView);
            dateContainer = itemView.findViewById(R.id.date_container);
            filterPanel = itemView.findViewById(R.id.searchFilterMainLayout);
            sortSpinner = itemView.findViewById(R.id.spinSort);
            languageSpinner = itemView.findViewById(R.id.spinLang);
            searchInput = itemView.findViewById(R.id.movieSearchEdt);
            searchIconButton = itemView.findViewById(R.id.searchIcon);
            clearButton = itemView.findViewById(R.id.clear_button);
            applyButton = itemView.findViewById(R.id.btnApplyFilter);
            searchInput.setOnClickListener(this);
            searchInput.addTextChangedListener(this);
            searchInput.setOnEditorActionListener(this);
            searchIconButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            // One debounce handler per holder. The no-argument Handler constructor binds it to the
            // looper of the thread that creates the holder.
            searchHandler = new SearchDebounceHandler();
            // Stores the listener as a view tag under R.id.listener and keeps it in actionListener
            // in the same expression.
            itemView.setTag(R.id.listener, actionListener = getShowTimeListener(DateFilterAdapter.this));
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.movieSearchEdt:
                    searchInput.setCursorVisible(true);
                    break;
                case R.id.clear_button:
                    // Clearing the text goes through afterTextChanged. That stores "", hides the
                    // clear button and schedules a search with the empty query.
                    searchInput.setText("");
                    break;
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // An empty query returns false, which leaves the keyboard action to the default
            // handling. A non-empty query goes through the same path as typing, and then the
            // keyboard is hidden.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = v.getText().toString();
                if (TextUtils.isEmpty(query)) {
                    return false;
                }
                onSearchQueryChanged(query);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                return true;
            }
            return false;
        }

        /**
         * A null query is ignored. Otherwise, for example, "  pvr " is stored as "pvr" and drives
         * the clear button and the debounced search.
         */
        private boolean onSearchQueryChanged(String query) {
            if (query == null) return true;
            query = query.trim();
            setSearchQuery(DateFilterAdapter.this, query);
            updateClearButtonVisibility(query);
            // debounce: only the last change within 200 ms triggers a search
            searchHandler.removeMessages(100);
            // The handler reads searchQuery when the message fires, not when it is sent. So typing
            // "a", "ab", "abc" within 200 ms gives one callback with "abc".
            searchHandler.sendEmptyMessageDelayed(100, 200);
            return true;
        }

        /**
         * Uses the trimmed text, so input made only of spaces still hides the clear button.
         */
        private void updateClearButtonVisibility(String query) {
            if (TextUtils.isEmpty(query)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit comes through here, whether typed, pasted or caused by the clear button.
            onSearchQueryChanged(s.toString());
        }

        private class SearchDebounceHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                // Reacts only to the message code 100 that onSearchQueryChanged sends. With a null
                // listener the search is dropped.
                if (msg.what == 100 && actionListener != null) {
                    actionListener.onItemClick(searchInput, getSearchQuery(DateFilterAdapter.this));
                }
            }
        }
    }

    /**
     * Leaves the listeners and filterManager null, so this form can't bind filters.
     */
    public DateFilterAdapter(Context context) {
        super(context);
    }

    public DateFilterAdapter(Context context, ItemActionListener showTimeListener, DateRecordListener dateSelectionHandler, FilterSelectionListener filterCallback, String key) {
        this(context);
        this.showTimeListener = showTimeListener;
        this.dateSelectionHandler = dateSelectionHandler;
        this.filterCallback = filterCallback;
        // The adapter registers itself as the manager's FilterSelectionListener, which is how the
        // manager's calls reach apply and onFilterDataChanged.
        filterManager = new FilterManager(this.context, this, key, 0);
    }

    /**
     * Always adds a two-option "Sort by" radio filter with ids "1000" and "1001". A "Language"
     * checkbox filter follows when allFilterList is non-empty. For allFilterList "Hindi,English"
     * and filterList "Hindi", the result is id "2000" Hindi checked and id "2001" English
     * unchecked. A box is checked when its name appears anywhere inside filterList.
     */
    private void bindFilters(FilterSearchViewHolder holder, ShowListItem showListItem) {
        String filterList = showListItem.getShowTimeFilter().getFilterList();
        String allFilterList = showListItem.getShowTimeFilter().getAllFilterList();

        if (filters != null) {
            filters.clear();
        } else {
            filters = new ArrayList<>(4);
        }

        Filters sort = new Filters();
        sort.setTitle("Sort by");
        sort.setKey("sort");
        sort.setTemplateName("radioFilter");
        ArrayList<FilterData> radioItems = new ArrayList<>(2);
        FilterData radioItem1 = new FilterData();
        radioItem1.setId("1000");
        radioItem1.setTitle(context.getResources().getString(R.string.name));
        radioItems.add(radioItem1);
        FilterData radioItem2 = new FilterData();
        radioItem2.setId("1001");
        radioItem2.setTitle(context.getResources().getString(R.string.distance));
        radioItems.add(radioItem2);
        sort.setItems(radioItems);
        filters.add(sort);

        if (!TextUtils.isEmpty(allFilterList)) {
            String[] languages = allFilterList.split(",");
            Filters language = new Filters();
            language.setTitle("Language");
            language.setKey("language");
            language.setTemplateName("checkboxFilter");
            int id = 2000;
            ArrayList<FilterData> checkboxes = new ArrayList<>(8);
            for (String lang : languages) {
                FilterData checkbox = new FilterData();
                checkbox.setId(id + "");
                checkbox.setTitle(lang);
                checkbox.setState((filterList.contains(lang)));
                id = id + 1;
                checkboxes.add(checkbox);
            }
            language.setItems(checkboxes);
            filters.add(language);
        }

        // The apply button goes to the manager together with the filters, so it can drive that
        // button.
        filterManager.setFilters(filters, holder.applyButton);
    }

    /**
     * Rebuilds the date strip from the item's date range, removing old children first so that
     * rebinding does not stack duplicates. For records [disabled, A, B], A is highlighted and
     * stored as selectedDate, and only A and B react to taps.
     */
    private void bindDates(FilterSearchViewHolder holder, ShowTimeFilter showTimeFilter) {
        DateRange dateRange = showTimeFilter.getDateRange();
        dateRecords = DateUtil.getDateRecords(dateRange.getStart_date(), dateRange.getEnd_date(), dateRange.getStart_date());

        if (holder.dateContainer.getChildCount() > 0) {
            holder.dateContainer.removeAllViews();
        }
        int is_selected = 0;
        int position = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        View dateView;
        for (final DateRecord record : dateRecords) {
            dateView = inflater.inflate(R.layout.item_filter_date, null);
            TextView txtShoDate = dateView.findViewById(R.id.txtShoDate);
            TextView txtShowDay = dateView.findViewById(R.id.txtShowDay);
            holder.dateContainer.addView(dateView);
            txtShoDate.setText(record.date);
            txtShowDay.setText(record.day);
            // Enabled dates replace this index tag with their record, because onClick casts the
            // tag to DateRecord. Only disabled views keep the index.
            dateView.setTag(position);
            if (!record.is_enable) {
                // Both colour methods also set the whole container background on each pass, so the
                // last record's call decides it.
                colorizer.applyDisabledDateColors(txtShoDate, txtShowDay, holder.dateContainer);
            } else {
                dateView.setTag(record);
                dateView.setOnClickListener(this);
                colorizer.applyEnabledDateColors(txtShoDate, txtShowDay, holder.dateContainer);
            }
            position = position + 1;
            // the first enabled date is highlighted as selected
            if (is_selected == 0 && record.is_enable) {
                // setView first restores the previously highlighted view, which may belong to an
                // earlier bind and no longer be in the strip.
                colorizer.setView(dateView);
                selectedDate = record;
                is_selected++;
            }

            // Set again on each pass; repeating it gives the same result as setting it once.
            holder.dateContainer.setDividerDrawable(context.getResources().getDrawable(R.drawable.vertical_divider_dark));
            holder.dateContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
    }

    /**
     * Left empty on purpose here: the show-all toggle has no effect in this adapter.
     */
    @Override
    public void setShowAllEnabled(boolean enabled) {

    }

    @Override
    public void apply() {
        if (filterCallback != null) {
            filterCallback.apply();
        }
    }

    @Override
    public void onFilterDataChanged(String sectionName, ArrayList<FilterData> filterDataUpdated) {
        if (filterCallback != null) {
            filterCallback.onFilterDataChanged(sectionName, filterDataUpdated);
        }
        filterManager.applyFilters(filters, null, null);
    }

    @Override
    public void onSectionSelected(String id) {

    }

    /**
     * Only enabled date views get this listener, so the tag is always a DateRecord. Selecting a
     * different date moves the highlight and then notifies dateSelectionHandler.
     */
    @Override
    public void onClick(View v) {
        DateRecord record = (DateRecord) v.getTag();
        if (selectedDate != null && record.equals(selectedDate)) {
            return;
        }

        selectedDate = record;
        colorizer.setView(v);
        if (record != null) {
            dateSelectionHandler.onDateSelected(record);
        }
    }

    /**
     * A null holder is ignored. A disabled button is drawn at half opacity.
     */
    public void setApplyEnabled(FilterSearchViewHolder holder, boolean isEnabled) {
        if (holder != null) {
            holder.applyButton.setEnabled(isEnabled);
            if (isEnabled) {
                holder.applyButton.setAlpha(1f);
            } else {
                holder.applyButton.setAlpha(.5f);
            }
        }
    }

    /**
     * The item must be a ShowListItem, or the cast throws. The dates are bound before the filter
     * panel.
     */
    @Override
    public void bindItem(FilterSearchViewHolder holder, ListItem item, boolean isselected) {
        super.bindItem(holder, item, isselected);
        ShowListItem showListItem = (ShowListItem) item;
        holder.itemView.setTag(item);
        bindDates(holder, showListItem.getShowTimeFilter());
        bindFilterPanel(holder, showListItem);
    }

    @Override
    public FilterSearchViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FilterSearchViewHolder(inflater.inflate(R.layout.list_time_date_view, parent, false));
    }

    /**
     * The panel shows only when filterList is non-empty and the item has list entries. Otherwise
     * the panel is hidden and the filter list is not rebuilt.
     */
    public void bindFilterPanel(FilterSearchViewHolder holder, ShowListItem showListItem) {
        String filterList = showListItem.getShowTimeFilter().getFilterList();
        ArrayList<CommonListParams> listItems = showListItem.getArrListItems();
        if (!TextUtils.isEmpty(filterList) && listItems != null && !listItems.isEmpty()) {
            bindFilters(holder, showListItem);
            holder.filterPanel.setVisibility(View.VISIBLE);
        } else {
            holder.filterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors through which the inner holder reads and writes the adapter's private
     * fields.
     */
    static String getSearchQuery(DateFilterAdapter adapter) {
        return adapter.searchQuery;
    }

    static void setSearchQuery(DateFilterAdapter adapter, String searchQuery) {
        adapter.searchQuery = searchQuery;
    }

    static ItemActionListener getShowTimeListener(DateFilterAdapter dateFilterAdapter) {
        return dateFilterAdapter.showTimeListener;
    }
}
