/*
 * Shows a full-screen city picker that downloads the city feed, flattens its groups into one row
 * list, filters that list as the user types and passes the tapped city to the location switcher.
 * onCreate builds the views, reads the saved city from preferences and then starts the request.
 * The response callback either builds and shows the rows or fills the error container, whose retry
 * action calls fetchCities again. allCities holds the full built list and displayedCities holds
 * whatever the adapter shows. Typing is debounced through a DelayedHandler whose message runs the
 * filter, and how the dialog closed decides the analytics event in onDismiss.
 */
package app.location2;

import app.filterui.ResultCallback;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.Cities;
import com.ixvevel.etimes.common.model.CitiesList;
import com.ixvevel.etimes.common.model.City;
import com.ixvevel.etimes.common.model.CityListItem;
import com.ixvevel.etimes.common.utils.FeedLoaderUtil;
import com.ixvevel.etimes.common.utils.PreferenceUtil;
import com.ixvevel.etimes.feature.search.DelayedHandler;
import app.feed.state.FeedActionListener;
import app.feed.state.FeedErrors;
import app.ui.city.CityListAdapter;
import analytics2.AnalyticsManager;

import java.util.ArrayList;

import dialog.ThemedDialog;

/**
 * Dialog that loads the city list feed and lets the user search and pick a city.
 */
public class CityPickerDialog extends ThemedDialog implements View.OnClickListener, ResultCallback, TextWatcher,
        TextView.OnEditorActionListener, FeedActionListener, DelayedHandler.MessageListener, DialogInterface.OnDismissListener {

    private RecyclerView cityList;
    private CityListAdapter cityAdapter;
    /**
     * Full row list kept after loading; it stays null until the first non-empty group is built,
     * which is how search code tells that data has arrived.
     */
    private ArrayList<CityListItem> allCities;
    /**
     * Rows handed to the adapter: appended to while loading, then replaced by allCities or by a
     * filtered list during search.
     */
    private ArrayList<CityListItem> displayedCities;
    private FrameLayout errorContainer;
    private ProgressBar loadingBar;

    private int currentCityId;
    private String currentCityName;

    private ImageButton closeButton;
    private ImageButton clearButton;
    private ImageButton searchIcon;
    private TextView cancelButton;
    private EditText searchField;
    private TextView currentCityText;
    /**
     * Trimmed search text; kept even before the feed loads so a query typed early can be applied
     * once rows exist.
     */
    private String searchQuery = "";
    private LocationSwitcherView listener;
    private DelayedHandler searchHandler;
    /**
     * Set by the close button or a city pick just before dismiss so onDismiss can choose the
     * analytics event; it stays unset for cancel, back or any other close.
     */
    private int dismissReason = REASON_NOT_SET;
    private static final int REASON_NOT_SET = -1;
    private static final int REASON_CLOSE = 1;
    private static final int REASON_OK = 2;

    public CityPickerDialog(@NonNull Context context, ArrayList<CityListItem> data, LocationSwitcherView locationSwitcher) {
        super(context, R.style.FullScreenDialog);
        listener = locationSwitcher;
        // Converts the small-size dimension resource to whole pixels for the inherited dialog
        // margin.
        dialogMargin = (int)mContext.getResources().getDimension(R.dimen.size_small);
    }

    @Override
    public void initDialog() {
        super.initDialog();
        // initData creates the search handler that afterTextChanged and the feed callback rely on,
        // so it must run before any text change or response arrives.
        initViews();
        initData();
    }

    private void initData() {
        displayedCities = new ArrayList<>(256);
        currentCityName = PreferenceUtil.getString(getContext(), "location_city_name_key");
        currentCityId = PreferenceUtil.getInt(getContext(), "location_city_id_key", -1);
        // Debounces searches: afterTextChanged and the load callback call schedule, and onMessage
        // below runs the filter.
        searchHandler = new DelayedHandler(this, 200);
    }

    private void initViews() {

        // Keeps the window layout fixed when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        closeButton = findViewById(R.id.close_button);
        currentCityText = findViewById(R.id.current_city_text);
        searchField = findViewById(R.id.search_field);
        searchIcon = findViewById(R.id.search_icon);
        clearButton = findViewById(R.id.clear_button);
        cancelButton = findViewById(R.id.cancel_button);
        cityList = findViewById(R.id.city_list);
        errorContainer = findViewById(R.id.error_container);
        loadingBar = findViewById(R.id.loading_bar);
        cityList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchField.addTextChangedListener(this);
        searchField.setOnEditorActionListener(this);
        searchField.setOnClickListener(this);
        currentCityText.setText(currentCityName);
        // Starts in the loading state; showCityList or showError later switches to the list or the
        // error container.
        loadingBar.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    private void fetchCities() {
        // Requests the city list with a GET, parses the JSON into CitiesList and allows a
        // 10-minute cache.
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(TaltaTecUrls.cityListUrl,
                new FeedManager.OnDataProcessed() {
                    @Override
                    public void onDataProcessed(Response response) {
                        FeedResponse feedResponse = (FeedResponse) response;

                        if (feedResponse.hasSucceeded()) {
                            CitiesList citiesList = (CitiesList) feedResponse.getBusinessObj();
                            // A missing or empty item list is treated as a failure and shown with
                            // the status code set below.
                            if (citiesList != null && citiesList.getItems() != null && citiesList.getItems().size() > 0) {
                                buildCityList(citiesList, feedResponse);
                                // Applies any query typed while the feed was still loading.
                                if (!TextUtils.isEmpty(searchQuery)) {
                                    searchHandler.schedule();
                                }
                            } else {
                                feedResponse.setStatusCode(-1303);
                                showError(feedResponse);
                            }

                        } else {
                            showError(feedResponse);
                        }
                    }
                }).setModelClassForJson(CitiesList.class).
                setCachingTimeInMins(10);


        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Makes the list the only visible view and pushes displayedCities with the current query into
     * the adapter, creating the adapter on the first call with this dialog as its tap callback.
     */
    private void showCityList() {
        cityList.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        if (cityAdapter == null) {
            cityAdapter = new CityListAdapter(getContext(), this);
            cityAdapter.setData(displayedCities, searchQuery);
            cityList.setAdapter(cityAdapter);
        } else {
            cityAdapter.setData(displayedCities, searchQuery);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void buildCityList(CitiesList citiesList, FeedResponse feedResponse) {
        // Counts non-empty groups seen so far; the title row goes only before the first one, and
        // letter headers appear only in later groups.
        int index = 0;
        for (Cities cities : citiesList.getItems()) {
            if (index == 0 && cities.getCities() != null && cities.getCities().size() > 0) {
                // title row above the first group
                CityListItem spaceItem = new CityListItem();
                spaceItem.setType(1);
                spaceItem.setTitle(cities.getTitle());
                displayedCities.add(spaceItem);
            }
            if (cities.getCities() != null && cities.getCities().size() > 0) {
                // Reset per group, so every later group begins with a header for its first city;
                // for example a later group of Agra, Ajmer, Bhopal yields header A, Agra, Ajmer,
                // header B, Bhopal.
                char currentCityHeader = '@';
                for (City city : cities.getCities()) {
                    if (index > 0 && currentCityHeader != (city.getCity_name().charAt(0))) {
                        currentCityHeader = city.getCity_name().charAt(0);
                        CityListItem cityHeaderItem = new CityListItem();
                        cityHeaderItem.setType(2);
                        cityHeaderItem.setCityHeader(currentCityHeader);
                        displayedCities.add(cityHeaderItem);
                    }
                    CityListItem cityListItem = new CityListItem();
                    cityListItem.setType(0);
                    cityListItem.setCity(city);
                    // A city counts as current when either its id or its name matches the saved
                    // values, and the label then takes the feed's spelling of the name.
                    if (city.getCity_id() == currentCityId || currentCityName.equals(city.getCity_name())) {
                        city.setCurrentCity(true);
                        currentCityText.setText(currentCityName = city.getCity_name());
                    } else {
                        city.setCurrentCity(false);
                    }
                    displayedCities.add(cityListItem);
                }
                index++;
                // The last row of each group gets no lower divider.
                CityListItem itemToRemoveDivider = displayedCities.get(displayedCities.size() - 1);
                itemToRemoveDivider.setLowerDivider(false);
                // Snapshot refreshed after every group, so search works on whatever has been built
                // so far.
                allCities = new ArrayList<>(displayedCities);
                showCityList();
            } else {
                // An empty group is skipped once any rows exist; the error state is shown only
                // when nothing has been built yet.
                if (displayedCities != null && displayedCities.size() != 0) {
                    continue;
                }
                feedResponse.setStatusCode(-1303);
                FeedLoaderUtil.loadFeedWithProgress(mContext, feedResponse, errorContainer, loadingBar,
                        this, null);
            }
        }
    }

    /**
     * Hides the list and spinner and lets FeedLoaderUtil inflate an error view into the container,
     * then recolors it: type 1 gets the error_feed image and a black title, any other type gets
     * the no-content image and black texts, with each of those lookups null-checked.
     */
    private void showError(FeedResponse feedResponse) {
        loadingBar.setVisibility(View.GONE);
        cityList.setVisibility(View.GONE);
        FeedLoaderUtil.loadFeed(getContext(), feedResponse, errorContainer, this, null);
        // Recolors only when an error view was actually added to the container.
        if (errorContainer.getChildCount() > 0) {
            int feedErrorViewStyle = FeedErrors.getErrorViewType(feedResponse);
            if (feedErrorViewStyle == 1) {
                ImageView errorImage = errorContainer.findViewById(R.id.error_imageview);
                TextView errorTitle = errorContainer.findViewById(R.id.error_title);
                errorTitle.setTextColor(Color.BLACK);
                errorImage.setImageDrawable(mContext.getDrawable(R.drawable.error_feed));
            } else {
                ImageView errorImage = errorContainer.findViewById(R.id.no_content_image);
                if (errorImage != null) {
                    errorImage.setImageDrawable(mContext.getDrawable(R.drawable.no_content_feed));
                }
                TextView noContentTextView = errorContainer.findViewById(R.id.no_content_text);
                if (noContentTextView != null) {
                    noContentTextView.setTextColor(Color.BLACK);
                }
                TextView noContentSubTv = errorContainer.findViewById(R.id.no_content_sub_text);
                if (noContentSubTv != null) {
                    noContentSubTv.setTextColor(Color.BLACK);
                }
            }
            TextView noContentTv = errorContainer.findViewById(R.id.no_content_tv);
            if (noContentTv != null) {
                noContentTv.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_picker_dialog_layout);
        initDialog();
        fetchCities();
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                // Recorded so that onDismiss logs the cross event.
                dismissReason = REASON_CLOSE;
                dismiss();
                break;
            case R.id.cancel_button:
                // Cancel asks the switcher to reset the city and leaves dismissReason unchanged,
                // so the close is logged as noaction.
                if (listener != null) {
                    listener.requestCityReset();
                }
                dismiss();
                break;
            case R.id.search_field:
                searchField.setCursorVisible(true);
                break;
            case R.id.clear_button:
                // Clearing the text fires afterTextChanged, which restores the full list.
                searchField.setText("");
                break;
        }
    }

    /**
     * Adapter callback for a tapped row: passes its city to the switcher, marks the close as a
     * pick so no analytics event is sent, and turns off the change-city coachmark preference.
     */
    @Override
    public void onResult(Object data) {
        CityListItem item = (CityListItem) data;
        listener.onCitySelected(item.getCity());
        dismissReason = REASON_OK;
        dismiss();
        PreferenceUtil.putBoolean(mContext, "key_show_change_city_coachmark", false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String search = s.toString();
        if (search == null) {
            return;
        }
        // Surrounding spaces are ignored, so " del " filters the same as "del".
        search = search.trim();
        updateClearVisibility(search);
        searchQuery = search;
        // An empty query shows allCities itself, not a copy; before loading, the displayed list is
        // just reset to empty.
        if (search.isEmpty()) {
            if (allCities != null) {
                displayedCities = allCities;
                showCityList();
            } else {
                displayedCities = new ArrayList<>(256);
            }
        } else {
            // Non-empty queries are filtered later in onMessage, after the handler's delay.
            searchHandler.schedule();
        }
    }

    private void updateClearVisibility(String search) {
        if (TextUtils.isEmpty(search)) {
            searchIcon.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            searchIcon.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to the default handling.
        return false;
    }

    /**
     * Retry from the error view: shows the spinner and repeats the request.
     */
    @Override
    public void onStateAction(int action) {
        loadingBar.setVisibility(View.VISIBLE);
        fetchCities();
    }

    @Override
    public void onMessage(int message) {
        // Acts only on message 100, and only once the full list exists.
        if (message != 100) {
            return;
        }
        if (allCities == null) {
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // Builds a new list instead of filtering allCities in place, so clearing the query can
        // restore the full list.
        displayedCities = new ArrayList<>(16);
        CityListItem prevHeader = null;
        boolean isHeaderAdded = false;
        // Example: rows [title, Delhi, Mumbai, header A, Agra, Ajmer] with the query "AG" keep
        // header A and Agra. The title is dropped because no city under it matched, and each
        // header is added at most once, just before its first match.
        for (CityListItem item : allCities) {
            // every non-city row starts a new group
            if (item.getType() != 0) {
                prevHeader = item;
                isHeaderAdded = false;
                continue;
            }
            // Case-insensitive substring match on the city name.
            if (item.getCity().getCity_name().toLowerCase().contains(searchQuery.toLowerCase())) {
                if(!isHeaderAdded) {
                    displayedCities.add(prevHeader);
                    isHeaderAdded = true;
                }
                displayedCities.add(item);
            }
        }
        // If another search is already queued, this result is not shown and the spinner stays
        // until the newer search finishes.
        if (!searchHandler.hasMessages(100)) {
            showCityList();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cross logs "cross", a city pick logs nothing, and cancel or any other close logs
        // "noaction".
        switch (dismissReason) {
            case REASON_CLOSE:
                AnalyticsManager.sendEvent("location-popup", "cross", "");
                break;
            case REASON_OK:
                // OK
                break;
            default:
                AnalyticsManager.sendEvent("location-popup", "noaction", "");
        }
    }
}
