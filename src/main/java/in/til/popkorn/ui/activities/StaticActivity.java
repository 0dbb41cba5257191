/*
 * Shows an about, terms, privacy-policy or ad page in a WebView with JavaScript enabled. The
 * "name" extra chooses the toolbar title and the URL. For the three built-in pages, the URL gets
 * "type", "v" (the app version name) and a black theme. The progress bar is hidden when a page
 * finishes loading, and onStart reports a screen name for analytics.
 */
package in.til.popkorn.ui.activities;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import in.til.base.BaseActivity;
import in.til.popkorn.R;
import in.til.popkorn.util.analytics.TrackingHelper;
import in.til.popkorn.util.utils.APIEndPoint;

/**
 * Activity contains static pages such as about us , tou and privacy policy.
 */
public class StaticActivity extends BaseActivity {

    WebView web;
    String url, pageName;
    ProgressBar progressBar;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A "name" extra is required. It is compared without regard to case in the checks below
        // and in onStart.
        pageName = extras.getString("name");
        // Stays empty if the package lookup fails, which sends "&v=" with no value.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A name matching none of the four cases leaves title and url null.
        if (pageName.equalsIgnoreCase("about")) {
            title = getString(R.string.about);
            url = APIEndPoint.PAGE_ABOUT_US+"?type=Android&v="+version;

        } else if (pageName.equalsIgnoreCase("t&c")) {
            title = getString(R.string.terms_and_conditions);
            url = APIEndPoint.PAGE_T_AND_C+"?type=Android&v="+version;

        } else if (pageName.equalsIgnoreCase("pp")) {
            title = getString(R.string.privacy_policy);
            url = APIEndPoint.PAGE_PRIVACY_POLICY+"?type=Android&v="+version;
        }else if (pageName.equalsIgnoreCase("ad")) {
            title = getString(R.string.app_name);
            // The ad page loads the URL passed in the "url" extra, not an endpoint.
            url = extras.getString("url");
        }
        // Always appended. For built-in pages this gives, for example,
        // "...?type=Android&v=2.1&theme=black". For the ad page it is added to the passed URL as
        // it is.
        url = url+"&theme=black";
        Log.i("url",url);
        setToolBarTitle(title);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back);
        web = (WebView) findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Log.i("Page Name",pageName);
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            boolean authComplete = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after the first page finishes and not shown again for later loads.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_static;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with no items gives an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // "t&c" reports "Terms and Conditions" and "pp" reports "Privacy Policy". Every other page
        // reports "About".
        String screenName = "About";
        if (pageName.equalsIgnoreCase("t&c")) {
          screenName  = "Terms and Conditions";
        } else if (pageName.equalsIgnoreCase("pp")) {
            screenName = "Privacy Policy";
        }
        TrackingHelper.sendScreen(this, screenName);


    }
}
