/*
 * Builds a fixed list of labelled info rows and shows them in a vertical RecyclerView. onCreate
 * sets the layout and title, then loadDebugInfo fills debugInfos before initRecyclerView gives
 * that list to the adapter. The order matters, because debugInfos is null until loadDebugInfo
 * runs. The list is flat, with each header row followed by the item rows of its group: root feed,
 * device, then plugins.
 */
package com.ixvevel.etimes.feature.settings.info;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.DebugInfoAdapter;

import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.activities.ToolBarActivity;
import com.ixvevel.etimes.common.utils.LocationParams;
import com.ixvevel.etimes.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsInfoActivity extends ToolBarActivity {

    private RecyclerView recyclerView;
    private DebugInfoAdapter adapter;
    private ArrayList<DebugInfo> debugInfos;

    /**
     * Needs debugInfos already built, since the adapter receives the list reference at
     * construction.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new DebugInfoAdapter(this, debugInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends rows in display order, so the position of each add decides where the row appears
     * under its header. context and presenterFactory are not declared here and come from the base
     * activity.
     */
    private void loadDebugInfo() {

        debugInfos = new ArrayList<DebugInfo>(8);

        DebugInfo item = new DebugInfo("Root Feed Url", "", DebugInfo.TYPE_HEADER);
        debugInfos.add(item);

        DebugInfo rootFeedItem = new DebugInfo("Root Feed", context.getResources().getString(R.string.root_url), DebugInfo.TYPE_ITEM);
        debugInfos.add(rootFeedItem);

        item = new DebugInfo("Device", "", DebugInfo.TYPE_HEADER);
        debugInfos.add(item);

        item = new DebugInfo("SeldeLixUID", presenterFactory.getUserId(), DebugInfo.TYPE_ITEM);
        debugInfos.add(item);

        item = new DebugInfo("UA Tags", "", DebugInfo.TYPE_ITEM);

        // Joins the tags as "key : value" pairs separated by "; "
        StringBuilder sb = new StringBuilder();
        final Map<String, String> map = LocationParams.getLocationParamsMap();
        // k counts the entries still to write after the current one, so the separator goes after
        // every pair except the last. With 3 entries k is 2, then 1, then 0, giving "a : 1; b : 2;
        // c : 3". An empty map leaves the value as "".
        int k = map.size() - 1;
        for (String key : map.keySet()) {
            sb.append(key).append(" : ").append(map.get(key));
            if (k > 0) {
                sb.append("; ");
            }
            k--;
        }

        item.value = sb.toString();
        debugInfos.add(item);


        // A missing or empty stored preference falls back to a fixed default, so the row never
        // shows a blank value.
        String city = PreferenceUtil.getString(this, "location_state_name_key");
        if (TextUtils.isEmpty(city)) {
            city = "Maharashtra";
        }
        item = new DebugInfo("State", city, DebugInfo.TYPE_ITEM);
        debugInfos.add(item);

        // Uses the same fallback rule as the state row above, with its own default.
        String language = PreferenceUtil.getString(this, "location_primary_language_key");
        if (TextUtils.isEmpty(language)) {
            language = "Hindi";
        }
        item = new DebugInfo("Language", language, DebugInfo.TYPE_ITEM);
        debugInfos.add(item);


        item = new DebugInfo("Plugins", "", DebugInfo.TYPE_HEADER);
        debugInfos.add(item);

        // Plugin rows are collected separately and then appended after the Plugins header. value
        // holds a size label and version holds a version string.
        List<DebugInfo> pluginList = new ArrayList<DebugInfo>(12);

        DebugInfo plugin = new DebugInfo("Exoplayer", "1.23 MB", DebugInfo.TYPE_ITEM, "2.18.0");
        pluginList.add(plugin);

        plugin = new DebugInfo("Firebase", "372 KB", DebugInfo.TYPE_ITEM, "31.5.0");
        pluginList.add(plugin);

        plugin = new DebugInfo("Crashlytics", "154 KB", DebugInfo.TYPE_ITEM, "2.9.6");
        pluginList.add(plugin);

        plugin = new DebugInfo("Google Play Services", "3135 KB", DebugInfo.TYPE_ITEM, "20.+");
        pluginList.add(plugin);

        plugin = new DebugInfo("Google Analytics", "48 KB", DebugInfo.TYPE_ITEM, "18.0.2");
        pluginList.add(plugin);

        plugin = new DebugInfo("TILSDK-SSO", "120 KB", DebugInfo.TYPE_ITEM, "3.0.17.17");
        pluginList.add(plugin);

        plugin = new DebugInfo("TILSDK-CORE", "19 KB", DebugInfo.TYPE_ITEM, "3.0.5.5");
        pluginList.add(plugin);

        plugin = new DebugInfo("Youtube-player", "106 KB", DebugInfo.TYPE_ITEM, "NA");
        pluginList.add(plugin);

        // An empty version is passed here, unlike the other plugin rows, which all carry a version
        // label.
        plugin = new DebugInfo("fonts", "500 KB", DebugInfo.TYPE_ITEM, "");
        pluginList.add(plugin);

        debugInfos.addAll(pluginList);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadDebugInfo must run before initRecyclerView so that the adapter gets the filled list
        // rather than null.
        super.onCreate(savedInstanceState);
        this.setBodyLayout(R.layout.activity_settings_info);
        setToolbarTitle("Info");
        loadDebugInfo();
        initRecyclerView();
    }
}
