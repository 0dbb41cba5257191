package com.ixvevel.etimes.common.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sections.UrlStatusAdapter;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.model.FeedDataEvent;

import java.util.LinkedList;

/**
 * Lists the recent feed events and finishes at once when there are none.
 */
public class FeedResponseActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_response);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinkedList<FeedDataEvent> events = ETimesApplication.getInstance().getRecentFeedEvents();
        // A null list and an empty list both show the toast and close the screen.
        if (null != events && events.size() > 0) {
            recyclerView.setAdapter(new UrlStatusAdapter(this, events));
            // With reverseLayout set to true, the list is drawn bottom-up, so the last element of
            // events appears at the top.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        } else {
            Toast.makeText(this, "No Records found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
