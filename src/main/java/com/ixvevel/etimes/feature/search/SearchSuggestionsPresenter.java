/*
 * Manages the search box and the list under it, telling the hosting activity, which must implement
 * SearchListener, what to show. Text of three or more characters is debounced through
 * DelayedHandler; onMessage then fetches suggestions, and a matching response is flattened into
 * header and entry rows shown via applyState(1). An empty box shows recent searches, kept as one
 * colon-separated preference string. Submitting from the keyboard, or tapping a row outside
 * suggestion mode, saves the query and calls applyState(2), which makes the activity load results.
 * The state field gates late responses and decides how a tapped row is handled.
 */
package com.ixvevel.etimes.feature.search;

import app.home.section.PlaceholderUtils;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.Response;
import com.library.network.feed.FeedManager;
import com.library.network.feed.FeedParams;
import com.library.network.feed.FeedResponse;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.CommonListData;
import com.ixvevel.etimes.common.model.CommonListParams;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.common.model.ListSectionItem;
import com.ixvevel.etimes.common.model.SuggestionData;
import com.ixvevel.etimes.common.model.Suggestions;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import app.home.section.ListNavigator;
import app.search.suggest.SuggestionAdapter;
import app.filterui.ResultCallback;
import app.feed.state.FeedActionListener;
import analytics2.AnalyticsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchSuggestionsPresenter implements TextWatcher, TextView.OnEditorActionListener, ResultCallback, View.OnClickListener, FeedActionListener, DelayedHandler.MessageListener
{
    private Context context;
    private ViewGroup container;
    private ViewGroup resultsContainer;
    private RecyclerView suggestionsList;

    private Suggestions suggestions;
    private TextView clearHistoryView;
    private ProgressBar progressBar;
    private SuggestionAdapter suggestionAdapter;
    private Toolbar toolbar;
    /**
     * 0 shows recent searches, 1 suggestions, 2 results loading; set by applyState and onMessage,
     * read by fetchSuggestions and onResult.
     */
    private int state;
    private EditText searchInput;
    private View historyHeader;
    private TextView historyFooter;
    private ImageView searchIcon;
    private ImageButton clearButton;
    private String queryText;
    /**
     * Set while a tapped row writes its text into the box, so afterTextChanged does not schedule a
     * suggestion fetch for it; cleared by onEditorAction and at the end of applyState for states 0
     * and 1.
     */
    private boolean ignoreTextChange;
    private SearchListener listener;
    private DelayedHandler delayHandler;
    /**
     * Groups from the latest suggestion response, flattened by buildSuggestions.
     */
    private ArrayList<ListItem> results;

    SearchSuggestionsPresenter(Context context)
    {
        this.context = context;
        // The context must implement SearchListener, or this cast throws ClassCastException.
        listener = (SearchListener)context;
        delayHandler = new DelayedHandler(this, 200);
    }

    SearchSuggestionsPresenter(Context context, ViewGroup container, ViewGroup resultsContainer, ProgressBar progressBar)
    {
        this(context);
        this.container = container;
        this.resultsContainer = resultsContainer;
        this.progressBar = progressBar;
    }
    @Override
    public void onMessage(int what)
    {
        if (what == 100)
        {
            state = 1;
            fetchSuggestions();
        }
    }

    /**
     * Keeps searches in one preference string of entries each followed by a colon, such as
     * "a:b:c:"; when ten are stored, the first is dropped before a new one is appended.
     */
    private void saveRecentSearch(String text)
    {
        String lastSearchedText = PreferenceUtil.getString(context, "last_searched_texts");
        if (lastSearchedText == null)
        {
            lastSearchedText = "";
        }
        // An existing entry moves to the front: saving "b" into "b:a:c:"... for example "a:b:c:"
        // becomes "b:a:c:". The match is by whole entry.
        if ((":" + lastSearchedText).contains(":" + text + ":"))
        {
            // Both sides get a leading colon so the first entry matches the same ":text:" pattern
            // as the rest; replace removes the old entry and substring(1) drops the added colon.
            String newText = text + ":";
            newText = newText + (":" + lastSearchedText).replace(":" + newText, ":").substring(1);
            PreferenceUtil.putString(context, "last_searched_texts", newText);
            return;
        }
        // split drops the trailing empty piece, so "a:b:" gives two entries, while an empty string
        // gives one empty entry.
        String[] texts = lastSearchedText.split(":");
        StringBuilder builder = new StringBuilder();
        if (texts.length == 10)
        {
            // Drop the oldest entry to make room for the new one
            int ctr = 0;
            // Copies every token but the first, each with its colon restored, so ten entries
            // become nine before the new one is appended at the end.
            for (String token : texts)
            {
                if (ctr++ != 0)
                {
                    builder.append(token + ":");
                    continue;
                }
            }
            lastSearchedText = builder.toString();
        }
        lastSearchedText = lastSearchedText + text + ":";
        PreferenceUtil.putString(context, "last_searched_texts", lastSearchedText);
    }

    private void clearRecentSearches()
    {
        String newText = "";
        PreferenceUtil.putString(context, "last_searched_texts", newText);
    }

    /**
     * Builds a history list (view type 2) with one type 3 row per saved entry and also stores it
     * in the suggestions field, which initViews relies on. An empty preference yields an empty
     * list.
     */
    private Suggestions loadRecentSuggestions()
    {
        String lastSearchedText = PreferenceUtil.getString(context, "last_searched_texts");
        String[] texts = lastSearchedText.split(":");
        suggestions = new Suggestions();
        suggestions.setViewType(2);

        ArrayList<ListItem> suggestionsData = new ArrayList<>();
        if (TextUtils.isEmpty(lastSearchedText))
        {
            suggestions.setSuggestionData(suggestionsData);
            return suggestions;
        }
        for (String token : texts)
        {
            SuggestionData data = new SuggestionData();
            data.setType(3);
            data.setLastSearchedText(token);
            suggestionsData.add(data);
        }
        suggestions.setSuggestionData(suggestionsData);
        return suggestions;
    }

    private void hideHistory()
    {
        historyHeader.setVisibility(View.GONE);
        clearHistoryView.setVisibility(View.GONE);
        historyFooter.setVisibility(View.GONE);
    }

    /**
     * Encodes queryText into the suggestion URL and requests it parsed as Suggestions, with a 10
     * minute caching time.
     */
    private void fetchSuggestions()
    {
        String encodedQuery = queryText;
        try
        {
            encodedQuery = URLEncoder.encode(queryText, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        String url = TaltaTecUrls.suggestionUrl.replace("query=", "query=" + encodedQuery);
        url = PlaceholderUtils.replaceUserPlaceholders(url);
        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed()
        {
            @Override
            public void onDataProcessed(Response response)
            {
                FeedResponse feedResponse = (FeedResponse)response;
                if (feedResponse.hasSucceeded())
                {
                    CommonListData masterData = (CommonListData)feedResponse.getBusinessObj();
                    // Empty or missing data leaves the views as they are.
                    if (masterData != null && masterData.getDataList() != null && masterData.getDataList().size() > 0)
                    {
                        results = masterData.getDataList();
                        // The feed is parsed with Suggestions as its model class, so the object is
                        // read back as Suggestions to get the query it answered.
                        String queryString = ((Suggestions)masterData).getQueryString();
                        // Ignore stale responses for an older query
                        if (!queryString.equalsIgnoreCase(queryText))
                        {
                            return;
                        }
                        // The box may have been cleared or submitted while the request ran; only
                        // state 1 still shows suggestions.
                        if (state != 1)
                        {
                            return;
                        }
                        buildSuggestions(queryString, null);
                    }
                    return;
                }
                // Failed request: progress and list are hidden and the clear-history link made
                // invisible.
                progressBar.setVisibility(View.GONE);
                suggestionsList.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.INVISIBLE);
            }
        }).setModelClassForJson(Suggestions.class).setCachingTimeInMins(10);
        FeedManager.getInstance().executeRequest(paramBuilder.build());
    }

    /**
     * Flattens results into rows: each group adds a type 1 header with its title, then one type 2
     * row per child with id, headline, template, domain and image. For example, groups of three
     * and two children give seven rows, which applyState(1) then displays.
     */
    private void buildSuggestions(String queryString, ArrayList<ListItem> items)
    {
        ArrayList<ListItem> suggestions = new ArrayList();
        this.suggestions = new Suggestions();
        this.suggestions.setViewType(1);
        this.suggestions.setQueryString(queryString);

        for (ListItem listItem : results)
        {
            SuggestionData section = new SuggestionData();
            section.setTitle(listItem.getTitle());
            section.setType(1);
            suggestions.add(section);
            Iterator iterator = listItem.getArrListItems().iterator();
            while (iterator.hasNext())
            {
                CommonListParams data = (ListItem)iterator.next();
                SuggestionData suggestionData = new SuggestionData();
                suggestionData.setType(2);
                suggestionData.setId(data.getId());
                suggestionData.setHeadline(data.getHeadline());
                suggestionData.setTemplateName(data.getTemplateName());
                suggestionData.setDomain(data.getDomain());
                suggestionData.setImageId(data.getImageId());
                suggestions.add(suggestionData);
            }
        }

        this.suggestions.setSuggestionData(suggestions);
        applyState(1);
    }

    private void showHistory()
    {
        historyHeader.setVisibility(View.VISIBLE);
        clearHistoryView.setVisibility(View.VISIBLE);
        historyFooter.setVisibility(View.VISIBLE);
    }

    /**
     * The search icon and clear button swap places: an empty box shows the icon, any text shows
     * the button.
     */
    private void updateClearIcon(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            searchIcon.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else
        {
            searchIcon.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    public interface SearchListener
    {
        void setState(int state);

        void setProgressVisible(int visibility);

        void setQuery(String query);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        updateClearIcon(s.toString());
        queryText = s.toString().trim();
        listener.setQuery(queryText);
        if (TextUtils.isEmpty(queryText))
        {
            delayHandler.cancelPending();
            applyState(0);
            return;
        }
        if (queryText.length() < 3)
        {
            delayHandler.cancelPending();
            listener.setProgressVisible(View.GONE);
            return;
        }
        if (!ignoreTextChange)
        {
            listener.setProgressVisible(View.VISIBLE);
            delayHandler.schedule();
        }
    }

    @Override
    public void onStateAction(int action)
    {
        searchInput.setText(queryText);
        searchInput.setSelection(queryText.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

    @Override
    public void onResult(Object data)
    {
        if (state == 1)
        {
            ListSectionItem sectionItem = new ListSectionItem();
            sectionItem.setName("Search");
            ListItem item = (ListItem)data;
            item.setmParent(sectionItem);
            AnalyticsManager.sendEvent("autosuggest_" + item.getTemplateName(), item.getHeadline(), "");
            ListNavigator.openPage(context, (ListItem)data, null);
        } else
        {
            SuggestionData suggestionData = (SuggestionData)data;
            // Set before setText so the resulting afterTextChanged skips scheduling a suggestion
            // fetch.
            ignoreTextChange = true;
            if (suggestionData.getType() == 3)
            {
                queryText = suggestionData.getLastSearchedText();
            } else if (suggestionData.getType() == 2)
            {
                queryText = suggestionData.getHeadline();
            }
            searchInput.setText(queryText);
            searchInput.setSelection(queryText.length());
            searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    void initViews()
    {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.suggestions_container, container);
        historyHeader = view.findViewById(R.id.header_history);
        historyFooter = view.findViewById(R.id.history_footer);
        clearHistoryView = view.findViewById(R.id.clear_history);
        clearHistoryView.setOnClickListener(this);
        searchInput = (EditText)toolbar.findViewById(R.id.editText);
        clearButton = toolbar.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        searchIcon = toolbar.findViewById(R.id.searchIcon);
        suggestionsList = view.findViewById(R.id.list);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        // Called for its side effect of filling the suggestions field used just below.
        loadRecentSuggestions();
        suggestionAdapter = new SuggestionAdapter(context, suggestions, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        suggestionsList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.clear_history)
        {
            suggestionsList.setAdapter(null);
            suggestionsList.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
            historyFooter.setVisibility(View.GONE);
            clearRecentSearches();
        } else if (id == R.id.clear)
        {
            searchInput.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        delayHandler.cancelPending();
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String query = v.getText().toString();
            if (TextUtils.isEmpty(query))
            {
                return false;
            }
            AnalyticsManager.sendEvent("Search", query, "");
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            showHistory();
            container.setVisibility(View.INVISIBLE);
            suggestionsList.setVisibility(View.GONE);
            applyState(2);
            saveRecentSearch(v.getText().toString());
            ignoreTextChange = false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count){}

    public void setSuggestions(Suggestions suggestions)
    {
        this.suggestions = suggestions;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setToolbar(Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    /**
     * Shows the container and list for the current suggestions. History mode (view type 2) shows
     * the header, with the clear link and footer only when entries exist; other modes hide all
     * three. The adapter is made on first use, or after history was cleared, and is otherwise
     * updated in place.
     */
    void refreshSuggestions()
    {
        ArrayList<ListItem> suggestions = this.suggestions.getSuggestionData();
        container.setVisibility(View.VISIBLE);
        if (this.suggestions.getViewType() == 2)
        {
            showHistory();
            if (suggestions == null || suggestions.isEmpty())
            {
                clearHistoryView.setVisibility(View.GONE);
                historyFooter.setVisibility(View.GONE);
            } else
            {
                clearHistoryView.setVisibility(View.VISIBLE);
                historyFooter.setVisibility(View.VISIBLE);
            }
        } else
        {
            hideHistory();
        }
        // With no data the list keeps its previous contents.
        if (suggestions == null)
        {
            return;
        }
        suggestionsList.setVisibility(View.VISIBLE);
        if (this.suggestionsList.getAdapter() == null)
        {
            suggestionAdapter = new SuggestionAdapter(context, this.suggestions, this);
            this.suggestionsList.setAdapter(suggestionAdapter);
        } else
        {
            suggestionAdapter.setSuggestions(this.suggestions);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    public void applyState(int newState)
    {
        setState(newState);
        listener.setState(newState);
        switch (newState)
        {
            case 0:
                setSuggestions(loadRecentSuggestions());
                break;
            case 1:
                suggestions.setViewType(1);
                setSuggestions(suggestions);
                break;
            case 2:
                // Results are loading; the suggestion list is not refreshed
                return;
        }
        refreshSuggestions();
        ignoreTextChange = false;
    }

}
