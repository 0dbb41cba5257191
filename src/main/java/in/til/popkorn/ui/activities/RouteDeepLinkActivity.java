/*
 * Receives an incoming link and forwards the same intent, with its component replaced, to the
 * screen that matches substrings of the link. That screen is the news, video, movie detail or
 * movie review activity. The router then finishes, and a link that matches nothing just finishes
 * it. Every branch except news also sets the app-wide "from_deep_link" flag and the matching
 * extra.
 */
package in.til.popkorn.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import in.til.app.BBApplication;

public class RouteDeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeepLinking();
    }

    private void handleDeepLinking() {
        Intent intent = getIntent();
        intent.getAction();
        // The link data must be present, because toString is called on it with no null check.
        Uri appLinkData = intent.getData();

        // The order of checks matters. A link containing "news" goes to the news screen even if it
        // also contains "movie".
        if(appLinkData.toString().contains("news")){
            Intent i = getIntent();
            i.setComponent(new ComponentName(this, NewsLinkDetailActivity.class));
            startActivity(i);
            finish();
        }else if(appLinkData.toString().contains("movies") && appLinkData.toString().contains("YouTube")){
            // Sets both the stored flag and an extra, so the target screen can read either.
            BBApplication.putBooleanValue("from_deep_link", true);
            Intent i = getIntent();
            i.putExtra("from_deep_link",true);
            i.setComponent(new ComponentName(this, FVDetailActivity.class));
            startActivity(i);
            finish();
        }else if(appLinkData.toString().contains("movie") && !appLinkData.toString().contains("reviews")){
            BBApplication.putBooleanValue("from_deep_link", true);
            Intent i = getIntent();
            i.putExtra("from_deep_link",true);
            i.setComponent(new ComponentName(this, MovieDetailActivity.class));
            startActivity(i);
            finish();
        }else if(appLinkData.toString().contains("/reviews")){
            BBApplication.putBooleanValue("from_deep_link", true);
            Intent i = getIntent();
            i.putExtra("from_deep_link",true);
            i.setComponent(new ComponentName(this, MovieReviewActivity.class));
            startActivity(i);
            finish();
        }else{
            finish();
        }
    }
}
