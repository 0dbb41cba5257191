/*
 * Lets the user pick one or more reading languages from a multi-choice list. onCreate fills the
 * list from the locally stored languages, then queues a network request for the listing. onEvent
 * rebuilds the list whenever a LanguageEvent carrying data is posted. showLanguages keeps
 * mLanguages and the list rows at the same indexes, which lets onDone map checked rows back to
 * Language objects. onDone saves the choice, marks that languages are selected and, when opened
 * from the splash screen, moves on to Home.
 */
package in.til.popkorn.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import in.til.app.BBApplication;
import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.model.langauge.Language;
import in.til.popkorn.model.langauge.LanguageData;
import in.til.popkorn.model.langauge.LanguageEvent;
import in.til.popkorn.util.utils.APIEndPoint;
import in.til.popkorn.util.utils.RequestTag;
import in.til.popkorn.util.utils.Utils;
import volley.extra.VolleySingleton;
import volley.request.GSONRequest;

/**
 * The languages the user reads in: a checked list of the languages the API offers, fetched on
 * open. Done keeps the choice (at least one) and, on the first run from the splash screen, opens
 * Home.
 */
public class LanguageSelectionActivity extends BaseActivity {

    private ListView mListView;
    private Button mDoneButton;
    /**
     * Holds the languages in list order; index i here is row i of the ListView.
     */
    private final List<Language> mLanguages = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_language_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("Languages");
        mListView = (ListView) findViewById(R.id.lv_languages);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mDoneButton = (Button) findViewById(R.id.btn_language_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        // Showing the stored list first gives the screen rows before the network answers.
        showLanguages(Utils.getLanguageLocalList());
        GSONRequest<LanguageData> request = new GSONRequest<>(0, APIEndPoint.GET_LANGUAGE_LISTING_API, LanguageData.class);
        VolleySingleton.getInstance().addToDataRequestQueue(request, RequestTag.LANGUAGE_LISTING);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps onStart from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering in onStop means an event posted while the screen is hidden is not
        // delivered here.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A payload that is null or has a null data list leaves the current rows unchanged.
     */
    public void onEvent(LanguageEvent event) {
        if (event.languageData != null && event.languageData.getData() != null) {
            showLanguages(event.languageData.getData());
        }
    }

    private void showLanguages(List<Language> languages) {
        // Setting a new adapter clears the ListView's checked rows. Re-reading the saved selection
        // on each rebuild checks the stored choices again, so ticks not yet saved are lost.
        List<Language> selected = Utils.getLanguageSelectedLocalList();
        mLanguages.clear();
        mLanguages.addAll(languages);
        List<String> names = new ArrayList<>();
        for (Language language : mLanguages) {
            names.add(language.getLanguage_name());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mLanguages.size(); i++) {
            for (Language chosen : selected) {
                // Rows are matched by language_id. A saved language without an id never checks a
                // row, and a row whose id is null is never matched.
                if (chosen.getLanguage_id() != null && chosen.getLanguage_id().equals(mLanguages.get(i).getLanguage_id())) {
                    mListView.setItemChecked(i, true);
                }
            }
        }
    }

    private void onDone() {
        List<Language> chosen = new ArrayList<>();
        for (int i = 0; i < mLanguages.size(); i++) {
            if (mListView.isItemChecked(i)) {
                chosen.add(mLanguages.get(i));
            }
        }
        // With no row checked, Done does nothing, so the stored selection can never be emptied
        // from this screen.
        if (chosen.isEmpty()) {
            return;
        }
        Utils.saveLanguageSelectedLocalList(chosen);
        // Set only after the list is saved; it records that the user has chosen languages at least
        // once.
        BBApplication.putBooleanValue("KEY_IS_LANGUAGES_SELECTED", true);
        // Home opens only in the splash-screen flow and is passed the same flag. Otherwise finish
        // returns to whichever screen opened this one.
        if (getIntent().getBooleanExtra("CAME_FROM_SPLASH", false)) {
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("CAME_FROM_SPLASH", true);
            startActivity(intent);
        }
        finish();
    }
}
