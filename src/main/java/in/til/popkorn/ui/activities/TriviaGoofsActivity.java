/*
 * Shows a movie's trivia and goofs in one vertical RecyclerView, titled with the movie name, all
 * taken from the starting intent's extras.
 */
package in.til.popkorn.ui.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.ui.adapter.TriviaGoofsAdapter;

/**
 * A movie's trivia and goofs, from the lists its detail screen passes.
 */
public class TriviaGoofsActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_trivia_goofs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getIntent().getStringExtra("movie_name"));
        setNavigationIcon(R.drawable.ic_arrow_back);
        ArrayList<String> trivia = getIntent().getStringArrayListExtra("movie_trivia_list");
        ArrayList<String> goofs = getIntent().getStringArrayListExtra("movie_goofs_list");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_trivia_goofs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing list extra becomes an empty list, so the adapter always receives two non-null
        // lists, either of which may be empty.
        recyclerView.setAdapter(new TriviaGoofsAdapter(this,
                trivia != null ? trivia : new ArrayList<String>(), goofs != null ? goofs : new ArrayList<String>()));
    }
}
