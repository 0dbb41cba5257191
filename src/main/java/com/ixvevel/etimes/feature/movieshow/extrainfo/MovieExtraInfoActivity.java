/*
 * Shows extra details for one movie item passed in the intent. onCreate sets the layout, then
 * loadIntentData reads the item, sets up the toolbar and a single-column list, and buildItems
 * fills the list. The list holds an alert banner, tagged synopsis and story blocks, and the item's
 * child entries split into a Trivia section and a Goofs section. If the intent carries no item,
 * the screen shows a toast and stays empty.
 */
package com.ixvevel.etimes.feature.movieshow.extrainfo;

import app.recycler.RecycleAdapterParams;
import app.recycler.MultiItemRecycleAdapter;
import app.ui.article.ArticleBlockBuilder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.model.ListItem;

import java.util.ArrayList;

public class MovieExtraInfoActivity extends ToolBarActivity {
    private ListItem listItem;
    private MultiItemRecycleAdapter adapter;
    private ArrayList<RecycleAdapterParams> items;
    private RecyclerView recyclerView;

    /**
     * When both are present, the headline overrides the title because it is set second.
     */
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_2);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        if (listItem != null && !TextUtils.isEmpty(listItem.getTitle())) {
            setToolbarTitle(listItem.getTitle());
        }
        if (listItem != null && !TextUtils.isEmpty(listItem.getHeadline())) {
            setToolbarTitle(listItem.getHeadline());
        }
    }

    /**
     * Returns how many leading child entries count as trivia, capped at the total. Example with 5
     * entries: "3" gives 3, "9" gives 5, an empty count gives 5 (all trivia), and text that won't
     * parse stays 0 (all goofs).
     */
    private int clampTriviaCount(int cat_counter) {
        if (TextUtils.isEmpty(listItem.getTriviaCount()))
            return cat_counter;

        int trivia_cnt = 0;
        try {
            trivia_cnt = Integer.parseInt(listItem.getTriviaCount());
        } catch (Exception e) {

        }
        if (trivia_cnt > cat_counter) {
            trivia_cnt = cat_counter;
        }
        return trivia_cnt;
    }

    /**
     * The early return on a missing item skips all setup, so adapter and recyclerView stay null.
     * The toolbar is set up before the items are built because both read listItem.
     */
    private void loadIntentData() {
        listItem = (ListItem) getIntent().getSerializableExtra("extra_list_item");
        if (listItem == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            return;
        }

        adapter = new MultiItemRecycleAdapter();
        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // One span makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        initToolbar();
        buildItems();
    }

    private void showAlert() {
        TextView alertMsg = (TextView) findViewById(R.id.alert_msg);
        if (!TextUtils.isEmpty(listItem.getAlert())) {
            alertMsg.setText(listItem.getAlert());
            alertMsg.setVisibility(View.VISIBLE);
        } else {
            alertMsg.setVisibility(View.GONE);
        }
    }

    /**
     * The first call attaches the adapter with the item list; later calls only tell it that the
     * data changed.
     */
    private void refreshList() {
        if (recyclerView.getAdapter() == null) {
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
    }

    private void buildItems() {
        showAlert();

        // The synopsis is left out for the boxOfficeShow template; the story is always added when
        // present.
        if (!"boxOfficeShow".equalsIgnoreCase(listItem.getTemplateName()) && !TextUtils.isEmpty(listItem.getSyn())) {
            ArticleBlockBuilder.addTaggedBlocks(context, listItem.getSyn(), items);
        }
        if (!TextUtils.isEmpty(listItem.getStory())) {
            ArticleBlockBuilder.addTaggedBlocks(context, listItem.getStory(), items);
        }

        // Example: 5 entries with a trivia count of 2 put entries 0 and 1 under Trivia and entries
        // 2 to 4 under Goofs. A section with no entries is skipped.
        if (listItem.getArrListItems() != null && listItem.getArrListItems().size() > 0) {
            int cat_counter = listItem.getArrListItems().size();
            int trivia_cnt = clampTriviaCount(cat_counter);

            if (trivia_cnt > 0) {
                // Wrapping the subList in a new ArrayList copies the entries, so the section
                // doesn't keep a view into the item's list.
                ArticleBlockBuilder.buildItemList(context, "Trivia", new ArrayList<ListItem>(listItem.getArrListItems().subList(0, trivia_cnt)), items);
            }
            if (cat_counter - trivia_cnt > 0) {
                ArticleBlockBuilder.buildItemList(context, "Goofs", new ArrayList<ListItem>(listItem.getArrListItems().subList(trivia_cnt, cat_counter)), items);
            }
        }
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_extra_info);
        // Runs after setContentView because it looks up views in that layout.
        loadIntentData();
    }
}
